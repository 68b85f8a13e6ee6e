// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class bs {
    private static final bs INSTANCE = new bs();

    public static bs getInstance() {
        return INSTANCE;
    }
}
