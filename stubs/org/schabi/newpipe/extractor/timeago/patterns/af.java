// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class af {
    private static final af INSTANCE = new af();

    public static af getInstance() {
        return INSTANCE;
    }
}
