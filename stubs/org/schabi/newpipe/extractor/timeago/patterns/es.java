// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class es {
    private static final es INSTANCE = new es();

    public static es getInstance() {
        return INSTANCE;
    }
}
