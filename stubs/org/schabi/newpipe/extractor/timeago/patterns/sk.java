// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class sk {
    private static final sk INSTANCE = new sk();

    public static sk getInstance() {
        return INSTANCE;
    }
}
