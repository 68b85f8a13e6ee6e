package unnamed;

/** The PIN dialog's default "forgot PIN" action, where the dialog offers none: nothing. */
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
