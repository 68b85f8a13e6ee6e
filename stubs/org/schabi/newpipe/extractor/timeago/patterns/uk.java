// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class uk {
    private static final uk INSTANCE = new uk();

    public static uk getInstance() {
        return INSTANCE;
    }
}
