// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class en_GB {
    private static final en_GB INSTANCE = new en_GB();

    public static en_GB getInstance() {
        return INSTANCE;
    }
}
