package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Metadata of a compat session's current item, as the bundle of its values.
 */
public final class MetadataSnapshot implements Parcelable {
    public final Bundle bundle;

    public MetadataSnapshot(Parcel parcel) {
        bundle = parcel.readBundle(MetadataSnapshot.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(bundle);
    }
}
