package unnamed;

import java.util.Iterator;

/** Yields mapper's result for each element of another iterator; remove goes to that iterator. */
public final class MappingIterator implements Iterator {
    public final Iterator source;
    public final EntryMapper mapper;

    public MappingIterator(Iterator source, EntryMapper mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public boolean hasNext() {
        return source.hasNext();
    }

    @Override
    public Object next() {
        return mapper.apply(source.next());
    }

    @Override
    public void remove() {
        source.remove();
    }
}
