package unnamed;

import android.view.View;
import android.widget.EditText;

/** The clear button of a search box: empties the field. */
public final class ClearTextClick implements View.OnClickListener {
    public final int kind;
    public final EditText field;

    public ClearTextClick(int kind, EditText field) {
        this.kind = kind;
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        field.getText().clear();
    }
}
