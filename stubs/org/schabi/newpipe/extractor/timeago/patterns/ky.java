// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ky {
    private static final ky INSTANCE = new ky();

    public static ky getInstance() {
        return INSTANCE;
    }
}
