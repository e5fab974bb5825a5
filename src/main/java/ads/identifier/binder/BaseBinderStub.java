/*
 * Base for service-side binder objects: asBinder and queryLocalInterface both return the object
 * itself.
 */
package ads.identifier.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Service side of a binder interface: a Binder that is its own IInterface, so that asInterface in
 * the same process hands it back as itself instead of wrapping it in a proxy.
 */
public class BaseBinderStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public IInterface queryLocalInterface(String descriptor) {
        // The descriptor is not compared, so every lookup in this process gets this object.
        return this;
    }
}
