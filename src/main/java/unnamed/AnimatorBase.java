package unnamed;

/**
 * Base of item animators: how long removals (animDuration), moves and changes run, in milliseconds.
 */
public abstract class AnimatorBase {
    public long animDuration = 120;
    public long moveDuration = 250;
    public long changeDuration = 250;
}
