/*
 * Passes a playlist to a player Intent by reference. The queue goes into a process-wide cache
 * under a random UUID token, and only the token is put into the Intent extra
 * "player_playlist_token".
 */
package unnamed;

import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Set;
import java.util.UUID;

public abstract class PlaylistTokenStore {
    /**
     * Its next map keeps Snapshot2 entries in insertion order, and bits holds the sum of their
     * sizes. In this class, both change only while the lock on this object is held.
     */
    public static final ChainedBitSet cache = new ChainedBitSet(4);

    // Stores the playlist under a fresh token (at most 8 entries and 2 MiB in total,
    // oldest evicted first) and puts the token into the intent.
    public static void stashPlaylist(Intent intent, PlayerQueue playlist) {
        PlayerUtils.checkNotNullParameter(playlist, "playlist");
        final String token;
        synchronized (PlaylistTokenStore.cache) {
            token = UUID.randomUUID().toString();
            PlayerUtils.checkNotNullValue(token, "toString(...)");

            long limit = 2097152;
            // A queue over the limit is replaced by one built from an empty list and the current
            // item, and that replacement is measured again.
            if (ChainedBitSet.computeMetadataSize(playlist.items) > limit) {
                playlist = CommonUtils.selectWithIndex(EmptyList.INSTANCE, (MediaEntry) playlist.items.get(playlist.index));
            }
            long size = ChainedBitSet.computeMetadataSize(playlist.items);

            // If even the replacement exceeds the limit, nothing is cached, but the token is still
            // added to the intent.
            if (size <= limit) {
                // Removes entries oldest first, so stashing while 8 entries are held drops the
                // earliest one even when their sizes would fit.
                while (((LinkedHashMap)PlaylistTokenStore.cache.next).size() >= 8 || PlaylistTokenStore.cache.bits + size > limit) {
                    final Set keys = ((LinkedHashMap)PlaylistTokenStore.cache.next).keySet();
                    PlayerUtils.checkNotNullValue(keys, "<get-keys>(...)");
                    final Object first = CollectionUtils.first(keys);
                    PlayerUtils.checkNotNullValue(first, "first(...)");
                    final String key = (String)first;
                    final long n = PlaylistTokenStore.cache.bits;
                    final Object remove = ((LinkedHashMap)PlaylistTokenStore.cache.next).remove(key);
                    PlayerUtils.checkNotNull(remove);

                    PlaylistTokenStore.cache.bits = n - ((Snapshot2)remove).weight;
                }

                ((LinkedHashMap)PlaylistTokenStore.cache.next).put(token, new Snapshot2(CollectionUtils.toList(playlist.items), playlist.index, size));
                PlaylistTokenStore.cache.bits += size;
            }
        }

        intent.putExtra("player_playlist_token", token);
    }
}
