/*
 * Player controller subclass adding two ByteReader buffers plus ready, rendering, frame count and
 * rotation fields; its constructor only forwards trackOutput.
 */
package unnamed;

public final class VideoRenderer2 extends BasePlayerController {
    public final ByteReader vertexBuffer = new ByteReader(MediaUtils2.annexBStartCode);
    public final ByteReader textureBuffer = new ByteReader(4);
    public boolean isReady;
    public int frameCount;
    public int rotation;
    public boolean isRendering;

    public VideoRenderer2(TrackOutput trackOutput) {
        super(trackOutput);
    }
}
