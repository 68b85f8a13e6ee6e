/*
 * Handles one result for a playlist: it takes the item index and its input, and posts a card
 * update for that item to the main activity. It always returns Unit2.INSTANCE.
 */
package unnamed;

import java.util.List;

import app.hedgehog.grabber.ui.MainActivity;

public final class GrabberTaskFunction implements Operation {
    public final MainActivity grabber;
    public final List items;
    public final PlaylistResult queue;

    public GrabberTaskFunction(final MainActivity mainActivity, final PlaylistResult queue, final List items) {
        this.grabber = mainActivity;
        this.queue = queue;
        this.items = items;
    }

    @Override
    public final Object invoke(final Object p0, final Object p1) {
        // The first argument must be an Integer and the second an EmptyInput, or the casts throw
        // ClassCastException.
        final Integer n = (Integer) p0;
        final EmptyInput yt = (EmptyInput) p1;
        final PlaylistResult queue = this.queue;
        // The digit count of the entry total, e.g. 120 entries gives 3; it is passed on so every
        // card update in the playlist gets the same width.
        final int length = String.valueOf(queue.entries.size()).length();
        final MainActivity grabber = this.grabber;
        final List items = this.items;
        // The update is built from the shared queue and item list, not from copies, so later
        // changes to them are visible when the update runs.
        NumberParser.post(grabber, new GrabberCardUpdate(grabber, queue, items, length, yt, n));
        return Unit2.INSTANCE;
    }
}
