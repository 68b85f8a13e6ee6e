// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class km {
    private static final km INSTANCE = new km();

    public static km getInstance() {
        return INSTANCE;
    }
}
