// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ru {
    private static final ru INSTANCE = new ru();

    public static ru getInstance() {
        return INSTANCE;
    }
}
