// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class fi {
    private static final fi INSTANCE = new fi();

    public static fi getInstance() {
        return INSTANCE;
    }
}
