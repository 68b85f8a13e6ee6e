package unnamed;

/**
 * One-argument lambdas chosen by kind: 0 and 1 tell whether a link belongs to Filmix or to one of
 * the external services, 7 gives the match of the src attribute in a tag's match (null without one).
 */
public final class IntHolder2 implements Transformer {
    public final int kind;

    public IntHolder2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object transform(Object arg) {
        switch (this.kind) {
            case 0:
                return VideoSite.matchesFilmixUrl((String) arg);
            case 1:
                return VideoSite.matchesExternalUrl((String) arg);
            default:
                return EmbedResolver.srcAttrPattern.find(((MatchResult) arg).getValue());
        }
    }
}
