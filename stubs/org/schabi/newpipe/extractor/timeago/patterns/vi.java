// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class vi {
    private static final vi INSTANCE = new vi();

    public static vi getInstance() {
        return INSTANCE;
    }
}
