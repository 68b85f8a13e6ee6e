package unnamed;

/** What a pair of parentheses holds: the parameters of a function expression, or the condition of if/for/while/with. */
public final class ParenState {
    public final boolean isFunctionParams;
    public final boolean afterControlKeyword;

    public ParenState(boolean isFunctionParams, boolean afterControlKeyword) {
        this.isFunctionParams = isFunctionParams;
        this.afterControlKeyword = afterControlKeyword;
    }
}
