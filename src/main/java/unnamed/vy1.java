package unnamed;

import android.os.Parcel;
import android.view.AbsSavedState;

/**
 * Saved state of a view that keeps nothing beyond its superclass's state.
 */
public final class vy1 extends AbsSavedState {
    public static final Creator<vy1> CREATOR = new ParcelCreator(22);

    public vy1(Parcel parcel) {
        super(parcel, vy1.class.getClassLoader());
    }
}
