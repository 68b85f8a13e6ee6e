// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class el {
    private static final el INSTANCE = new el();

    public static el getInstance() {
        return INSTANCE;
    }
}
