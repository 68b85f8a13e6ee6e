/*
 * Abstract continuation lambda that keeps a fixed parameter count, reports it as its size, and
 * renders itself through LambdaRenderFactory when no completion is attached.
 */
package unnamed;

public abstract class ArityLambda extends ContinuationBase implements Sized {
    public final int arity;

    public ArityLambda(int arity, Dispatcher2 completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public final int getSize() {
        return this.arity;
    }

    @Override
    public final String toString() {
        // With a completion attached, the ContinuationBase string form is used instead.
        if (getCompletion() != null) {
            return super.toString();
        }
        LambdaRenderer.factory.getClass();
        String str = LambdaRenderFactory.renderLambdaToString(this);
        PlayerUtils.requireNotNullNamed(str, "renderLambdaToString(...)");
        return str;
    }
}
