/*
 * Adapts the cursor held by a DigestHolder to QuerySource: close closes that cursor, and query
 * hands the cursor's rows, as a RowSequence, to the given operation.
 */
package unnamed;

import java.io.IOException;

public final class CursorSource implements QuerySource {
    public final DigestHolder holder;

    public CursorSource(DigestHolder digestHolder) {
        this.holder = digestHolder;
    }

    @Override 
    public final void close() throws IOException {
        ((SqlCursor) this.holder.cursor).close();
    }

    @Override 
    public final Object query(boolean z, Operation operation, ContinuationCallback continuation) {
        SqlCursor cursor = (SqlCursor) this.holder.cursor;
        // getClass() is called only to throw NullPointerException at once if the holder has no
        // cursor.
        cursor.getClass();
        return operation.invoke(new RowSequence(new RowIterator(cursor.openRows())), continuation);
    }
}
