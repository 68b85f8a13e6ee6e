/*
 * Splits a byte array into chunks of at most MAX_CHUNK_SIZE, each stored under "bytes" in its own
 * Bundle, and wraps the list in an ItemListBinder. readByteArray reverses this from a binder found
 * in a Bundle and returns null for any missing or malformed part.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import java.util.Arrays;

public final class BundledByteArray {

  public static final int MAX_CHUNK_SIZE = Limits.MAX_PARCEL_BYTES;

  public final ItemListBinder bundleList;

  public BundledByteArray(byte[] bytes) {
    ParamsBuilder builder = ImageLoader.builder();

    // Example: an array of two and a half chunk sizes gives three chunks, the last half full; an
    // empty array gives none.
    int chunkCount = MediaUtils.ceilDivide(bytes.length, MAX_CHUNK_SIZE);
    for (int i = 0; i < chunkCount; i++) {
      Bundle chunk = new Bundle();

      int start = i * MAX_CHUNK_SIZE;
      int end = Math.min(start + MAX_CHUNK_SIZE, bytes.length);
      byte[] chunkData = Arrays.copyOfRange(bytes, start, end);
      chunk.putByteArray("bytes", chunkData);
      builder.add(chunk);
    }

    bundleList = new ItemListBinder(builder.build());
  }

  public static byte[] readByteArray(Bundle bundle) {
    IBinder binder = bundle.getBinder(Bundle2.KEY_FIELD_2);
    if (binder == null) {
      return null;
    }

    ImageLoader bundles;
    try {
      bundles = ItemListBinder.fromBinder(binder);
    } catch (RuntimeException e) {
      MediaUtils3.logWarningWithCause(
          "BundleableByteArray", "Failed to read byte array from bundle list retriever", e);
      return null;
    }

    // An empty list stands for an empty array, matching the zero chunks written for one.
    if (bundles.isEmpty()) {
      return Util.EMPTY_BYTE_ARRAY;
    }

    // The last bundle holds the tail chunk, which may be shorter than the others.
    byte[] firstBytes = ((Bundle) CollectionUtils.last(bundles)).getByteArray("bytes");
    if (firstBytes == null) {
      return null;
    }

    // Every chunk but the last is full, so the total is full chunks times the chunk size plus the
    // tail length.
    byte[] output = new byte[(bundles.size() - 1) * MAX_CHUNK_SIZE + firstBytes.length];
    System.arraycopy(
        firstBytes,
        0,
        output,
        /* destPos= */ (bundles.size() - 1) * MAX_CHUNK_SIZE,
        firstBytes.length);
    for (int i = 0; i < bundles.size() - 1; i++) {
      byte[] bytes = ((Bundle) bundles.get(i)).getByteArray("bytes");
      // A non-final chunk that is missing or not exactly full makes the whole result null.
      if (bytes == null || bytes.length != MAX_CHUNK_SIZE) {
        return null;
      }

      System.arraycopy(bytes, 0, output, i * MAX_CHUNK_SIZE, MAX_CHUNK_SIZE);
    }

    return output;
  }
}
