// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ko {
    private static final ko INSTANCE = new ko();

    public static ko getInstance() {
        return INSTANCE;
    }
}
