// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class es_US {
    private static final es_US INSTANCE = new es_US();

    public static es_US getInstance() {
        return INSTANCE;
    }
}
