/*
 * Base for a renderer that pulls samples from a SampleStream and keeps its own reading position
 * and source duration. enable must run first: it installs the stream, stream offset and media
 * period, recomputes durationUs and calls onStreamChanged. readSourceSample and resetPosition then
 * use the stream and throw NullPointerException if it was never set. readSourceSample shifts
 * stream timestamps by streamOffsetUs into renderer time and advances readingPositionUs, where
 * Long.MIN_VALUE means the end of the stream was read. Subclasses plug in through the abstract
 * methods and the empty on* hooks.
 */
package unnamed;

public abstract class BaseRenderer implements ListenerCallback {
    public Clock clock;
    public int rendererState;
    public MediaMetricsSession trackHolder;
    public HandlerFactory timeline;
    public int trackState;
    public SampleStream stream;
    public Format[] formats;
    /**
     * Added to every sample time and subsample offset read from the stream; resetPosition
     * subtracts it to seek in stream time.
     */
    public long streamOffsetUs;
    public long resetPositionUs;
    public boolean streamFinal;
    /**
     * Set while createRendererException calls supportsFormat, so a nested call does not query
     * support again.
     */
    public boolean inErrorGuard;
    public Item2 mediaPeriodId;
    public ListenerHolder listenerHolder;
    /**
     * Guards reads and writes of listenerHolder.
     */
    public final Object lock = new Object();
    public final int index;

    public final MultiTypeHolder formatHolder;
    /**
     * Long.MIN_VALUE marks that the end-of-stream sample was read; otherwise it holds the largest
     * sample time seen since the last enable or reset.
     */
    public long readingPositionUs;
    public Timeline timelineState;
    public long durationUs;

    public BaseRenderer(int index) {
        this.index = index;
        this.formatHolder = new MultiTypeHolder();
        this.readingPositionUs = Long.MIN_VALUE;
        this.timelineState = Timeline.EMPTY_TIMELINE;
        // One above Long.MIN_VALUE; it is the same "no duration" value that updateSourceDurationUs
        // writes when no period matches.
        this.durationUs = -9223372036854775807L;
    }

    public static int combineSupport(int p0, int p1, int p2, int p3) {
        // Always sets bit 128 on top of the given bits, e.g. combineSupport(4, 0, 0, 0) gives 132.
        return p0 | p1 | p2 | 128 | p3;
    }

    public static boolean isFormatSupportedFlag(int format_support, boolean allow_limited_support) {
        // Only the low three bits hold the level: 132 & 7 is 4 and passes, while 131 & 7 is 3 and
        // passes only with allow_limited_support.
        int support_level = format_support & 7;
        if (support_level == 4) {
            return true;
        }
        if (allow_limited_support && support_level == 3) {
            return true;
        }
        return false;
    }

    public final int readSourceSample(MultiTypeHolder holder, BaseState item, int format10bit) {
        // Bit 1 of the flags asks for a peek, which leaves readingPositionUs untouched.
        boolean peek = (format10bit & 1) != 0;
        SampleStream stream = this.stream;
        // Throws NullPointerException here if enable has not set a stream.
        stream.getClass();
        int readFlag = stream.readData(holder, item, format10bit);
        // -4 means a sample was written into item; -5 means a Format was written into
        // holder.value.
        if (readFlag == -4) {
            // Flag 4 on the sample marks end of stream; -3 is returned in place of -4 until
            // streamFinal is set.
            if (item.hasFlag(4)) {
                if (!peek) {
                    this.readingPositionUs = Long.MIN_VALUE;
                }
                if (this.streamFinal) {
                    return -4;
                }
                return -3;
            }
            // Moves stream time into renderer time, e.g. offset 1000000 and sample time 500 give
            // 1000500; max keeps the position from going backwards.
            item.timeUs += this.streamOffsetUs;
            if (!peek) {
                this.readingPositionUs = Math.max(this.readingPositionUs, item.timeUs);
            }
            return readFlag;
        } else if (readFlag == -5) {
            Format fmt = (Format) holder.value;
            fmt.getClass();
            long subsampleOffsetUs = fmt.subsampleOffsetUs;
            // Long.MAX_VALUE means no subsample offset and is left as is; otherwise a rebuilt
            // Format carries the offset shifted by streamOffsetUs.
            if (subsampleOffsetUs != Long.MAX_VALUE) {
                FormatBuilder builder = fmt.buildUpon();
                builder.subsampleOffsetUs = this.streamOffsetUs + subsampleOffsetUs;
                holder.value = new Format(builder);
            }
        }
        return readFlag;
    }

    public abstract void render(long j, long j2);

    public final void enable(Format[] formats, SampleStream stream, long j, long j2, Item2 item2) {
        // Rejects installing a stream while the current one is marked final.
        PlayerUtils.checkStateFlag(!this.streamFinal);
        this.stream = stream;
        this.mediaPeriodId = item2;
        // Runs after mediaPeriodId is assigned because the duration lookup reads it.
        updateSourceDurationUs();
        // A position already recorded is kept; only the end-of-stream value is replaced by the
        // start position j.
        if (this.readingPositionUs == Long.MIN_VALUE) {
            this.readingPositionUs = j;
        }
        this.formats = formats;
        this.streamOffsetUs = j2;
        onStreamChanged(formats, j, j2, item2);
    }

    public final void resetPosition(long j, boolean z, boolean z2) {
        boolean isAhead;
        this.streamFinal = false;
        this.resetPositionUs = j;
        this.readingPositionUs = j;
        if (z2) {
            isAhead = true;
        } else {
            SampleStream mediaPeriod = this.stream;
            mediaPeriod.getClass();
            // Seeks in stream time; the hook's third argument is true when z2 forces it or when
            // any data was skipped.
            int skipCount = mediaPeriod.skipData(j - this.streamOffsetUs);
            if (skipCount != 0) {
                isAhead = true;
            } else {
                isAhead = false;
            }
        }
        onPositionReset(j, z, isAhead);
    }

    public void setPlaybackSpeed(float f, float f2) {
    }

    public abstract int supportsFormat(Format fmt);

    public int getCapabilities() {
        return 0;
    }

    public boolean isReadyAt(long j) {
        return false;
    }

    public final void updateSourceDurationUs() {
        // Falls back to the no-duration value when the timeline is empty, there is no period id,
        // or the period uid is not in the timeline.
        if (this.timelineState.isEmpty() || this.mediaPeriodId == null) {
            this.durationUs = -9223372036854775807L;
            return;
        }
        int periodIndex = this.timelineState.getIndexOfPeriod(this.mediaPeriodId.periodUid);
        if (periodIndex == -1) {
            this.durationUs = -9223372036854775807L;
            return;
        }
        Period period = this.timelineState.getPeriod(periodIndex, new Period(), false);
        this.durationUs = period.durationUs;
        // For an ad the duration is that ad's own length; for content followed by an ad group it
        // ends at that group's time, unless the group time is Long.MIN_VALUE.
        if (this.mediaPeriodId.adGroupIndex != -1) {
            AdGroup adGroup = period.adPlaybackState.getAdGroup(this.mediaPeriodId.adGroupIndex);
            this.durationUs = adGroup.durationsUs[this.mediaPeriodId.adIndexInAdGroup];
        } else if (this.mediaPeriodId.nextAdGroupIndex != -1) {
            long adGroupTimeUs = period.adPlaybackState.getAdGroup(this.mediaPeriodId.nextAdGroupIndex).timeUs;
            if (adGroupTimeUs != Long.MIN_VALUE) {
                this.durationUs = adGroupTimeUs;
            }
        }
    }

    public MediaClock getMediaClock() {
        return null;
    }

    @Override
    public void handleMessage(int type, Object obj) {
    }

    public final MessageWrapper createRendererException(Throwable exception, Format fmt, boolean z, int type) {
        int format_support = 0;
        // A null format, or a nested call while the guard is set, is reported with level 4 without
        // calling supportsFormat.
        if (fmt == null || this.inErrorGuard) {
            format_support = 4;
        } else {
            this.inErrorGuard = true;
            try {
                // Only the level bits are kept; the finally block clears the guard even when
                // supportsFormat throws.
                format_support = supportsFormat(fmt) & 7;
            } catch (Exception e) {
                // A renderer exception while querying support counts as unsupported.
                if (!(e instanceof MessageWrapper)) {
                    throw e;
                }
                format_support = 4;
            } finally {
                this.inErrorGuard = false;
            }
        }
        return new MessageWrapper(1, exception, type, getName(), this.rendererState, fmt, format_support, this.mediaPeriodId, z);
    }

    public abstract String getName();

    public final boolean hasReadStreamToEnd() {
        return this.readingPositionUs == Long.MIN_VALUE;
    }

    public abstract boolean isEnded();

    public abstract boolean isReady();

    public final boolean isCurrentStreamFinal() {
        // Once the end was read the answer is streamFinal; before that it defers to the stream's
        // isReady.
        if (hasReadStreamToEnd()) {
            return this.streamFinal;
        }
        SampleStream mediaPeriod = this.stream;
        mediaPeriod.getClass();
        return mediaPeriod.isReady();
    }

    public abstract void onPositionReset(long j, boolean z, boolean z2);

    public long getDurationToProgressUs(long j, long j2) {
        // Asks for the next call after 1 second (1000000 us) when trackState is 1 and the renderer
        // is ready or ended, otherwise after 10 ms.
        if (this.trackState == 1 && (isReady() || isEnded())) {
            return 1000000L;
        }
        return 10000L;
    }

    public void onEnabled(boolean z, boolean z2) {
    }

    public abstract void onDisabled();

    public void onDetach() {
    }

    public void onAttach() {
    }

    public void onStreamChanged(Format[] fmtArr, long j, long j2, Item2 item2) {
    }

    public void onStart() {
    }

    public final void maybeNotifyListener() {
        ListenerHolder listenerHolder;
        // The holder is copied under the lock so the check below works on one consistent
        // reference.
        synchronized (this.lock) {
            listenerHolder = this.listenerHolder;
        }
        if (listenerHolder != null) {
            listenerHolder.listener.getClass();
        }
    }

    public void onStop() {
    }

    public void onReset() {
    }

    public void onRelease() {
    }
}
