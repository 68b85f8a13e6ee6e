/*
 * Sample buffer that rewrites each incoming format before the superclass handles it. The chunk
 * format comes from trackOverride if that is set, else from the format itself, and is then
 * replaced by any trackOverrides entry stored under its key. The transport stream timestamp PRIV
 * frame is stripped from the metadata, and a new Format is built only when either value changed.
 */
package unnamed;

import java.util.Map;

public final class TransportStreamTimestampFilter extends SampleBuffer {

  public final Map trackOverrides;
  public ChunkFormat trackOverride;

  public TransportStreamTimestampFilter(
      Allocator allocator,
      TaskRunner3 decodeStateGroup,
      ListenerBroadcaster eventLogger,
      Map trackOverrides) {
    super(allocator, decodeStateGroup, eventLogger);
    this.trackOverrides = trackOverrides;
  }

  @Override
  public final Format prepareRequest(Format chunk) {
    Format format = chunk;
    ChunkFormat trackGroup = trackOverride;
    if (trackGroup == null) {
      trackGroup = format.chunk;
    }
    if (trackGroup != null) {
      // Lookup uses the chosen chunk's key, so an override applies whether the chunk came from
      // trackOverride or from the format.
      ChunkFormat overrideTrackGroup = (ChunkFormat) trackOverrides.get(trackGroup.key);
      if (overrideTrackGroup != null) {
        trackGroup = overrideTrackGroup;
      }
    }
    EntryTimeline metadata = format.metadata;
    if (metadata != null) {
      metadata = removeTransportStreamTimestampMetadata(format.metadata);
    }
    // Identity comparison: when nothing changed, the same Format object goes to the superclass
    // without a copy.
    if (trackGroup != format.chunk || metadata != format.metadata) {
      FormatBuilder builder = format.buildUpon();
      builder.chunk = trackGroup;
      builder.metadata = metadata;
      format = new Format(builder);
    }
    return super.prepareRequest(format);
  }

  private static EntryTimeline removeTransportStreamTimestampMetadata(EntryTimeline metadata) {
    if (metadata == null) {
      return null;
    }
    Marker[] oldEntries = metadata.entries;
    // Only the first matching PRIV frame is found and removed.
    int transportStreamTimestampIndex = -1;
    for (int i = 0; i < oldEntries.length; i++) {
      if (oldEntries[i] instanceof PrivFrame
          && "com.apple.streaming.transportStreamTimestamp".equals(((PrivFrame) oldEntries[i]).owner)) {
        transportStreamTimestampIndex = i;
        break;
      }
    }
    if (transportStreamTimestampIndex == -1) {
      return metadata;
    }
    // Removing the only entry yields null metadata rather than an empty list.
    if (oldEntries.length == 1) {
      return null;
    }
    Marker[] newEntries = new Marker[oldEntries.length - 1];
    for (int i = 0; i < oldEntries.length; i++) {
      if (i != transportStreamTimestampIndex) {
        // Entries after the removed one shift down by one; example: [A, T, B] with T at 1 gives i
        // 0 to slot 0 and i 2 to slot 1, so [A, B].
        newEntries[i < transportStreamTimestampIndex ? i : i - 1] = oldEntries[i];
      }
    }
    return new EntryTimeline(newEntries);
  }
}
