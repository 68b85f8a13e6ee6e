/*
 * Lists field value types, each holding the default value for its type, while ENUM and MESSAGE
 * default to null.
 */
package unnamed;

import java.io.Serializable;

public enum FieldType2 {
    INT(0),
    LONG(0L),
    FLOAT(0.0F),
    DOUBLE(0.0),
    BOOLEAN(Boolean.valueOf(false)),
    STRING(""),
    BYTE_STRING(Message2.EMPTY),
    ENUM(null),
    MESSAGE(null);
    
    public final Object defaultValue;

    FieldType2(Serializable defaultValue) {
        this.defaultValue = defaultValue;
    }
}
