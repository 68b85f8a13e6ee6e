// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class sl {
    private static final sl INSTANCE = new sl();

    public static sl getInstance() {
        return INSTANCE;
    }
}
