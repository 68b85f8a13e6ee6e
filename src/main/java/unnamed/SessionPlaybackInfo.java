package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Volume side of a compat session's playback: volume type (h), audio stream (i), control type
 * (j), maximum (k) and current volume (l).
 */
public final class SessionPlaybackInfo implements Parcelable {
    public int h;
    public int i;
    public int j;
    public int k;
    public int l;

    @Override
    public final int describeContents() {
        return 0;
    }

    /** Written in the order ParcelCreator reads it back: h, j, k, l, i. */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(h);
        parcel.writeInt(j);
        parcel.writeInt(k);
        parcel.writeInt(l);
        parcel.writeInt(i);
    }
}
