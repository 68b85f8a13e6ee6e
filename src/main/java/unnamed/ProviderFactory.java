/*
 * Supplier whose kind picks the result. Kind 0 returns MathUtils.sharedInstance for the stored
 * Context, and kind 1 creates a SourceFactory from the stored class. Kind 2 returns the stored
 * object as a BufferConfig and every other kind as an ExtractorProvider.
 */
package unnamed;

import android.content.Context;

public final class ProviderFactory implements Supplier {
    public final int kind;
    public final Object source;

    public ProviderFactory(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return MathUtils.sharedInstance((Context) this.source);
            case 1:
                Class cls = (Class) this.source;
                try {
                    return (SourceFactory) cls.getConstructor(new Class[0]).newInstance(new Object[0]);
                } catch (Exception e) {
                    // getConstructor finds only public constructors, so a missing public
                    // no-argument constructor, like any failure inside it, surfaces here wrapped
                    // in IllegalStateException.
                    throw new IllegalStateException(e);
                }
            case 2:
                return (BufferConfig) this.source;
            default:
                return (ExtractorProvider) this.source;
        }
    }
}
