// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class bg {
    private static final bg INSTANCE = new bg();

    public static bg getInstance() {
        return INSTANCE;
    }
}
