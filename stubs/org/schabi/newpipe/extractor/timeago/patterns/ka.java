// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ka {
    private static final ka INSTANCE = new ka();

    public static ka getInstance() {
        return INSTANCE;
    }
}
