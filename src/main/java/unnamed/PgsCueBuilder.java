package unnamed;

/**
 * The parts of a PGS display set read so far: bitmap bytes (a), palette (b), whether a palette was
 * seen (c), plane width and height (d, e), bitmap position (f, g) and bitmap width and height (h, i).
 */
public final class PgsCueBuilder {
    public final ByteReader a = new ByteReader();
    public final int[] b = new int[256];
    public boolean c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
}
