// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class fa {
    private static final fa INSTANCE = new fa();

    public static fa getInstance() {
        return INSTANCE;
    }
}
