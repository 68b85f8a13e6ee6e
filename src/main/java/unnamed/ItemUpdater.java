/*
 * Operation that gets a key and a StreamState and returns a copy of that state, with the title
 * from the held app details and the held timestamp passed into StreamState.copy.
 */
package unnamed;

import app.hedgehog.grabber.download.DownloadService;

public final class ItemUpdater implements Operation {
    public final PlayAppDetails details;
    public final long timestamp;

    public ItemUpdater(PlayAppDetails playAppDetails, long timestamp) {
        this.details = playAppDetails;
        this.timestamp = timestamp;
    }

    @Override 
    public final Object invoke(Object key, Object value) {
        PlayAppDetails details = this.details;
        long timestamp = this.timestamp;
        String msg = (String) key;
        StreamState item = (StreamState) value;
        boolean running = DownloadService.running;
        // Both arguments must be non-null, but only the item is used to build the result.
        PlayerUtils.requireNotNullParameter(msg, "<unused var>");
        PlayerUtils.requireNotNullParameter(item, "item");
        // The title and timestamp are passed as fields of the copy; 381 goes to copy as its last
        // argument.
        return StreamState.copy(item, details.title, null, 0, null, null, timestamp, null, 381);
    }
}
