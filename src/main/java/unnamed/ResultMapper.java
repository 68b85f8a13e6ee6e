/*
 * Function that casts its input to Cursor2 and returns what the filter's delegate gives when
 * tested with the fixed key and that cursor.
 */
package unnamed;

import java.util.function.Function;

public final class ResultMapper implements Function {
    public final CachingFilter source;
    public final Key3 key;

    public ResultMapper(CachingFilter filter, Key3 key) {
        this.source = filter;
        this.key = key;
    }

    @Override
    public final Object apply(Object value) {
        Cursor2 cursor = (Cursor2) value;
        return source.delegate.test(key, cursor);
    }
}
