/*
 * Handles a click on one filter option. It makes the captured ClipMode the current choice and
 * then hands all the captured lists, sets, holders and views to ClipSelector.updateFilters so the
 * filter display and state are rebuilt. Many listeners can share the same holders and collections,
 * so a change one listener makes is seen by the others.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

public final class FilterApplyListener implements View.OnClickListener {
    /**
     * All fields hold the references given to the constructor, not copies, so updateFilters works
     * on the same objects the caller built.
     */
    public final MutableIntHolder mutableIntHolder;
    public final EditText editText;
    public final EditText editText2;
    public final LinearLayout linearLayout;
    public final ArrayList arrayList;
    public final ClipSelector clipSelector;
    public final Set set;
    public final Set set2;
    public final ConnectionHolder connectionHolder;
    public final ClipMode clipFilter;
    public final TextView textView;

    public FilterApplyListener(ConnectionHolder connectionHolder, ClipMode clipFilter, ArrayList arrayList, LinearLayout linearLayout, ClipSelector clipSelector, Set set, MutableIntHolder mutableIntHolder, Set set2, EditText editText, EditText editText2, TextView textView) {
        this.mutableIntHolder = mutableIntHolder;
        this.editText = editText;
        this.editText2 = editText2;
        this.linearLayout = linearLayout;
        this.arrayList = arrayList;
        this.clipSelector = clipSelector;
        this.set = set;
        this.set2 = set2;
        this.connectionHolder = connectionHolder;
        this.clipFilter = clipFilter;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // The selection must be stored before the update call, because updateFilters gets the same
        // holder and any read of its value there has to see this filter.
        this.connectionHolder.value = this.clipFilter;
        ClipSelector.updateFilters(this.arrayList, this.linearLayout, this.connectionHolder, this.clipSelector, this.set, this.mutableIntHolder, this.set2, this.editText, this.editText2, this.textView);
    }
}
