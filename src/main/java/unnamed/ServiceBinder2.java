/*
 * Binder subclass that carries a Bundle2 reference fixed at construction.
 */
package unnamed;

import android.os.Binder;

public final class ServiceBinder2 extends Binder {
    public final Bundle2 service;

    public ServiceBinder2(Bundle2 service) {
        this.service = service;
    }
}
