/*
 * Lazily produces objects on each get call. Kinds 0, 1 and 2 all treat the source as a Class and
 * build it through InstanceFactory with the stored dependencies; any other kind treats the source
 * as a StreamHolder and binds its view to the dependencies. The source must match the kind, or the
 * cast fails with ClassCastException.
 */
package unnamed;

public final class ClassInstanceSupplier implements Supplier {
    public final int kind;
    public final Adapter dependencies;
    public final Object source;

    public ClassInstanceSupplier(final Object source, final Adapter dependencies, int kind) {
        this.kind = kind;
        this.source = source;
        this.dependencies = dependencies;
    }

    @Override
    public final Object get() {
        // The three numbered kinds run identical code, so they differ only in which kind value the
        // caller passes.
        switch (this.kind) {
            case 0: {
                return InstanceFactory.create((Class) this.source, this.dependencies);
            }
            case 1: {
                return InstanceFactory.create((Class) this.source, this.dependencies);
            }
            case 2: {
                return InstanceFactory.create((Class) this.source, this.dependencies);
            }
            default: {
                // The holder's view must be an ExtractorProvider, and a new ViewBinder is built on
                // every call.
                final ExtractorProvider view = (ExtractorProvider) ((StreamHolder) this.source).view;
                final Adapter dependencies = this.dependencies;
                return new ViewBinder(dependencies, view);
            }
        }
    }
}
