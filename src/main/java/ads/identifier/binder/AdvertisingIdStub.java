/*
 * Turns a raw IBinder into an AdvertisingIdService. It reuses an implementation in the same
 * process when one is registered under the descriptor, and otherwise wraps the binder in a proxy.
 */
package ads.identifier.binder;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdStub extends BaseBinderStub implements AdvertisingIdService {
    public static AdvertisingIdService asInterface(IBinder iBinder) {
        // A null binder yields null, not a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return queryLocalInterface instanceof AdvertisingIdService ? (AdvertisingIdService) queryLocalInterface : new AdvertisingIdProxy(iBinder);
    }
}
