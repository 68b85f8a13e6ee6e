// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class nl {
    private static final nl INSTANCE = new nl();

    public static nl getInstance() {
        return INSTANCE;
    }
}
