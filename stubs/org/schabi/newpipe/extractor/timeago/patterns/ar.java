// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ar {
    private static final ar INSTANCE = new ar();

    public static ar getInstance() {
        return INSTANCE;
    }
}
