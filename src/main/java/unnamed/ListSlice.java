/*
 * Read-only, random-access view of a window of another ReadOnlyList, beginning at offset and
 * holding length elements, with every index translated onto the source.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class ListSlice extends ReadOnlyList implements RandomAccess {
	public final ReadOnlyList source;
	public final int offset;
	public final int length;

	@Override
	public final int size2() {
		return this.length;
	}

	@Override
	public final Object get(int number) {
		int length = this.length;
		if (number < 0 || number >= length) {
			throw new IndexOutOfBoundsException(StringFormat.concat("index: ", number, ", size: ", length));
		} else {
			// A slice over source range 3 to 7 maps its index 2 to source index 5.
			int realIndex = this.offset + number;
			return this.source.get(realIndex);
		}
	}

	@Override
	public final List subList(int fromIndex, int toIndex) {
		checkRange(fromIndex, toIndex, this.length);
		int realFromIndex = this.offset + fromIndex;
		int realToIndex = this.offset + toIndex;
		// Bounds are made absolute in the source, so a slice of a slice reads the original list
		// directly; slicing [3,7) by [1,3) gives source [4,6).
		return new ListSlice(this.source, realFromIndex, realToIndex);
	}

	public ListSlice(ReadOnlyList source, int beginIndex, int endIndex) {
		super(0);
		this.source = source;
		this.offset = beginIndex;
		// Checked once against the source's size at creation; length is fixed afterwards.
		checkRange(beginIndex, endIndex, source.size2());
		this.length = endIndex - beginIndex;
	}

	/** from and to must lie within 0..size, from not after to. */
	private static void checkRange(int fromIndex, int toIndex, int size) {
		if (fromIndex < 0 || toIndex > size) throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
		if (fromIndex > toIndex) throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
	}
}
