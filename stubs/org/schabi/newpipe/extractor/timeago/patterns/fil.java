// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class fil {
    private static final fil INSTANCE = new fil();

    public static fil getInstance() {
        return INSTANCE;
    }
}
