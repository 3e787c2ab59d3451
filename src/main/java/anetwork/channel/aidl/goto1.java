/*
 * Untyped Parcelable.Creator for mlgb_2: createFromParcel delegates to the static mlgb_2.b, and
 * newArray allocates an mlgb_2 array of the requested size.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class goto1 implements Parcelable.Creator {
    goto1() {
    }

    public mlgb_2[] b(int size) {
        return new mlgb_2[size];
    }

    public mlgb_2 a(Parcel parcel) {
        return mlgb_2.b(parcel);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return a(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return b(size);
    }
}
