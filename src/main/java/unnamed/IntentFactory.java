package unnamed;

/**
 * Common base of several small result types: the states of a work operation (ResultState,
 * Failure), the free-download check results and others. It holds nothing itself.
 */
public abstract class IntentFactory {
}
