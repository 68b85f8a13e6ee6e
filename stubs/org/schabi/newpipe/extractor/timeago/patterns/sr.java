// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class sr {
    private static final sr INSTANCE = new sr();

    public static sr getInstance() {
        return INSTANCE;
    }
}
