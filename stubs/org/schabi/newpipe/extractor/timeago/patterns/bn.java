// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class bn {
    private static final bn INSTANCE = new bn();

    public static bn getInstance() {
        return INSTANCE;
    }
}
