// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class da {
    private static final da INSTANCE = new da();

    public static da getInstance() {
        return INSTANCE;
    }
}
