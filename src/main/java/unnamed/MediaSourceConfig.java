/*
 * Extends BaseChunk with two boolean fields set once at construction; the first eleven constructor
 * arguments go unchanged to the superclass, and the last two booleans fill the new fields.
 */
package unnamed;

public final class MediaSourceConfig extends BaseChunk {
    public final boolean enabled;
    public final boolean flagged;

    public MediaSourceConfig(String mediaDir, ExtendedTrack manifest, long checksumMillis,
                             int formatSets, long expireAt, ChunkFormat queryParams,
                             String adFormatSets, String trustPaths, long matchId,
                             long userId, boolean lastUpdateMs, boolean maxHeight, boolean enabled) {
        super(mediaDir, manifest, checksumMillis, formatSets, expireAt, queryParams,
                adFormatSets, trustPaths, matchId, userId, lastUpdateMs);
        this.enabled = maxHeight;
        this.flagged = enabled;
    }
}
