// Stand-in for the media compat library's session queue item (MediaSessionCompat.QueueItem).
package android.support.v4.media.session;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MediaItemInfo3;

public final class MediaSessionCompat$QueueItem implements Parcelable {
    public final MediaItemInfo3 description;
    public final long id;

    public MediaSessionCompat$QueueItem(Parcel parcel) {
        description = MediaItemInfo3.CREATOR.createFromParcel(parcel);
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
