package unnamed;

import java.util.LinkedHashMap;

/** A JSON object being written: its members in the order they were put. */
public final class JsonObjectMap extends LinkedHashMap {
}
