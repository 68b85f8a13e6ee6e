package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A full-span item of a staggered grid: position (h), gap direction (i), gaps per span (j) and
 * whether it leaves an unwanted gap after it (k).
 */
public final class FullSpanItem implements Parcelable {
    public static final Creator<FullSpanItem> CREATOR = new ParcelCreator(20);
    public int h;
    public int i;
    public int[] j;
    public boolean k;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(h);
        parcel.writeInt(i);
        parcel.writeInt(k ? 1 : 0);
        if (j == null || j.length == 0) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(j.length);
            parcel.writeIntArray(j);
        }
    }
}
