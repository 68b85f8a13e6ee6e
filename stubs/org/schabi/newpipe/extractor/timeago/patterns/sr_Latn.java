// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class sr_Latn {
    private static final sr_Latn INSTANCE = new sr_Latn();

    public static sr_Latn getInstance() {
        return INSTANCE;
    }
}
