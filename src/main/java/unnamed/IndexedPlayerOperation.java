/*
 * Runs an index-based operation on a player, with each stored index first mapped through
 * owner.resolveIndex for the calling controller. listenerType selects the action: in
 * applyOperation 0 removes the item and any other value seeks to it; in emitOperation 2 replaces
 * items and any other value inserts the given list at the index.
 */
package unnamed;

import java.util.List;

public final class IndexedPlayerOperation implements SessionPlayerTask, SessionPlayerItemsTask {

    // Fields
    public final int listenerType;
    public final ServiceBinder owner;
    public final int index1;

    public IndexedPlayerOperation(ServiceBinder owner, int index1, int listenerType) {
        this.listenerType = listenerType;
        this.owner = owner;
        this.index1 = index1;
    }

    @Override
    public void applyOperation(PlaybackController player, ControllerInfo info) {
        int type = this.listenerType;
        if (type == 0) {
            player.removeItem(owner.resolveIndex(info, player, index1));
        } else if (type == 1) {
            player.seekToItem(owner.resolveIndex(info, player, index1));
        } else {
            player.seekToItem(owner.resolveIndex(info, player, index1));
        }
    }

    @Override
    public void emitOperation(PlaybackController player, ControllerInfo info, List commands) {
        int type = this.listenerType;
        if (type == 1) {
            player.addItems(owner.resolveIndex(info, player, index1), commands);
        } else if (type == 2) {
            int size = commands.size();
            int index2 = index1;
            // A single-element list uses replaceItem with that element cast to Encoder.
            if (size == 1) {
                player.replaceItem(owner.resolveIndex(info, player, index2), (Encoder) commands.get(0));
            } else {
                // For zero or several elements, index1 and index1 + 1 are each resolved and passed
                // around the list to replaceItems.
                player.replaceItems(owner.resolveIndex(info, player, index2), commands, owner.resolveIndex(info, player, index2 + 1));
            }
        } else {
            player.addItems(owner.resolveIndex(info, player, index1), commands);
        }
    }
}
