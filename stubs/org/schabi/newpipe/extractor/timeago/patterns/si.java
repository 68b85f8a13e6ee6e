// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class si {
    private static final si INSTANCE = new si();

    public static si getInstance() {
        return INSTANCE;
    }
}
