package unnamed;

/**
 * Base of the states that a work's constraints report when they are not met.
 */
public abstract class ConstraintFailure {
}
