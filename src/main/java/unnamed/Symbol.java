package unnamed;

/**
 * A named marker told apart by kind (a service's name is kind 5); as a joiner of key=value pairs
 * (MediaLibrary) its name is the separator.
 */
public final class Symbol {
    public final String name;
    public final String separator;
    public final int kind;

    public Symbol(String name, int kind) {
        this.name = name;
        this.separator = name;
        this.kind = kind;
    }

    /** A part as the joiner appends it: text as it is, anything else by toString; null throws. */
    public static CharSequence toText(Object part) {
        part.getClass();
        return part instanceof CharSequence ? (CharSequence) part : part.toString();
    }
}
