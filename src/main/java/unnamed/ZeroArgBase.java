/*
 * Both constructors pass 0 to AbstractMultimap; the int argument is ignored.
 */
package unnamed;

public abstract class ZeroArgBase extends AbstractMultimap {
    public ZeroArgBase() {
        super(0);
    }

    public ZeroArgBase(int i) {
        this();
    }
}
