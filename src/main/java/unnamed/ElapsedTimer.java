/*
 * Keeps a public elapsed counter, starting at zero, on a BaseState.
 */
package unnamed;

public final class ElapsedTimer extends BaseState {
     public long elapsed = 0L;

     public ElapsedTimer() {
          super(1, 0);
     }
}
