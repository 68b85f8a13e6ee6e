// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class th {
    private static final th INSTANCE = new th();

    public static th getInstance() {
        return INSTANCE;
    }
}
