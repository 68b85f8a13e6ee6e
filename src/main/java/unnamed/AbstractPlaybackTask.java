/*
 * Empty abstract subclass of CommonUtils with only a no-argument constructor.
 */
package unnamed;

public abstract class AbstractPlaybackTask extends CommonUtils {
    public AbstractPlaybackTask() {
    }
}
