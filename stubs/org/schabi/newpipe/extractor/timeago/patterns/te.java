// Stand-in for NewPipe Extractor's time-ago pattern set of one language: the app only takes its
// single instance into TimeAgoPatternMap.
package org.schabi.newpipe.extractor.timeago.patterns;

public final class te {
    private static final te INSTANCE = new te();

    public static te getInstance() {
        return INSTANCE;
    }
}
