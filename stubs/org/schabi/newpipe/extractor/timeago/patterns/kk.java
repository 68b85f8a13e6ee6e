// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class kk {
    private static final kk INSTANCE = new kk();

    public static kk getInstance() {
        return INSTANCE;
    }
}
