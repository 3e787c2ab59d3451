/*
 * Untyped Parcelable.Creator for end4_2: createFromParcel delegates to the static end4_2.a, and
 * newArray allocates an end4_2 array of the requested size.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class mmp implements Parcelable.Creator {
    mmp() {
    }

    public end4_2[] b(int size) {
        return new end4_2[size];
    }

    public end4_2 a(Parcel parcel) {
        return end4_2.a(parcel);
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
