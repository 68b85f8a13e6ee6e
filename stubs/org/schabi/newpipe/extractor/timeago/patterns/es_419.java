// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class es_419 {
    private static final es_419 INSTANCE = new es_419();

    public static es_419 getInstance() {
        return INSTANCE;
    }
}
