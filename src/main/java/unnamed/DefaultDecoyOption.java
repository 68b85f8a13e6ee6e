package unnamed;

/** The PIN dialog's default for what runs once it closes: nothing. */
public final class DefaultDecoyOption implements ValueProvider {
    public final int kind;

    public DefaultDecoyOption(int kind) {
        this.kind = kind;
    }

    @Override
    public Object getValue2() {
        return Unit2.INSTANCE;
    }
}
