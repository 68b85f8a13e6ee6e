// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class pl {
    private static final pl INSTANCE = new pl();

    public static pl getInstance() {
        return INSTANCE;
    }
}
