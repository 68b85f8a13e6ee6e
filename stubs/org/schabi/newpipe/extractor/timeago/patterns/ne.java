// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ne {
    private static final ne INSTANCE = new ne();

    public static ne getInstance() {
        return INSTANCE;
    }
}
