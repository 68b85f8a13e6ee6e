package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator of saved view states read back with a class loader. kind told apart the merged
 * creators; kind 1 makes a ParcelableSavedState.
 */
public final class StateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source, ClassLoader loader) {
        return new ParcelableSavedState(source, loader);
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new ParcelableSavedState(source, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableSavedState[size];
    }
}
