// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class eu {
    private static final eu INSTANCE = new eu();

    public static eu getInstance() {
        return INSTANCE;
    }
}
