package unnamed;

import android.os.Parcel;

/** DRM init data of a format or a playlist segment; key is its scheme type. */
public final class ChunkFormat {
    public final String key;

    public ChunkFormat(String key) {
        this.key = key;
    }

    /** Read back by the parcel creator: the scheme type. */
    public ChunkFormat(Parcel parcel) {
        this.key = parcel.readString();
    }
}
