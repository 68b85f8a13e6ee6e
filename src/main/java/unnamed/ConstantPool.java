package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/** The class names of a class file's constant pool, by index (indices start at 1). */
public final class ConstantPool {
    private final ArrayList<String> strings = new ArrayList<>();
    private final HashMap<String, Integer> indices = new HashMap<>();

    /** The index of the name, added to the pool when it is not there yet. */
    public int findIndex(String name) {
        Integer index = indices.get(name);
        if (index == null) {
            strings.add(name);
            index = strings.size();
            indices.put(name, index);
        }
        return index;
    }

    public String getString(int index) {
        return strings.get(index - 1);
    }
}
