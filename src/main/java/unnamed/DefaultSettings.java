/*
 * A LockFreeQueue subtype that declares no members of its own.
 */
package unnamed;

public final class DefaultSettings extends LockFreeQueue {}
