package unnamed;

/** A language the app offers: its tag ("" follows the system) and the name shown for it. */
public final class LanguageOption {
    public final String tag;
    public final String label;

    public LanguageOption(String tag, String label) {
        this.tag = tag;
        this.label = label;
    }
}
