// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ca {
    private static final ca INSTANCE = new ca();

    public static ca getInstance() {
        return INSTANCE;
    }
}
