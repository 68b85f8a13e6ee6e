package unnamed;

/** MP4 atom (box) helpers. */
public final class Atom {
    /** The four-character code of an atom type, one character per byte, high byte first. */
    public static String getAtomTypeString(int type) {
        return new String(new char[] {(char) ((type >> 24) & 0xff), (char) ((type >> 16) & 0xff), (char) ((type >> 8) & 0xff), (char) (type & 0xff)});
    }
}
