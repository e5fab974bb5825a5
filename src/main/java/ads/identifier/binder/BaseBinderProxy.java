/*
 * Sends calls over a binder connection. A subclass gets a request from createRequest, which
 * already starts with the interface descriptor, writes its arguments after it, and passes it to
 * transact with a call code. transact always recycles the request and returns the reply past its
 * exception header, for the caller to read and recycle.
 */
package ads.identifier.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a binder interface: builds requests that carry the interface descriptor and sends
 * them to the remote binder.
 */
public class BaseBinderProxy implements IInterface {
    /**
     * Returned by asBinder as is, so the proxy and this binder stand for the same remote object.
     */
    private final IBinder remote;
    private final String descriptor;

    protected BaseBinderProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected Parcel createRequest() {
        Parcel request = Parcel.obtain();
        // Written first, so every request opens with the descriptor and the arguments follow it.
        request.writeInterfaceToken(descriptor);
        return request;
    }

    /**
     * Sends the request, which is recycled here, and returns the reply for the caller to read and
     * recycle. An exception that the remote side wrote into the reply is thrown here.
     */
    protected Parcel transact(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make this a two-way call that waits for the reply.
            remote.transact(code, request, reply, 0);
            // Reads the reply's exception header, so a successful reply is left positioned at the
            // returned values.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // On failure the reply never reaches the caller, so it is recycled here before the
            // exception goes on.
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }
}
