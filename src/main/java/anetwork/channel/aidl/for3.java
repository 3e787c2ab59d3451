/*
 * Untyped Parcelable.Creator for var1_2: createFromParcel delegates to the static var1_2.a, and
 * newArray allocates a var1_2 array of the requested size.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class for3 implements Parcelable.Creator {
    for3() {
    }

    public var1_2[] b(int size) {
        return new var1_2[size];
    }

    public var1_2 a(Parcel parcel) {
        return var1_2.a(parcel);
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
