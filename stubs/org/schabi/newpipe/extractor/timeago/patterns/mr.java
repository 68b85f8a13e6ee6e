// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class mr {
    private static final mr INSTANCE = new mr();

    public static mr getInstance() {
        return INSTANCE;
    }
}
