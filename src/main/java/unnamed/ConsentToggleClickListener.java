package unnamed;

import android.view.View;
import android.widget.CheckBox;

/** A tap on a consent label outside its links toggles the row's checkbox. */
public final class ConsentToggleClickListener implements View.OnClickListener {
    public final CheckBox checkBox;
    public final int kind;

    public ConsentToggleClickListener(CheckBox checkBox, int kind) {
        this.checkBox = checkBox;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        checkBox.toggle();
    }
}
