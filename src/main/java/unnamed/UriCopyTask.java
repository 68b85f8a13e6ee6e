/*
 * Writes one item of a list, chosen by index, to an output stream. It works as an Operation that
 * takes the index and the stream. Mode 0 treats the list as URIs and copies each HTTP response
 * body through the owner's connection helpers. Any other mode treats the list as HlsSegment
 * objects and has the owner write them. Throwables, checked or not, leave invoke unwrapped.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;

public final class UriCopyTask implements Operation {
    public final int mode;
    public final ProgressHolder owner;
    public final ArrayList uris;

    public UriCopyTask(ProgressHolder progressHolder, ArrayList arrayList, int mode) {
        this.mode = mode;
        this.owner = progressHolder;
        this.uris = arrayList;
    }

    @Override
    public final Object invoke(Object index, Object output) {
        try {
            // index must be an Integer within the list's range; unboxing or get throws otherwise.
            int intValue = (Integer) index;
            switch (this.mode) {
                case 0: {
                    OutputStream outputStream = (OutputStream) output;
                    PlayerUtils.requireNotNullParameter(outputStream, "output");
                    URI uri = (URI) this.uris.get(intValue);
                    ProgressHolder progressHolder = this.owner;
                    HttpURLConnection connection = ProgressHolder.openConnection$default(progressHolder, uri, null, 6);
                    ConnectionController connectionController = progressHolder.connectionController;
                    try {
                        InputStream inputStream = connection.getInputStream();
                        try {
                            PlayerUtils.requireNotNull(inputStream);
                            ProgressHolder.copyStream$default(progressHolder, inputStream, outputStream, 0L, 12);
                        } catch (Throwable th) {
                            // On a copy failure, the stream is closed with any close error added
                            // as suppressed, and the original error is rethrown.
                            MediaUtil.closeSuppressed(inputStream, th);
                            throw th;
                        }
                        inputStream.close();
                    } finally {
                        connectionController.unregister(connection);
                        connection.disconnect();
                    }
                    return Unit2.INSTANCE;
                }
                default: {
                    OutputStream outputStream2 = (OutputStream) output;
                    PlayerUtils.requireNotNullParameter(outputStream2, "output");
                    this.owner.writeSegment((HlsSegment) this.uris.get(intValue), outputStream2);
                    return Unit2.INSTANCE;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
