package unnamed;

/** MP4 atom (box) helpers. */
public final class Atom {
    /** The four-character code of an atom type, one character per byte, high byte first. */
    public static String getAtomTypeString(int type) {
        return new String(new char[] {(char) ((type >> 24) & 0xff), (char) ((type >> 16) & 0xff), (char) ((type >> 8) & 0xff), (char) (type & 0xff)});
    }

    /** The version byte of a full atom's version-and-flags word. */
    public static int parseVersion(int fullAtomInt) {
        return (fullAtomInt >> 24) & 0xff;
    }
}
