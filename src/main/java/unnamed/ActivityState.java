package unnamed;

import android.widget.PopupWindow;

/** A track list of the player controls; in phase 0 (audio) the pick is shown on its settings row. */
public final class ActivityState {
    public final int phase;
    public final Host holder;
    public final Host dialogHolder;

    public ActivityState(int phase, Host host) {
        this.phase = phase;
        this.holder = host;
        this.dialogHolder = host;
    }

    /** The controls: the texts of the settings rows, and the popup the list is shown in. */
    public static final class Host {
        public final Rows store;
        public final PopupWindow dialog;

        public Host(Rows store, PopupWindow dialog) {
            this.store = store;
            this.dialog = dialog;
        }
    }

    public static final class Rows {
        public final String[] values;

        public Rows(String[] values) {
            this.values = values;
        }
    }
}
