// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class az {
    private static final az INSTANCE = new az();

    public static az getInstance() {
        return INSTANCE;
    }
}
