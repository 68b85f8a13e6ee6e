package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state of a linear list layout: anchor position (h), anchor offset (i) and whether the
 * anchor is laid out from the end (j).
 */
public final class LinearLayoutSavedState implements Parcelable {
    public static final Creator<LinearLayoutSavedState> CREATOR = new ParcelCreator(2);
    public int h;
    public int i;
    public boolean j;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(h);
        parcel.writeInt(i);
        parcel.writeInt(j ? 1 : 0);
    }
}
