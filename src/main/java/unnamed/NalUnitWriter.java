package unnamed;

import java.util.Arrays;

public final class NalUnitWriter {

  public static final byte[] NAL_START_CODE = new byte[] {0, 0, 1};

  public boolean started;
  public int zeroCount;
  public int size;
  public int headerPosition;
  public byte[] buffer;

  /**
   * Appends new data.
   *
   * @param data Holds the data being appended.
   * @param offset The offset of the data being appended.
   * @param limit The limit of the data being appended.
   */
  public final void append(byte[] data, int offset, int limit) {
    // Data is ignored until started is set.
    if (!started) {
      return;
    }
    int readLength = limit - offset;
    if (buffer.length < size + readLength) {
      // Grows to twice the needed size. For example, size 100 plus 50 bytes into a 128-byte buffer
      // gives a length of 300.
      buffer = Arrays.copyOf(buffer, (size + readLength) * 2);
    }
    System.arraycopy(data, offset, buffer, size, readLength);
    size += readLength;
  }
}
