// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class zu {
    private static final zu INSTANCE = new zu();

    public static zu getInstance() {
        return INSTANCE;
    }
}
