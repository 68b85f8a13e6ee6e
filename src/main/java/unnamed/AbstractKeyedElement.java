package unnamed;

/**
 * Context element identified by its key. get, minusKey and plus delegate to MediaUtils3.
 */
public abstract class AbstractKeyedElement implements Element2 {
    public final Key2 key;

    public AbstractKeyedElement(Key2 key) {
        this.key = key;
    }

    @Override
    public final Key2 getKey() {
        return this.key;
    }

    @Override
    public final Object fold(Object obj, Operation operation) {
        // As a single element, fold applies operation exactly once, with this element.
        return operation.invoke(obj, this);
    }

    @Override
    public final Context2 plus(Context2 context) {
        return MediaUtils3.combineContext(this, context);
    }

    @Override
    public Element2 get(Key2 key) {
        return MediaUtils3.getElementForKey(this, key);
    }

    @Override
    public Context2 minusKey(Key2 key) {
        return MediaUtils3.minusKey(this, key);
    }
}
