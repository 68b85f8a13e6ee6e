// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class is {
    private static final is INSTANCE = new is();

    public static is getInstance() {
        return INSTANCE;
    }
}
