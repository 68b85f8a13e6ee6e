/*
 * Base for tasks with a time, a state and a paused flag, which subclasses start and stop.
 */
package unnamed;

public abstract class TimedTask extends TaskBase {
    public long timeUs;
    public int state;
    public boolean paused;

    public abstract void start();

    public abstract void stop();
}
