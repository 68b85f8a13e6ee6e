// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class hy {
    private static final hy INSTANCE = new hy();

    public static hy getInstance() {
        return INSTANCE;
    }
}
