/*
 * Client-side binder proxy for the advertising ID service. Each method fills a request parcel and
 * sends it under a fixed transaction code through the inherited transact. It reads one result from
 * the reply and then recycles the reply. The codes 1, 2 and 6 must match what the receiving side
 * expects.
 */
package ads.identifier.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends BaseBinderProxy implements AdvertisingIdService {
    AdvertisingIdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean setLimitAdTracking(boolean limit) throws RemoteException {
        Parcel data = createRequest();
        ParcelCodec.writeBoolean(data, limit);
        Parcel reply = transact(2, data);
        boolean b = ParcelCodec.readBoolean(reply);
        // The reply is recycled only after its value has been read, because a recycled parcel must
        // not be read again.
        reply.recycle();
        return b;
    }

    @Override
    public final String getAdId() throws RemoteException {
        Parcel reply = transact(1, createRequest());
        String adId = reply.readString();
        reply.recycle();
        return adId;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel reply = transact(6, createRequest());
        boolean b = ParcelCodec.readBoolean(reply);
        reply.recycle();
        return b;
    }
}
