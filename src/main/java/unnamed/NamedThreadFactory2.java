/*
 * Gives each thread it creates the same fixed name, so all threads from one instance share that
 * name.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {
   public final String threadName;

   public NamedThreadFactory2(String threadName) {
      this.threadName = threadName;
   }

   @Override
   public final Thread newThread(Runnable r) {
      return new Thread(r, this.threadName);
   }
}
