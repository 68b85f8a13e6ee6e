// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class gu {
    private static final gu INSTANCE = new gu();

    public static gu getInstance() {
        return INSTANCE;
    }
}
