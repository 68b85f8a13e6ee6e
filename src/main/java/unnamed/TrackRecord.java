/*
 * Plain holder for text metadata, raw bytes, dimensions and rotation.
 */
package unnamed;

public final class TrackRecord {
    public String title;
    public String author;
    public byte[] payload;
    public short height;
    public short width;
    public short rotation;
}
