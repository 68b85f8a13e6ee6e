package unnamed;

/** What a load was for: its data type (media, manifest, ...). */
public final class Options {
    public int dataType;
}
