// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class gl {
    private static final gl INSTANCE = new gl();

    public static gl getInstance() {
        return INSTANCE;
    }
}
