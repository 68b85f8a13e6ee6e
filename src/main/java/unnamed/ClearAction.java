/*
 * Runs one of four address-bar history actions, chosen by kind, when getValue2 is called; each one
 * returns Unit2.INSTANCE. Kind 1 only asks for confirmation, and its dialog's action is a new kind
 * 3 ClearAction, so history is cleared only from that confirm step. Kinds 2 and 3 end by
 * refreshing and focusing the address bar.
 */
package unnamed;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

public final class ClearAction implements ValueProvider {
    public final int kind;
    public final AddressBarController owner;

    public ClearAction(AddressBarController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object getValue2() {
        switch (kind) {
            case 0:
                // Kind 0 only delegates to the owner's bookmarks provider and discards its value.
                this.owner.bookmarks.getValue2();
                return Unit2.INSTANCE;
            case 1:
                AddressBarController owner = this.owner;
                BrowserActivity activity = owner.activity;
                String title = activity.getString(R.string.browser_history_clear);
                PlayerUtils.requireNotNullNamed(title, "getString(...)");
                String message = activity.getString(R.string.browser_history_clear_message);
                PlayerUtils.requireNotNullNamed(message, "getString(...)");
                String action = activity.getString(R.string.settings_clear_browser_action);
                PlayerUtils.requireNotNullNamed(action, "getString(...)");
                // The dialog's action is a kind 3 ClearAction on the same owner, which runs the
                // default branch below.
                HedgehogGrabberHelper.showConfirmDialog(activity, title, message, action, ButtonVariant.DANGER, null, null, new ClearAction(owner, 3), 96);
                return Unit2.INSTANCE;
            case 2:
                AddressBarController.lastHistoryId = AddressBarController.lastDownloadId;
                AddressBarController controller = this.owner;
                controller.clipboardLink = null;
                controller.refreshAndFocus();
                return Unit2.INSTANCE;
            default:
                // Reached for kind 3 and for any other kind value; history is cleared before the
                // refresh, so the refreshed bar no longer shows it.
                HedgehogGrabberHelper.kind3.clearHistory(this.owner.activity);
                this.owner.refreshAndFocus();
                return Unit2.INSTANCE;
        }
    }
}
