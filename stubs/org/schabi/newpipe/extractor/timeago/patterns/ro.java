// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ro {
    private static final ro INSTANCE = new ro();

    public static ro getInstance() {
        return INSTANCE;
    }
}
