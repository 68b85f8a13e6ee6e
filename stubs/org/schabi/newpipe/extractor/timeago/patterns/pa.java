// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class pa {
    private static final pa INSTANCE = new pa();

    public static pa getInstance() {
        return INSTANCE;
    }
}
