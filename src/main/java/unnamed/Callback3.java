/*
 * Receives progress updates carrying three media objects, and a result holding byte content.
 */
package unnamed;

public interface Callback3 {
    void onProgress(MediaClockSync mediaClockSync, ExtractorOutput extractorOutput, TrackIdFormat trackIdFormat);

    void onResult(ByteReader content);
}
