// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class lt {
    private static final lt INSTANCE = new lt();

    public static lt getInstance() {
        return INSTANCE;
    }
}
