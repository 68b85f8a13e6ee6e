// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class en {
    private static final en INSTANCE = new en();

    public static en getInstance() {
        return INSTANCE;
    }
}
