// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class fr_CA {
    private static final fr_CA INSTANCE = new fr_CA();

    public static fr_CA getInstance() {
        return INSTANCE;
    }
}
