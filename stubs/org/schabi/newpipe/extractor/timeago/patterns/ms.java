// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ms {
    private static final ms INSTANCE = new ms();

    public static ms getInstance() {
        return INSTANCE;
    }
}
