package unnamed;

/**
 * Renders a lambda object as the function type it implements, for its toString.
 */
public final class LambdaRenderer {
    public static final LambdaRenderFactory factory = new LambdaRenderFactory();

    public static String render(Object lambda) {
        return LambdaRenderFactory.renderLambdaToString(lambda);
    }
}
