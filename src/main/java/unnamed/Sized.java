/*
 * Adds an integer size accessor on top of Sizable.
 */
package unnamed;

public interface Sized extends Sizable {
    int getSize();
}
