package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Saved state of a staggered grid: anchor position (h), visible anchor position (i), span offsets
 * (j values in k), span lookup (l values in m), full-span items (n), reverse layout (o), anchor
 * laid out from the end (p) and right-to-left at last layout (q).
 */
public final class StaggeredGridSavedState implements Parcelable {
    public static final Creator<StaggeredGridSavedState> CREATOR = new ParcelCreator(21);
    public int h;
    public int i;
    public int j;
    public int[] k;
    public int l;
    public int[] m;
    public List n;
    public boolean o;
    public boolean p;
    public boolean q;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(h);
        parcel.writeInt(i);
        parcel.writeInt(j);
        if (j > 0) {
            parcel.writeIntArray(k);
        }
        parcel.writeInt(l);
        if (l > 0) {
            parcel.writeIntArray(m);
        }
        parcel.writeInt(o ? 1 : 0);
        parcel.writeInt(p ? 1 : 0);
        parcel.writeInt(q ? 1 : 0);
        parcel.writeList(n);
    }
}
