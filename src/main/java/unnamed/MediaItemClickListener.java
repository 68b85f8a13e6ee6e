/*
 * One click listener class plays two roles, chosen by which constructor builds it. The first
 * constructor makes a listener that opens a popup of actions for a media library entry. The second
 * makes one that runs an action from a bottom sheet. owner and data hold different types for each
 * role and are cast back in onClick, so they must be paired exactly as the constructors set them.
 */
package unnamed;

import android.view.View;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

public final class MediaItemClickListener implements View.OnClickListener {
    /**
     * The library-panel constructor sets 0 and the sheet constructor sets 1; onClick treats any
     * value other than 0 as the sheet case.
     */
    public final int kind;
    public final Object owner;
    public final Object data;
    /**
     * For the menu role it chooses the private-entry menu; for the sheet role it means run the
     * controller's pendingAction instead of this listener's action.
     */
    public final boolean isPrivate;

    public MediaItemClickListener(MediaLibraryPanel mediaLibraryPanel, MediaEntry2 mediaEntry2, boolean isPrivate) {
        this.kind = 0;
        this.owner = mediaLibraryPanel;
        this.data = mediaEntry2;
        this.isPrivate = isPrivate;
    }

    public MediaItemClickListener(boolean isPrivate, SheetController sheetController, ValueProvider valueProvider) {
        this.kind = 1;
        this.isPrivate = isPrivate;
        this.owner = sheetController;
        this.data = valueProvider;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MediaLibraryPanel mediaLibraryPanel = (MediaLibraryPanel) this.owner;
                MediaEntry2 mediaEntry2 = (MediaEntry2) this.data;
                PlayerUtils.requireNotNull(view);
                MainActivity mainActivity = mediaLibraryPanel.activity;
                MenuPopup menuPopup = mediaLibraryPanel.menu;
                // Any menu already open from the panel is dismissed first, and the new one is
                // stored back in the panel at the end. A second click therefore replaces the open
                // menu instead of stacking another.
                if (menuPopup != null) {
                    menuPopup.dismiss();
                }
                MenuPopup menuPopup2 = new MenuPopup(mainActivity, view, 250, mediaLibraryPanel.menuHost);
                String string = mainActivity.getString(R.string.media_play);
                PlayerUtils.requireNotNullNamed(string, "getString(...)");
                boolean privateItem = this.isPrivate;
                // Play is always the first item. Private entries then get restore and delete,
                // TaskInvoker codes 0 and 1. Other entries get open externally, move to private
                // and share, codes 2 to 4.
                menuPopup2.addItem(R.drawable.ic_media_play, string, null, new PlayMenuAction(1, mediaLibraryPanel, mediaEntry2, privateItem));
                if (privateItem) {
                    String string2 = mainActivity.getString(R.string.private_restore);
                    PlayerUtils.requireNotNullNamed(string2, "getString(...)");
                    menuPopup2.addItem(R.drawable.ic_media_restore, string2, null, new TaskInvoker(mediaLibraryPanel, mediaEntry2, 0));
                    String string3 = mainActivity.getString(R.string.private_delete);
                    PlayerUtils.requireNotNullNamed(string3, "getString(...)");
                    menuPopup2.addItem(R.drawable.ic_media_delete, string3, null, new TaskInvoker(mediaLibraryPanel, mediaEntry2, 1));
                } else {
                    String string4 = mainActivity.getString(R.string.media_open_external);
                    PlayerUtils.requireNotNullNamed(string4, "getString(...)");
                    menuPopup2.addItem(R.drawable.ic_media_play, string4, null, new TaskInvoker(mediaLibraryPanel, mediaEntry2, 2));
                    String string5 = mainActivity.getString(R.string.media_move_private);
                    PlayerUtils.requireNotNullNamed(string5, "getString(...)");
                    menuPopup2.addItem(R.drawable.ic_media_lock, string5, null, new TaskInvoker(mediaLibraryPanel, mediaEntry2, 3));
                    String string6 = mainActivity.getString(R.string.share_download);
                    PlayerUtils.requireNotNullNamed(string6, "getString(...)");
                    menuPopup2.addItem(R.drawable.ic_media_share, string6, null, new TaskInvoker(mediaLibraryPanel, mediaEntry2, 4));
                }
                menuPopup2.show();
                mediaLibraryPanel.menu = menuPopup2;
                return;
            default:
                SheetController sheetController = (SheetController) this.owner;
                ValueProvider valueProvider = (ValueProvider) this.data;
                // In private mode the sheet stays open and only pendingAction runs, if the
                // controller has one; when it is null the click does nothing.
                if (this.isPrivate) {
                    ValueProvider valueProvider2 = sheetController.pendingAction;
                    if (valueProvider2 != null) {
                        valueProvider2.getValue2();
                        return;
                    }
                    return;
                }
                BottomSheetDialog actionSheet = sheetController.sheetDialog;
                // The sheet must already exist when this fires; otherwise the click ends in
                // PlayerUtils.throwUninitialized naming "sheet".
                if (actionSheet == null) {
                    PlayerUtils.throwUninitialized("sheet");
                    throw null;
                }
                // Dismissal starts before the action runs, so the action executes while the sheet
                // animates away.
                actionSheet.dismissAnimated();
                valueProvider.getValue2();
                return;
        }
    }
}
