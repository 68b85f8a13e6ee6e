/*
 * Single-method contract handing a ConstraintFailure event to a Player2 target.
 */
package unnamed;

public interface EventDelegate {
    void dispatch(Player2 target, ConstraintFailure event);
}
