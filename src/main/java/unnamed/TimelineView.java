/*
 * Setters store a value and invalidate. onDraw turns times into x positions with xOf, and touches
 * go the other way through timeAt. During a drag the view owns positionMs: the scrubbing flag
 * makes setPosition ignore outside updates, so they do not pull the scrubber from under the
 * finger.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The player's timeline: a bar with the played, buffered and unplayed parts and a scrubber. A
 * drag on it moves the scrubber and tells the scrub listeners.
 */
public final class TimelineView extends View {
    /**
     * Being a set, a listener added twice is called once, and iteration works on a snapshot, so a
     * listener may remove itself inside a callback.
     */
    public final CopyOnWriteArraySet<ScrubListener> scrubListeners = new CopyOnWriteArraySet<>();
    public final Paint playedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint scrubberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bufferedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint unplayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public long durationMs;
    public long positionMs;
    public long bufferedPositionMs;
    /**
     * True from ACTION_DOWN until UP or CANCEL; meanwhile setPosition is ignored and the scrubber
     * radius grows from 6 to 8 dp.
     */
    public boolean scrubbing;
    public final float density;

    public TimelineView(Context context, int defStyle) {
        super(context, null, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        setFocusable(true);
    }

    public void setPlayedColor(int color) {
        playedPaint.setColor(color);
        invalidate();
    }

    public void setScrubberColor(int color) {
        scrubberPaint.setColor(color);
        invalidate();
    }

    public void setBufferedColor(int color) {
        bufferedPaint.setColor(color);
        invalidate();
    }

    public void setUnplayedColor(int color) {
        unplayedPaint.setColor(color);
        invalidate();
    }

    public void setDuration(long durationMs) {
        this.durationMs = durationMs;
        invalidate();
    }

    /** Moves the scrubber, except while the user drags it. */
    public void setPosition(long positionMs) {
        if (!scrubbing) {
            this.positionMs = positionMs;
            invalidate();
        }
    }

    public void setBufferedPosition(long bufferedPositionMs) {
        this.bufferedPositionMs = bufferedPositionMs;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height wraps to 26 dp unless the parent imposes a size; width takes what the parent
        // offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (26 * density), heightMeasureSpec));
    }

    /**
     * The track sits 6 dp inside the padding on each side, leaving room for the scrubber circle.
     * Example at density 1, no padding, view width 212, duration 1000: left 6, track width 200,
     * time 250 gives x 56. Times are clamped to 0..duration, and a zero duration puts every time
     * at the left edge.
     */
    private float xOf(long timeMs) {
        float left = getPaddingLeft() + 6 * density;
        float width = getWidth() - getPaddingRight() - 6 * density - left;
        return durationMs <= 0 ? left : left + width * Math.min(Math.max(timeMs, 0), durationMs) / durationMs;
    }

    private long timeAt(float x) {
        float left = getPaddingLeft() + 6 * density;
        // Inverse of xOf: width is floored at 1 so a zero-width view cannot divide by zero, and
        // the clamped fraction makes touches beyond either end give 0 or the full duration; x 56
        // in the example above gives 250.
        float width = Math.max(getWidth() - getPaddingRight() - 6 * density - left, 1);
        return (long) (durationMs * MathUtils.clamp((x - left) / width, 0f, 1f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        float half = 2 * density;
        canvas.drawRect(xOf(0), center - half, xOf(durationMs), center + half, unplayedPaint);
        canvas.drawRect(xOf(positionMs), center - half, xOf(bufferedPositionMs), center + half, bufferedPaint);
        canvas.drawRect(xOf(0), center - half, xOf(positionMs), center + half, playedPaint);
        canvas.drawCircle(xOf(positionMs), center, (scrubbing ? 8 : 6) * density, scrubberPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no duration there is no time to map a touch to, so the event is declined.
        if (!isEnabled() || durationMs <= 0) {
            return false;
        }
        long time = timeAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture away mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                scrubbing = true;
                // Set directly, since setPosition would now be blocked by the scrubbing flag.
                positionMs = time;
                for (ScrubListener listener : scrubListeners) {
                    listener.onScrubStart(this, time);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrubbing) {
                    positionMs = time;
                    for (ScrubListener listener : scrubListeners) {
                        listener.onScrubMove(this, time);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrubbing) {
                    scrubbing = false;
                    // Both UP and CANCEL end scrubbing; listeners learn which one it was.
                    boolean canceled = event.getActionMasked() == MotionEvent.ACTION_CANCEL;
                    for (ScrubListener listener : scrubListeners) {
                        listener.onScrubStop(this, time, canceled);
                    }
                }
                break;
            default:
                break;
        }
        // Returning true for every handled event keeps the rest of the gesture coming to this
        // view.
        invalidate();
        return true;
    }
}
