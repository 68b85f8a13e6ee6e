package unnamed;

/** Metadata entry filters; kind 2 keeps the iTunes gapless (iTunSMPB) frames. */
public final class ItemPredicate implements Predicate {
    public final int kind;

    public ItemPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean apply(Object input) {
        DomainDescriptor frame = (DomainDescriptor) input;
        return "com.apple.iTunes".equals(frame.domain) && "iTunSMPB".equals(frame.description);
    }
}
