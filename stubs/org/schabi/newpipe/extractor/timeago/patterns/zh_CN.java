// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class zh_CN {
    private static final zh_CN INSTANCE = new zh_CN();

    public static zh_CN getInstance() {
        return INSTANCE;
    }
}
