package unnamed;

/** Whether switching between pathways is steered from outside rather than picked locally. */
public final class SwitchPolicy {
    public final boolean enabled;

    public SwitchPolicy(boolean enabled) {
        this.enabled = enabled;
    }
}
