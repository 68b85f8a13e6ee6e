package unnamed;

/**
 * Has no members of its own; everything comes from TimedTask.
 */
public abstract class BaseTask extends TimedTask {}
