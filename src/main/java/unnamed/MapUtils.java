package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Map builders, and a parcel write of an optional value. */
public final class MapUtils {
    private MapUtils() {
    }

    /** Pairs in order, as a map that keeps their order. */
    public static Map mapOf(Pair3... pairs) {
        return toPairMap(Arrays.asList(pairs));
    }

    /** A copy of the map with the pair added; it replaces an entry with the same key. */
    public static Map plus(Map map, Pair3 pair) {
        LinkedHashMap result = new LinkedHashMap(map);
        result.put(pair.first, pair.second);
        return result;
    }

    /** Pairs in order; a later pair with the same first replaces the value. */
    public static Map toPairMap(Iterable pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Object o : pairs) map.put(((Pair3) o).first, ((Pair3) o).second);
        return map;
    }

    /** A hash map capacity that holds expected entries without growing. */
    public static int mapCapacity(int expected) {
        if (expected < 0) return expected;
        if (expected < 3) return expected + 1;
        if (expected < 1 << 30) return (int) (expected / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }

    /** A 0 for null, else 1 and the value. */
    public static void writeNullableParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
