/*
 * Sample stream with no data: it always reports ready, never raises an error, answers every read
 * by setting the buffer flags to 4 and returning -4, and skips nothing.
 */
package unnamed;

public final class EmptySampleStream implements SampleStream {
    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void maybeThrowError() {
    }

    @Override
    public final int readData(MultiTypeHolder multiTypeHolder, BaseState buffer, int flags) {
        buffer.flags = 4;
        return -4;
    }

    @Override
    public final int skipData(long positionUs) {
        return 0;
    }
}
