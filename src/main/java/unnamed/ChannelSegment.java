package unnamed;

/** A segment of a channel's buffer, which the channel's closing replaces with a closed marker. */
public class ChannelSegment {
}
