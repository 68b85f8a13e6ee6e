// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class fr {
    private static final fr INSTANCE = new fr();

    public static fr getInstance() {
        return INSTANCE;
    }
}
