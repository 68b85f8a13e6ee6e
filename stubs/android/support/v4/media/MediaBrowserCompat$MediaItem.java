// Stand-in for the media compat library's browsable media item (MediaBrowserCompat.MediaItem).
package android.support.v4.media;

import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;

public final class MediaBrowserCompat$MediaItem implements Parcelable {
    public final int flags;
    public final MediaDescription description;

    public MediaBrowserCompat$MediaItem(Parcel parcel) {
        flags = parcel.readInt();
        // The library item holds a MediaDescriptionCompat; this stub reads a platform
        // MediaDescription.
        description = MediaDescription.CREATOR.createFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int parcelFlags) {
        parcel.writeInt(flags);
        description.writeToParcel(parcel, parcelFlags);
    }
}
