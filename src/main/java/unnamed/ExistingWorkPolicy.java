package unnamed;

/**
 * What enqueuing unique work does when work of that name is still pending. KEEP leaves the
 * pending work in place and drops the new one.
 */
public enum ExistingWorkPolicy {
    KEEP
}
