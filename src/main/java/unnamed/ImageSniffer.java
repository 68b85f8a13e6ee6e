/*
 * An extractor for JPEG (type 1) or HEIF (type 0) that hands each read to either a format-specific
 * sniffer or a generic SniffingExtractor tagged with the format's MIME type. When flag bit 0 is
 * set there is no specific sniffer, so init gives the output to the generic extractor and makes it
 * the delegate at once. Otherwise the choice waits for the first read, which peeks the input,
 * picks the delegate, replays any seek that came earlier and then initialises it. init must run
 * before the first read, and after the choice seek and read go straight to the delegate.
 */
package unnamed;

import android.util.Pair;

import java.io.IOException;

/** Extractor for JPEG or HEIF images that delegates to a format specific extractor once the input is sniffed. */
public final class ImageSniffer implements Extractor {
    public final SniffingExtractor signature;
    public final int type;
    /**
     * Set to null when bit 0 of flags is set, which makes init choose the generic extractor
     * straight away.
     */
    public final Extractor sniffer;
    public ExtractorOutput output;
    /**
     * Holds the (position, timeUs) of a seek that arrived before a delegate existed. A later seek
     * replaces it, so only the latest is replayed.
     */
    public Pair pendingSeek;
    public Extractor delegate;

    public ImageSniffer(int flags, int type) {
        this.type = type;
        if (type == 1) {
            this.signature = new SniffingExtractor(65496, 2, "image/jpeg");
            this.sniffer = (flags & 1) == 0 ? new JpegSniffer() : null;
        } else {
            this.signature = new SniffingExtractor(-1, -1, "image/heif");
            this.sniffer = (flags & 1) != 0 ? null : new HeifSniffer();
        }
    }

    @Override
    public boolean sniff(ExtractorInput input) {
        if (type == 0) {
            if ((HeifSniffer) this.sniffer != null && FormatSniffer.sniffHeif(input, true)) {
                return true;
            }
            ((ExtractorInputState) input).peekPosition = 0;
            return FormatSniffer.sniffHeif(input, false);
        } else {
            var sniffer = (JpegSniffer) this.sniffer;

            if (sniffer != null && sniffer.sniff(input)) {
                return true;
            }
            ((ExtractorInputState) input).peekPosition = 0;
            return signature.sniff(input);
        }
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
        if (type == 0) {
            if (sniffer == null) delegate = signature;
        } else if (sniffer == null) this.delegate = signature;

        // Initialised here only when there is no specific sniffer. Otherwise init is deferred to
        // read, once the delegate is known.
        if (sniffer == null) signature.init(this.output);
    }

    @Override
    public void seek(long position, long timeUs) {
        if (type == 0) {
            var delegate = this.delegate;
            if (delegate != null) delegate.seek(position, timeUs);
            else this.pendingSeek = Pair.create(position, timeUs);
        } else {
            var delegate = this.delegate;
            if (delegate != null) delegate.seek(position, timeUs);
            else this.pendingSeek = Pair.create(position, timeUs);
        }
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition)
            throws IOException {
        if (type == 0) {
            if (this.delegate == null) {
                Extractor heifSniffer = (HeifSniffer) sniffer;

                // This branch runs at most once, because it always leaves delegate non-null.
                PlayerUtils.checkStateFlag(delegate == null);
                // getClass throws if the sniffer is null; this point is reached only when init did
                // not already pick the generic extractor, which happens only when a sniffer
                // exists.
                heifSniffer.getClass();
                // If the HEIF check recognises the input, the specific sniffer is the delegate;
                // otherwise the generic SniffingExtractor is.
                this.delegate = FormatSniffer.sniffHeif(input, true) ? heifSniffer : this.signature;
                // Resetting the peek lets the chosen delegate start reading from the same bytes
                // the check just peeked.
                input.resetPeekPosition();
                if (this.pendingSeek != null) {
                    // The stored seek is replayed before init so the delegate starts at the
                    // requested position.
                    this.delegate.seek((Long) this.pendingSeek.first, (Long) this.pendingSeek.second);
                    this.pendingSeek = null;
                }
                // Throws if init has not supplied an output yet.
                this.output.getClass();
                this.delegate.init(this.output);
            }
            return this.delegate.read(input, seekPosition);
        } else {
            if (this.delegate == null) {
                var extractor = (JpegSniffer) sniffer;

                PlayerUtils.checkStateFlag(delegate == null);
                extractor.getClass();
                // Same choice for JPEG: the specific sniffer if its own sniff accepts the input,
                // else the generic extractor.
                this.delegate = extractor.sniff(input) ? extractor : this.signature;
                input.resetPeekPosition();
                if (this.pendingSeek != null) {
                    this.delegate.seek((Long) this.pendingSeek.first, (Long) this.pendingSeek.second);
                    this.pendingSeek = null;
                }
                this.output.getClass();
                this.delegate.init(this.output);
            }
            return this.delegate.read(input, seekPosition);
        }
    }

    @Override
    public void release() {
        // Only the format-specific sniffer is released here, when one exists.
        if (type == 0) {
            var sniffer = (HeifSniffer) this.sniffer;
            if (sniffer != null) sniffer.release();
        } else {
            var sniffer = (JpegSniffer) this.sniffer;
            if (sniffer != null) sniffer.release();
        }
    }
}
