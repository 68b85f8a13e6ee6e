// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class sw {
    private static final sw INSTANCE = new sw();

    public static sw getInstance() {
        return INSTANCE;
    }
}
