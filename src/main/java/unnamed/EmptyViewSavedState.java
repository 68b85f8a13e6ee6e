package unnamed;

import android.os.Parcel;
import android.view.AbsSavedState;

/**
 * Saved state of a view that keeps nothing beyond its superclass's state.
 */
public final class EmptyViewSavedState extends AbsSavedState {
    public static final Creator<EmptyViewSavedState> CREATOR = new ParcelCreator(22);

    public EmptyViewSavedState(Parcel parcel) {
        super(parcel, EmptyViewSavedState.class.getClassLoader());
    }
}
