/*
 * Listens for layout changes and, when a view's width changes, posts a search task to the panel's
 * handler. Kind 0 builds the task with argument 2, and any other kind with argument 3. Changes to
 * height or position alone post nothing. Posting runs the task later on the handler's thread
 * instead of inside the layout callback.
 */
package unnamed;

import android.view.View;

public final class LayoutSizeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final MediaLibraryPanel panel;

    public LayoutSizeListener(MediaLibraryPanel mediaLibraryPanel, int kind) {
        this.kind = kind;
        this.panel = mediaLibraryPanel;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.kind) {
            case 0:
                // Example: moving from left 0/right 300 to left 10/right 310 keeps the width at
                // 300, so nothing is posted.
                if (right - left != oldRight - oldLeft) {
                    MediaLibraryPanel mediaLibraryPanel = this.panel;
                    mediaLibraryPanel.handler.post(new SearchTask(mediaLibraryPanel, 2));
                    return;
                }
                return;
            default:
                if (right - left != oldRight - oldLeft) {
                    MediaLibraryPanel mediaLibraryPanel2 = this.panel;
                    mediaLibraryPanel2.handler.post(new SearchTask(mediaLibraryPanel2, 3));
                    return;
                }
                return;
        }
    }
}
