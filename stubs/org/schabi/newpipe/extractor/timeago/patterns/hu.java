// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class hu {
    private static final hu INSTANCE = new hu();

    public static hu getInstance() {
        return INSTANCE;
    }
}
