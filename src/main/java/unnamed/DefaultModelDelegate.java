package unnamed;

/** The delegate each ModelHolder starts with. */
public final class DefaultModelDelegate implements ModelDelegate {
}
