/*
 * Holds request options, most of them fixed final values; only charset and bodyFormat can be
 * changed.
 */
package unnamed;

import java.nio.charset.Charset;

public final class RequestConfig implements Cloneable {

    public final    boolean strict   = true;
    public final    int depth        = 1;
    public final    int timeout      = 30;
    public final    int retries      = 1;
    public          Charset charset  = TextCharsets.DEFAULT;
    public       BodyFormat bodyFormat   = BodyFormat.base;

    @Override
    public final RequestConfig clone() {

        RequestConfig clone;
        try {
            clone = (RequestConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }

        // The copy gets its charset looked up again by name and its body format by enum name, so
        // it holds equal values that can be reassigned on their own.
        clone.charset = Charset.forName(charset.name());
        clone.bodyFormat = BodyFormat.valueOf(bodyFormat.name());

        return clone;
    }
}
