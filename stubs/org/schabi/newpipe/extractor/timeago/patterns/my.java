// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class my {
    private static final my INSTANCE = new my();

    public static my getInstance() {
        return INSTANCE;
    }
}
