// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class be {
    private static final be INSTANCE = new be();

    public static be getInstance() {
        return INSTANCE;
    }
}
