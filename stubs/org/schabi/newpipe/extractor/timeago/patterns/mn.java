// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class mn {
    private static final mn INSTANCE = new mn();

    public static mn getInstance() {
        return INSTANCE;
    }
}
