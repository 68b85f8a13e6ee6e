package unnamed;

/** An entry with the same key whose value is the transformer's result, worked out on each read. */
public final class EntryView extends AbstractMapEntry {
    public final java.util.Map.Entry entry;
    public final EntryValueTransformer transformer;

    public EntryView(java.util.Map.Entry entry, EntryValueTransformer transformer) {
        this.entry = entry;
        this.transformer = transformer;
    }

    @Override
    public Object getKey() {
        return entry.getKey();
    }

    @Override
    public Object getValue() {
        return transformer.transformEntry(entry.getKey(), entry.getValue());
    }

    @Override
    public Object setValue(Object value) {
        throw new UnsupportedOperationException();
    }
}
