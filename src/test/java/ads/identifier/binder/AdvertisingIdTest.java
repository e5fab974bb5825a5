/*
 * Checks the binder plumbing of the advertising-ID interface under Robolectric. One test checks
 * that values and setter results cross the proxy. One checks the two shortcuts of asInterface,
 * null in and a local stub in. One checks that a binder writing an exception into its reply makes
 * the proxy throw that exception to the caller.
 */
package ads.identifier.binder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdTest {
    @Test
    public void proxyReadsAndSetsTheRemoteServiceValues() throws RemoteException {
        AdvertisingIdService service = AdvertisingIdStub.asInterface(new RemoteAdvertisingIdService("id-42"));
        assertEquals("id-42", service.getAdId());
        // The setters are called before each read, so each read sees the state the setter just
        // stored. The setter's return value equals the flag it set.
        assertTrue(service.setLimitAdTracking(true));
        assertTrue(service.isLimitAdTrackingEnabled());
        assertFalse(service.setLimitAdTracking(false));
        assertFalse(service.isLimitAdTrackingEnabled());
    }

    @Test
    public void asInterfaceGivesNullForNoBinderAndALocalStubItself() {
        // No binder yields no interface rather than a proxy.
        assertNull(AdvertisingIdStub.asInterface(null));
        AdvertisingIdStub local = new AdvertisingIdStub() {
            @Override
            public boolean setLimitAdTracking(boolean limit) {
                return limit;
            }

            @Override
            public String getAdId() {
                return "local";
            }

            @Override
            public boolean isLimitAdTrackingEnabled() {
                return false;
            }
        };
        // A stub living in this process is returned as itself, with no proxy wrapped around it.
        assertSame(local, AdvertisingIdStub.asInterface(local));
    }

    @Test
    public void anExceptionThrownOnTheRemoteSideIsThrownToTheCaller() {
        // A bare Binder, not a stub, so asInterface has to build a proxy that talks to it through
        // transact.
        final AdvertisingIdService service = AdvertisingIdStub.asInterface(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The transaction code and data are ignored. Every call gets a reply holding only
                // the exception, which the proxy reads back with readException and rethrows as the
                // same SecurityException type.
                reply.writeException(new SecurityException("not allowed"));
                return true;
            }
        });
        assertThrows(SecurityException.class, new ThrowingRunnable() {
            @Override
            public void run() throws Throwable {
                service.getAdId();
            }
        });
    }
}
