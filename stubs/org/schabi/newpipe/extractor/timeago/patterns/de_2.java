// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class de_2 {
    private static final de_2 INSTANCE = new de_2();

    public static de_2 getInstance() {
        return INSTANCE;
    }
}
