// Stand-in for androidx.versionedparcelable.ParcelImpl: carries a versioned parcelable's fields,
// kept here as the bundle they were written in.
package androidx.versionedparcelable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelImpl implements Parcelable {
    public final Bundle fields;

    public ParcelImpl(Parcel parcel) {
        fields = parcel.readBundle(ParcelImpl.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(fields);
    }
}
