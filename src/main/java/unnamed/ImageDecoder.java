/*
 * Decodes one compressed image per input buffer into a bitmap on a DecodedImage and copies over
 * the input's timestamp. When an activity is set, decode derives a size bound from the display,
 * scaled by the format's tile grid; otherwise it uses 4096. That bound is passed with the raw
 * bytes to BitmapDecoding.decode. Failures are returned as CodecException values rather than
 * thrown.
 */
package unnamed;

import android.graphics.Point;

import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ImageDecoder extends BufferedDecoder {
    public final MediaPlayerActivity activity;
    public final int sampleSize;

    public ImageDecoder(MediaPlayerActivity mediaPlayerActivity) {
        super(new BaseState[1], new DecodedImage[1]);
        this.activity = mediaPlayerActivity;
        // This field is final and set only here to -1, so decode always computes the bound.
        this.sampleSize = -1;
    }

    @Override // unnamed.BufferedDecoder
    public final DecodeFailure createDecodeException(Throwable cause) {
        return new CodecException("Unexpected decode error", cause);
    }

    @Override // unnamed.BufferedDecoder
    public final BaseState createInputBuffer() {
        return new BaseState(1, 0);
    }

    @Override // unnamed.BufferedDecoder
    public final TimedTask createOutputBuffer() {
        return new DecodedImage(this);
    }

    @Override // unnamed.BufferedDecoder
    public final DecodeFailure decode(BaseState baseState, TimedTask timedTask, boolean reset) {
        DecodedImage outputBuffer = (DecodedImage) timedTask;
        ByteBuffer byteBuffer = baseState.data;
        byteBuffer.getClass();
        // The backing array is passed from index 0, so data must be array-backed with a zero array
        // offset.
        PlayerUtils.checkStateFlag(byteBuffer.hasArray());
        PlayerUtils.checkArgumentFlag(byteBuffer.arrayOffset() == 0);
        try {
            int sampleSize = this.sampleSize;
            if (sampleSize == -1) {
                MediaPlayerActivity mediaPlayerActivity = this.activity;
                if (mediaPlayerActivity != null) {
                    Point displaySize = Util.getDisplaySize(mediaPlayerActivity);
                    int width = displaySize.x;
                    int height = displaySize.y;
                    Format format = baseState.format;
                    if (format != null) {
                        int tileColumns = format.tileColumns;
                        if (tileColumns != -1) {
                            width *= tileColumns;
                        }
                        int tileRows = format.tileRows;
                        if (tileRows != -1) {
                            height *= tileRows;
                        }
                    }
                    // E.g. a 1080x2400 display with 2 tile columns and no row count gives width
                    // 2160 and height 2400, so the bound is 2400 * 2 - 1 = 4799.
                    sampleSize = Math.max(width, height) * 2;
                    sampleSize--;
                } else {
                    sampleSize = 4096;
                }
            }
            outputBuffer.bitmap = BitmapDecoding.decode(byteBuffer.array(), byteBuffer.remaining(), sampleSize);
            outputBuffer.timeUs = baseState.timeUs;
            // Returns null on success; each failure path returns an exception instead.
            return null;
        } catch (DataParseException e) {
            return new CodecException("Could not decode image data with BitmapFactory.", e);
        } catch (IOException e) {
            return new CodecException(e);
        }
    }
}
