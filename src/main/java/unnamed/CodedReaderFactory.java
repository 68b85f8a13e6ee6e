package unnamed;

/** Makes readers over byte ranges; an immutable range may be shared by the values read. */
public final class CodedReaderFactory {
    public static CodedReader newInstance(byte[] buffer, int offset, int length, boolean immutable) {
        return new CodedReader(buffer, offset, length, immutable);
    }
}
