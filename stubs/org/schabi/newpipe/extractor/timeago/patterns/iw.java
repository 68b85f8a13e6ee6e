// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class iw {
    private static final iw INSTANCE = new iw();

    public static iw getInstance() {
        return INSTANCE;
    }
}
