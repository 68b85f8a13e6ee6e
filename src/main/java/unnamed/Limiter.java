package unnamed;

/** Cuts a text to at most max characters. */
public final class Limiter implements ValueFunction {
    public final int max;

    public Limiter(int max) {
        this.max = max;
    }

    @Override
    public Object apply(Object input) {
        String text = String.valueOf(input);
        return text.length() <= max ? text : text.substring(0, max);
    }
}
