/*
 * Carries out one media-library action on a single entry, chosen by kind, and returns
 * Unit2.INSTANCE. Kinds 0, 1 and 3 pass a one-element list to restoreFromPrivate,
 * confirmDeletePrivate or moveToPrivate. Kind 2 and the default submit a FileActionHandler,
 * variant 0 or 1, wrapped in a TaskRunner to the panel's ioExecutor. Kind 4 shows a share reminder
 * whose callback is a kind-5 instance.
 */
package unnamed;

import java.util.List;

public final class TaskInvoker implements ValueProvider {
    public final int kind;
    public final MediaLibraryPanel repository;
    public final MediaEntry2 request;

    public TaskInvoker(MediaLibraryPanel mediaLibraryPanel, MediaEntry2 mediaEntry2, int i) {
        this.kind = i;
        this.repository = mediaLibraryPanel;
        this.request = mediaEntry2;
    }

    @Override
    public final Object getValue2() {
        int i = this.kind;
        Unit2 unit = Unit2.INSTANCE;
        switch (i) {
            case 0:
                this.repository.restoreFromPrivate(CollectionUtils.singletonListOf(this.request));
                break;
            case 1:
                this.repository.confirmDeletePrivate(CollectionUtils.singletonListOf(this.request));
                break;
            case 2:
                MediaLibraryPanel mediaLibraryPanel = this.repository;
                MediaEntry2 mediaEntry2 = this.request;
                FileActionHandler fileActionHandler = new FileActionHandler(mediaLibraryPanel, mediaEntry2, 0);
                mediaLibraryPanel.ioExecutor.execute(new TaskRunner(25, mediaLibraryPanel, mediaEntry2, fileActionHandler));
                break;
            case 3:
                List list = CollectionUtils.singletonListOf(this.request);
                this.repository.moveToPrivate(list);
                break;
            case 4:
                MediaLibraryPanel mediaLibraryPanel2 = this.repository;
                // When the reminder invokes its callback, the kind-5 instance falls to default and
                // queues the variant-1 file action.
                MediaParsingUtils.showShareReminder(mediaLibraryPanel2.activity, new TaskInvoker(mediaLibraryPanel2, this.request, 5));
                break;
            // Every kind other than 0 to 4 ends here, not only 5.
            default:
                MediaLibraryPanel mediaLibraryPanel3 = this.repository;
                MediaEntry2 mediaEntry22 = this.request;
                FileActionHandler fileActionHandler2 = new FileActionHandler(mediaLibraryPanel3, mediaEntry22, 1);
                mediaLibraryPanel3.ioExecutor.execute(new TaskRunner(25, mediaLibraryPanel3, mediaEntry22, fileActionHandler2));
                break;
        }
        return unit;
    }
}
