// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ur {
    private static final ur INSTANCE = new ur();

    public static ur getInstance() {
        return INSTANCE;
    }
}
