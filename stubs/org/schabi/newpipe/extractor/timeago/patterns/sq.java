// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class sq {
    private static final sq INSTANCE = new sq();

    public static sq getInstance() {
        return INSTANCE;
    }
}
