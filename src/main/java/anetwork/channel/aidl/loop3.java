/*
 * Untyped Parcelable.Creator for sub30_2: createFromParcel delegates to the static sub30_2.a, and
 * newArray returns a sub30_2 array even though its declared type is Object[].
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class loop3 implements Parcelable.Creator {
    loop3() {
    }

    public sub30_2[] b(int size) {
        return new sub30_2[size];
    }

    public sub30_2 a(Parcel parcel) {
        return sub30_2.a(parcel);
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
