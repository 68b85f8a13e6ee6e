// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class zh_HK {
    private static final zh_HK INSTANCE = new zh_HK();

    public static zh_HK getInstance() {
        return INSTANCE;
    }
}
