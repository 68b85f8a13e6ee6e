// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class id {
    private static final id INSTANCE = new id();

    public static id getInstance() {
        return INSTANCE;
    }
}
