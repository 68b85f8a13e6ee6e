/*
 * Decodes AMF0-encoded values from a ByteReader into Java objects: numbers become Double, booleans
 * Boolean, strings String, objects and counted maps HashMap, lists ArrayList and dates Date.
 * readAmfValue dispatches on a one-byte type marker and recurses for nested containers, all
 * advancing the same reader position. Entries whose value decodes to null are dropped from maps
 * and lists.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class AmfReader {
	/** The track that script data tags would write to; they carry no samples. */
	public final Object output;
	public long[] offsets;
	public long[] timestamps;
	public long timeOffset;

	public AmfReader(Object obj) {
		this.output = obj;
	}

	/**
	 * Reads a 32-bit entry count, then that many key/value pairs, each a length-prefixed key
	 * followed by a marker byte and its value.
	 */
	public static HashMap readAmfMap(ByteReader reader) {
		int count = reader.readUnsignedIntToInt();
		HashMap map = new HashMap(initialCapacity(count, reader));
		for (int i = 0; i < count; i++) {
			String amfString = readAmfString(reader);
			Serializable amfValue = readAmfValue(reader.readUnsignedByte(), reader);
			if (amfValue != null) {
				map.put(amfString, amfValue);
			}
		}
		return map;
	}

	// Every entry takes at least one byte, so the remaining data bounds the capacity.
	private static int initialCapacity(int count, ByteReader reader) {
		// Example: a count of 1000 with 10 bytes left gives a capacity of 10, so a bogus count
		// cannot force a huge allocation.
		return Math.max(0, Math.min(count, reader.data.length - reader.position));
	}

	public static String readAmfString(ByteReader reader) {
		// Strings are a 16-bit unsigned length followed by that many bytes; the reader is advanced
		// past them before the String is built.
		int length = reader.readUnsignedShort();
		int position = reader.position;
		reader.skipBytes(length);
		byte[] bytes = reader.data;
		// This String constructor decodes with the platform default charset.
		return new String(bytes, position, length);
	}

	// Type markers: 0 number, 1 boolean, 2 string, 3 object (ends at marker 9),
	// 8 map with count, 10 list, 11 date; anything else yields null.
	public static Serializable readAmfValue(int i, ByteReader reader) {
		if (i == 0) {
			// The 8 bytes are the raw IEEE 754 bit pattern of a double.
			return Double.longBitsToDouble(reader.readLong());
		}
		if (i != 1) {
			int index = 0;
			if (i != 2) {
				if (i != 3) {
					if (i == 8) {
						return readAmfMap(reader);
					}
					if (i == 10) {
						int count = reader.readUnsignedIntToInt();
						ArrayList arrayList = new ArrayList(initialCapacity(count, reader));
						while (index < count) {
							Serializable amfValue = readAmfValue(reader.readUnsignedByte(), reader);
							if (amfValue != null) {
								arrayList.add(amfValue);
							}
							index++;
						}
						return arrayList;
					}
					if (i != 11) {
						return null;
					}
					// The timestamp is a double of milliseconds; the two bytes skipped after it
					// are the AMF0 time-zone field.
					Date date = new Date((long) Double.longBitsToDouble(reader.readLong()));
					reader.skipBytes(2);
					return date;
				}
				HashMap map = new HashMap();
				while (true) {
					// Each property key is read before its marker, so the end marker 9 is only
					// recognised after a key has been consumed.
					String amfString = readAmfString(reader);
					int type = reader.readUnsignedByte();
					if (type == 9) {
						return map;
					}
					Serializable amfValue2 = readAmfValue(type, reader);
					if (amfValue2 != null) {
						map.put(amfString, amfValue2);
					}
				}
			}
			return readAmfString(reader);
		}
		return Boolean.valueOf(reader.readUnsignedByte() == 1);
	}
}
