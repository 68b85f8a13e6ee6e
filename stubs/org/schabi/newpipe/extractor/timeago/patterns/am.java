// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class am {
    private static final am INSTANCE = new am();

    public static am getInstance() {
        return INSTANCE;
    }
}
