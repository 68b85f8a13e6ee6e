// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class ml {
    private static final ml INSTANCE = new ml();

    public static ml getInstance() {
        return INSTANCE;
    }
}
