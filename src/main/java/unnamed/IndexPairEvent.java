/*
 * Holds an index pair and a selector value and applies them to whichever callback type it is
 * handed. accept2 and acceptOperation pass the pair on as a move for every selector, and
 * onCommandResult reports the result code with the pair through onProgress. accept moves items
 * unless the selector is 4, in which case it removes them.
 */
package unnamed;

import android.os.RemoteException;

public final class IndexPairEvent implements PlayerEvent, ScrubEvent, HolderTask, ListenerEvent {

    // Fields
    public final int arg1;

    public final int arg2;
    public final int value;

    /**
     * The third argument becomes the selector value, not a third index.
     */
    public IndexPairEvent(int arg1, int arg2, int i) {
        this.value = i;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void accept2(ItemHolder consumer) {
        consumer.moveItem(arg1, arg2);
    }

    /**
     * With arg1 2 and arg2 5, selector 4 calls removeItems(2, 5), while selectors 0 or 3 call
     * moveItem(2, 5).
     */
    @Override
    public void accept(Object obj) {
        int i = value;
        if (i == 0) {
            ((PlaybackController) obj).moveItem(arg1, arg2);
            return;
        }
        if (i == 1) {
            ((PlaybackController) obj).moveItem(arg1, arg2);
            return;
        }
        if (i == 2) {
            ((PlaybackController) obj).moveItem(arg1, arg2);
            return;
        }
        if (i != 4) {
            ((PlaybackController) obj).moveItem(arg1, arg2);
            return;
        }
        ((PlaybackController) obj).removeItems(arg1, arg2);
    }

    @Override
    public void onCommandResult(PlaybackListener referrer, int result) throws RemoteException {
        referrer.onProgress(result, arg1, arg2);
    }

    /**
     * Every selector value, including ones outside 0 to 5, ends in onItemMoved with the same pair.
     */
    @Override
    public void acceptOperation(Object obj) {
        int i = value;
        if (i == 0) {
            ((OnScrubListener) obj).onItemMoved(arg1, arg2);
            return;
        }
        if (i == 1) {
            ((OnScrubListener) obj).onItemMoved(arg1, arg2);
            return;
        }
        if (i == 2) {
            ((OnScrubListener) obj).onItemMoved(arg1, arg2);
            return;
        }
        if (i == 3) {
            ((OnScrubListener) obj).onItemMoved(arg1, arg2);
            return;
        }
        if (i == 4) {
            ((OnScrubListener) obj).onItemMoved(arg1, arg2);
            return;
        }
        if (i != 5) {
            ((OnScrubListener) obj).onItemMoved(arg1, arg2);
            return;
        }
        ((OnScrubListener) obj).onItemMoved(arg1, arg2);
    }
}
