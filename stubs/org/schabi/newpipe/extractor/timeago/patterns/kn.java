// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class kn {
    private static final kn INSTANCE = new kn();

    public static kn getInstance() {
        return INSTANCE;
    }
}
