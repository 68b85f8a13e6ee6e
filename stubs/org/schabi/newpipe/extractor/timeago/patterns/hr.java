// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class hr {
    private static final hr INSTANCE = new hr();

    public static hr getInstance() {
        return INSTANCE;
    }
}
