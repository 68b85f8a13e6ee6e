package unnamed;

/** The state of a job with no handlers yet; j is the active one. */
public final class q8 implements tl0 {
    public static final q8 j = new q8(true);

    public final boolean active;

    public q8(boolean active) {
        this.active = active;
    }

    @Override
    public boolean a() {
        return active;
    }

    @Override
    public fc1 d() {
        return null;
    }

    @Override
    public String toString() {
        return "Empty{" + (active ? "Active" : "New") + '}';
    }
}
