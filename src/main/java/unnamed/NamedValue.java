/*
 * Name and value pair; the name must not be null, while the value may be null.
 */
package unnamed;

public final class NamedValue {
    public final String name;
    public final String value;

    public NamedValue(String str, String str2) {
        PlayerUtils.requireNotNullParameter(str, "name");
        this.name = str;
        this.value = str2;
    }
}
