package unnamed;

/** Support request outcome: no answer, or one the app can't use. */
public final class SupportSentinel {
    public static final SupportSentinel FAILED = new SupportSentinel();
}
