package unnamed;

public final class BlankMatcher extends TypedFilter {
    @Override // unnamed.TypedFilter
    public final boolean matches2(Cursor2 cursor) {
        // Matches when the cursor's text is blank according to StringUtils.isBlank.
        return StringUtils.isBlank(cursor.getText());
    }

    @Override
    public final String toString() {
        return ":blank";
    }

    @Override // unnamed.Policy
    public final int cost() {
        return 4;
    }
}
