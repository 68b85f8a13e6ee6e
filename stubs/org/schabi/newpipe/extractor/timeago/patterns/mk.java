// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class mk {
    private static final mk INSTANCE = new mk();

    public static mk getInstance() {
        return INSTANCE;
    }
}
