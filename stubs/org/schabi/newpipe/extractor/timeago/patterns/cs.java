// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class cs {
    private static final cs INSTANCE = new cs();

    public static cs getInstance() {
        return INSTANCE;
    }
}
