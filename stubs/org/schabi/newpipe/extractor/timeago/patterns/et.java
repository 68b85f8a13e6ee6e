// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class et {
    private static final et INSTANCE = new et();

    public static et getInstance() {
        return INSTANCE;
    }
}
