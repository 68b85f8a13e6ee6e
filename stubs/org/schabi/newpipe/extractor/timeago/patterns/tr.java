// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class tr {
    private static final tr INSTANCE = new tr();

    public static tr getInstance() {
        return INSTANCE;
    }
}
