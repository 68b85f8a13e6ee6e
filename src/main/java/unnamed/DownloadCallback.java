/*
 * Transformer whose mode decides whether it stores its argument into the shared ConnectionHolder
 * or, in mode 1, triggers the ValueProvider already held there; it always returns Unit2.INSTANCE.
 */
package unnamed;

import app.hedgehog.grabber.download.DownloadService;

import java.net.HttpURLConnection;
import java.util.List;

public final class DownloadCallback implements Transformer {
    public final int mode;
    public final ConnectionHolder target;

    public DownloadCallback(ConnectionHolder target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object transform(Object arg) {
        // Modes 0, 2, 3 and any other value store a non-null argument as target.value, replacing
        // what was there: a List in mode 0, an HttpURLConnection otherwise.
        switch (mode) {
            case 0:
                List q2 = (List) arg;
                boolean running = DownloadService.running;
                PlayerUtils.requireNotNullParameter(q2, "it");
                target.value = q2;
                break;
            case 1:
                Boolean b2 = (Boolean) arg;
                // getClass() throws NullPointerException on a null Boolean; target.value must
                // already hold a ValueProvider, or the cast fails.
                b2.getClass();
                ((ValueProvider) target.value).getValue2();
                break;
            case 2:
                HttpURLConnection connection2 = (HttpURLConnection) arg;
                PlayerUtils.requireNotNullParameter(connection2, "it");
                target.value = connection2;
                break;
            case 3:
                HttpURLConnection connection = (HttpURLConnection) arg;
                PlayerUtils.requireNotNullParameter(connection, "it");
                target.value = connection;
                break;
            default:
                HttpURLConnection connection1 = (HttpURLConnection) arg;
                PlayerUtils.requireNotNullParameter(connection1, "it");
                target.value = connection1;
                break;
        }
        return Unit2.INSTANCE;
    }
}
