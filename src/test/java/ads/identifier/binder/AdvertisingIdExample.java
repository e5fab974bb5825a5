/*
 * Prints what a caller sees through the AdvertisingIdService interface: the ID, the tracking flag
 * before and after two setter calls, and each setter's return value. Everything goes through
 * AdvertisingIdStub.asInterface, so the output reflects the proxy path, not direct calls on the
 * service object.
 */
package ads.identifier.binder;

import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The advertising-ID client as a caller uses it, over the stand-in remote service. Run by the
 * README's command, not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdExample {
    @Test
    public void run() throws RemoteException {
        // The service object is wrapped by asInterface, the same call a caller would make on a
        // binder it received.
        AdvertisingIdService service = AdvertisingIdStub.asInterface(new RemoteAdvertisingIdService("38400000-8cf0-11bd-b23e-10b96e40000d"));
        System.out.println("advertising ID: " + service.getAdId());
        System.out.println("limit ad tracking: " + service.isLimitAdTrackingEnabled());
        // As AdvertisingIdTest checks, each setter call returns the value it has just set.
        System.out.println("setLimitAdTracking(false) -> " + service.setLimitAdTracking(false));
        System.out.println("setLimitAdTracking(true) -> " + service.setLimitAdTracking(true));
        System.out.println("limit ad tracking: " + service.isLimitAdTrackingEnabled());
    }
}
