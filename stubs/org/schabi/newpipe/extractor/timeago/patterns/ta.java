// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ta {
    private static final ta INSTANCE = new ta();

    public static ta getInstance() {
        return INSTANCE;
    }
}
