package unnamed;

/**
 * Has no members of its own; everything comes from CommonUtils.
 */
public abstract class BaseTask extends CommonUtils {}
