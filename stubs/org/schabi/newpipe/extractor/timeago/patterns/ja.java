// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ja {
    private static final ja INSTANCE = new ja();

    public static ja getInstance() {
        return INSTANCE;
    }
}
