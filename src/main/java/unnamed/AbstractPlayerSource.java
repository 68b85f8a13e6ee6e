package unnamed;

/**
 * Adds no members of its own; everything comes from CommonUtils.
 */
public abstract class AbstractPlayerSource extends CommonUtils {}
