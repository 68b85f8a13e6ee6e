// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class sv {
    private static final sv INSTANCE = new sv();

    public static sv getInstance() {
        return INSTANCE;
    }
}
