// Stand-in for the media compat library's session queue item (MediaSessionCompat.QueueItem).
package android.support.v4.media.session;

import android.media.MediaDescription;
import android.os.Parcel;
import android.os.Parcelable;

public final class MediaSessionCompat$QueueItem implements Parcelable {
    public final MediaDescription description;
    public final long id;

    public MediaSessionCompat$QueueItem(Parcel parcel) {
        // The library keeps a MediaDescriptionCompat here; this stub reads a platform
        // MediaDescription.
        description = MediaDescription.CREATOR.createFromParcel(parcel);
        id = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        description.writeToParcel(parcel, flags);
        parcel.writeLong(id);
    }
}
