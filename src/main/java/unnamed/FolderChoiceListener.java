package unnamed;

import android.content.Intent;
import android.net.Uri;

import app.hedgehog.grabber.ui.SettingsActivity;

/**
 * The download folder choices: kind 0 goes back to the default folder (the picked folder and its
 * access are let go), kind 1 asks for a folder to pick (request 801, handled by the settings).
 */
public final class FolderChoiceListener implements ValueProvider {
    public final ChoiceDialogBuilder dialog;
    public final SettingsActivity activity;
    public final int kind;

    public FolderChoiceListener(ChoiceDialogBuilder dialog, SettingsActivity activity, int kind) {
        this.dialog = dialog;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object getValue2() {
        dialog.dismiss();
        if (kind == 0) {
            String tree = activity.getSharedPreferences("hedgehog_settings", 0).getString("download_tree", null);
            activity.getSharedPreferences("hedgehog_settings", 0).edit().remove("download_tree").remove("download_tree_name").apply();
            if (tree != null) {
                try {
                    activity.getContentResolver().releasePersistableUriPermission(Uri.parse(tree),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } catch (SecurityException e) {
                    // The grant was gone already.
                }
            }
            activity.refreshSummaries();
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 801);
        }
        return Unit2.INSTANCE;
    }
}
