package unnamed;

import android.view.View;

/** A tap on a sub-settings row: the row becomes the chosen one and the settings popup closes. */
public final class SubSettingClickListener implements View.OnClickListener {
    public final SubSettingsAdapter adapter;
    public final int position;

    public SubSettingClickListener(SubSettingsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedIndex = position;
        adapter.parentView.settingsWindow.dismiss();
    }
}
