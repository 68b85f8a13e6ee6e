/*
 * Mutable holder of four untyped slots, a map and a flag, all of them public.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class State {

    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object map;
    public boolean enabled;

    public State() {
        this.map = new LinkedHashMap<>();
        this.enabled = true;
    }

    /**
     * The argument is ignored. map stays null and enabled stays false.
     */
    public State(int marker) {
    }
}
