/*
 * Binder interface for the advertising ID service, implemented by the remote proxy and by local
 * stubs.
 */
package ads.identifier.binder;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface {

    boolean setLimitAdTracking(boolean limit) throws RemoteException;

    String getAdId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;


}
