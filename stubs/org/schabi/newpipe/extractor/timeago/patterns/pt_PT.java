// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class pt_PT {
    private static final pt_PT INSTANCE = new pt_PT();

    public static pt_PT getInstance() {
        return INSTANCE;
    }
}
