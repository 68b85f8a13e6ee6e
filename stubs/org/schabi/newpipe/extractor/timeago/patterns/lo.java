// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class lo {
    private static final lo INSTANCE = new lo();

    public static lo getInstance() {
        return INSTANCE;
    }
}
