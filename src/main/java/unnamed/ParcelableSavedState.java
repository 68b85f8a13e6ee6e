/*
 * Saved view state that carries one extra Parcelable after the superclass's state. The parcel
 * constructor reads it with the given class loader, or this class's own loader when none is given.
 * writeToParcel writes it in the same position, so reading and writing must keep the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class ParcelableSavedState extends AbsSavedState {
    public static final Parcelable.Creator<ParcelableSavedState> CREATOR =
            new StateCreator(1);
    public Parcelable parcelableState;

    public ParcelableSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        if (loader == null) {
            loader = ParcelableSavedState.class.getClassLoader();
        }
        parcelableState = source.readParcelable(loader);
    }

    /**
     * State built this way has parcelableState null until a caller sets the field.
     */
    public ParcelableSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass state, matching the read order in the parcel constructor.
        dest.writeParcelable(parcelableState, 0);
    }
}
