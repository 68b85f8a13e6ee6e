// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class zh_TW {
    private static final zh_TW INSTANCE = new zh_TW();

    public static zh_TW getInstance() {
        return INSTANCE;
    }
}
