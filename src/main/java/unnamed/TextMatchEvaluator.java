package unnamed;

import java.util.regex.Pattern;

/** Filter that matches a node's text by substring ({@code :contains}) or by pattern ({@code :matches}). */
public final class TextMatchEvaluator extends TypedFilter {
    /**
     * Kind 0 means value is the lowercased search String; any other kind means value is a
     * Pattern.
     */
    public final int kind;
    public final Object value;

    public TextMatchEvaluator(Pattern textPattern) {
        this.kind = 1;
        this.value = textPattern;
    }

    public TextMatchEvaluator(String searchText) {
        this.kind = 0;
        StringBuilder builder = BuilderPool.borrowBuilder();
        BuilderPool.append(builder, searchText, false);
        // Lowercased once here, so each match only has to lowercase the node text.
        this.value = PlayerUtils.toLowerOrEmpty(BuilderPool.build(builder));
    }

    /**
     * Relative cost of evaluating this filter.
     */
    @Override
    public final int cost() {
        // Substring search reports cost 6 and pattern matching reports 8.
        switch (this.kind) {
            case 0:
                return 6;
            default:
                return 8;
        }
    }

    @Override
    public final boolean matches2(Cursor2 element) {
        switch (this.kind) {
            case 0:
                // Both sides pass through toLowerCase, so :contains ignores case.
                return PlayerUtils.toLowerOrEmpty(element.getText()).contains((String) this.value);
            default:
                return ((Pattern) this.value).matcher(element.getText()).find();
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return Strings.concat(":contains(", (String) this.value, ")");
            default:
                return String.format(":matches(%s)", (Pattern) this.value);
        }
    }
}
