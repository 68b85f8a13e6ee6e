/*
 * Describes one parameter by numeric id, key, label and converter function; position starts at -1
 * and is the only field that can change.
 */
package unnamed;

import java.util.function.Function;

public final class ParamDef {
    public final String key;
    public final String label;
    public final int id;
    public final Function converter;
    public int position = -1;

    public ParamDef(int id, String key, String label, Function converter) {
        this.key = key;
        this.label = label;
        this.id = id;
        this.converter = converter;
    }
}
