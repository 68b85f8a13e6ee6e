package unnamed;

/** One font of a family: its weight (400 is regular) and whether it is italic. */
public final class FontInfoEntry {
    public final int weight;
    public final boolean italic;

    public FontInfoEntry(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
