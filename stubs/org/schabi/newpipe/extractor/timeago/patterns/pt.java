// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class pt {
    private static final pt INSTANCE = new pt();

    public static pt getInstance() {
        return INSTANCE;
    }
}
