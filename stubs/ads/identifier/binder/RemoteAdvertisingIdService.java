package ads.identifier.binder;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the remote advertising-ID service (the real one runs in another app's process): a
 * Binder with no local interface, so that AdvertisingIdStub.asInterface gives a proxy for it. It
 * answers code 1 with its ID, code 2 by setting its limit flag from the request, and code 6 with
 * the flag.
 */
public class RemoteAdvertisingIdService extends Binder {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private final String adId;
    private boolean limitAdTracking;

    public RemoteAdvertisingIdService(String adId) {
        this.adId = adId;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2 && code != 6) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 2) {
            limitAdTracking = ParcelCodec.readBoolean(data);
        }
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(adId);
        } else {
            ParcelCodec.writeBoolean(reply, limitAdTracking);
        }
        return true;
    }
}
