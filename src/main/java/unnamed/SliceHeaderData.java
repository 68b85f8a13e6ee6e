package unnamed;

/** What an H.264 slice header says about the picture it starts. */
public final class SliceHeaderData {
    public boolean present;
    public boolean isIdr;
}
