// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class hi {
    private static final hi INSTANCE = new hi();

    public static hi getInstance() {
        return INSTANCE;
    }
}
