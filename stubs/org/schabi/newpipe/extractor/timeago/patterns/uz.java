// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class uz {
    private static final uz INSTANCE = new uz();

    public static uz getInstance() {
        return INSTANCE;
    }
}
