/*
 * Untyped Parcelable.Creator for overides1: createFromParcel delegates to the static overides1.b,
 * and newArray returns an overides1 array even though its declared type is Object[].
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

final class gun implements Parcelable.Creator {
    gun() {
    }

    public overides1[] b(int size) {
        return new overides1[size];
    }

    public overides1 a(Parcel parcel) {
        return overides1.b(parcel);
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
