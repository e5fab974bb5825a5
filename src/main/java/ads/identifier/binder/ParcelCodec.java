/*
 * Static helpers that store a boolean as an int in a parcel; readBoolean treats any nonzero int,
 * such as 2, as true.
 */
package ads.identifier.binder;

import android.os.Parcel;

/**
 * How the advertising-ID interface puts values in parcels: a boolean is the int 1 or 0.
 */
final class ParcelCodec {
    private ParcelCodec() {
    }

    static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }
}
