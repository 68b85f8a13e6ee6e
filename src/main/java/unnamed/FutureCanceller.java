/*
 * Transformer that reacts to a Throwable by calling cancel(false) on the held FrameSource and
 * returns Unit2.INSTANCE; toString delegates to LambdaRenderer and fails if that yields null.
 */
package unnamed;

import java.io.Serializable;

public final class FutureCanceller implements Transformer, Sized, Serializable {
    public final FrameSource future;

    @Override
    public final int getSize() {
        return 1;
    }

    public FutureCanceller(FrameSource frameSource) {
        this.future = frameSource;
    }

    @Override
    public final String toString() {
        LambdaRenderer.factory.getClass();
        String renderLambdaToString = LambdaRenderer.render(this);
        PlayerUtils.requireNotNullNamed(renderLambdaToString, "renderLambdaToString(...)");
        return renderLambdaToString;
    }

    @Override
    public final Object transform(Object obj) {
        Throwable th = (Throwable) obj;
        // Cancellation happens for every Throwable passed in; its contents are not inspected.
        future.cancel(false);
        return Unit2.INSTANCE;
    }
}
