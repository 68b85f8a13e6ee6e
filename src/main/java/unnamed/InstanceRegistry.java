/*
 * Every construction adds the new object to one shared static set.
 */
package unnamed;

import java.util.HashSet;

public final class InstanceRegistry {

  public static final HashSet<InstanceRegistry> instances = new HashSet<>();

  public InstanceRegistry() {
    instances.add(this);
  }
}
