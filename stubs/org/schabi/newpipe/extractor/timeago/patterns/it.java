// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class it {
    private static final it INSTANCE = new it();

    public static it getInstance() {
        return INSTANCE;
    }
}
