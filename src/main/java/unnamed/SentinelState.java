/*
 * Declares two distinct shared instances; the class adds no fields or behaviour.
 */
package unnamed;

public final class SentinelState extends IntentFactory {

    public static final SentinelState FIRST = new SentinelState();

    public static final SentinelState SECOND = new SentinelState();
}
