// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class lv {
    private static final lv INSTANCE = new lv();

    public static lv getInstance() {
        return INSTANCE;
    }
}
