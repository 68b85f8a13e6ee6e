// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class no {
    private static final no INSTANCE = new no();

    public static no getInstance() {
        return INSTANCE;
    }
}
