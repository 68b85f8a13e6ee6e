/*
 * Draws a rounded overlay for the player's playback speed in one of two modes, chosen by
 * showLabel. In slider mode it draws 0.25 and 4 end labels, ticks at SPEED_STEPS and a knob at
 * speed; in label mode it draws a compact pill holding only the speed text. Both modes draw the
 * animated arrow-and-number label through drawSpeedLabel, which keeps requesting frames while the
 * view is visible. Setting speed or showing the view calls scheduleAutoHide, which returns to
 * slider mode and posts hideRunnable for 2 seconds later; hiding or detaching the view cancels
 * that post.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.os.SystemClock
import android.view.View
import app.hedgehog.grabber.R
import app.hedgehog.grabber.ui.MediaPlayerActivity
import kotlin.math.abs
import kotlin.math.min

class PlaybackSpeedView(
    activity: MediaPlayerActivity,
    baseColor: Int
) : View(activity) {
    private val density = resources.displayMetrics.density
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Keeps the RGB of baseColor but always uses alpha 225, whatever alpha baseColor had.
        color = Color.argb(225, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor))
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(110, 255, 255, 255)
        strokeWidth = density * 2f
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = PlayerControls.accentColor
        strokeWidth = density * 2f
    }
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = PlayerControls.accentColor }
    private val tickTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 10f * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 13f * resources.displayMetrics.scaledDensity
    }
    private val speedTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 12f * resources.displayMetrics.scaledDensity
        typeface = Typeface.DEFAULT_BOLD
    }
    private val infoTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 15f * resources.displayMetrics.scaledDensity
        typeface = Typeface.DEFAULT_BOLD
    }
    private val bounds = RectF()
    private val arrowPath = Path()
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val colorEvaluator = ArgbEvaluator()
    @JvmField
    var showLabel = false
    /**
     * Declared before the init block because setting visibility there goes through the overridden
     * setVisibility, which already reads this runnable.
     */
    private val hideRunnable = DispatchRunnable2(this, 1)

    var speed: Float = 2.0f
        set(value) {
            // An unchanged speed returns early, so it neither rewrites the description nor
            // restarts the hide timer.
            if (field == value) {
                return
            }
            field = value
            contentDescription =
                "${context.getString(R.string.player_speed)} ${MediaParsingUtils.formatFloat(value)}"
            scheduleAutoHide()
        }

    init {
        visibility = GONE
        isClickable = false
        contentDescription =
            "${activity.getString(R.string.player_speed)} ${MediaParsingUtils.formatFloat(speed)}"
        accessibilityLiveRegion = ACCESSIBILITY_LIVE_REGION_POLITE
    }

    private fun drawSpeedLabel(
        canvas: Canvas,
        paint: Paint,
        arrowSize: Float,
        centerX: Float,
        centerY: Float
    ) {
        val text = MediaParsingUtils.formatFloat(speed)
        val gap = 6f * density
        val arrowWidth = arrowSize * 2.2f
        // Centres the whole group: two arrows spanning 2.2 arrow sizes (the second starts 1.2
        // sizes after the first), a gap, then the text.
        val textX = centerX - (arrowWidth + gap + paint.measureText(text)) / 2f
        val phase = SystemClock.uptimeMillis() % 900L / 900f
        repeat(2) { index ->
            val left = textX + index * arrowSize * 1.2f
            arrowPath.reset()
            arrowPath.moveTo(left, centerY - arrowSize)
            arrowPath.lineTo(left + arrowSize, centerY)
            arrowPath.lineTo(left, centerY + arrowSize)
            arrowPath.close()
            // phase cycles 0..1 every 900 ms and each arrow lags by a third; the double modulo
            // wraps negatives into 0..1. E.g. phase 0.2, second arrow: 0.2 − 0.333 wraps to 0.867,
            // so alpha = 1 − 0.367·2 ≈ 0.27.
            val wave = (((phase - index / 3f) % 1f) + 1f) % 1f
            val alpha = (1f - abs(wave - 0.5f) * 2f).coerceIn(0f, 1f)
            arrowPaint.color = colorEvaluator.evaluate(
                alpha,
                Color.WHITE,
                PlayerControls.accentColor
            ) as Int
            // Arrow alpha runs from 110 when dim to 255 at the peak, while its colour blends from
            // white to the accent.
            arrowPaint.alpha = (110f + alpha * 145f).toInt()
            canvas.drawPath(arrowPath, arrowPaint)
        }
        // Moves the baseline so the text's vertical middle sits on centerY; ascent is negative.
        val y = centerY - (paint.descent() + paint.ascent()) / 2f
        canvas.drawText(text, textX + arrowWidth + gap, y, paint)
        if (visibility == VISIBLE) {
            // Requesting another frame while visible keeps the arrow animation running; once
            // hidden, drawing stops asking.
            postInvalidateOnAnimation()
        }
    }

    fun scheduleAutoHide() {
        // Removing first leaves at most one pending hide, so each call restarts the 2 second
        // countdown.
        removeCallbacks(hideRunnable)
        if (showLabel) {
            showLabel = false
            // Leaving label mode changes the measured size, so a new layout is needed, not just a
            // redraw.
            requestLayout()
        }
        invalidate()
        if (visibility == VISIBLE) {
            postDelayed(hideRunnable, 2000L)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(hideRunnable)
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val width = this.width.toFloat()
        val height = this.height.toFloat()
        bounds.set(0f, 0f, width, height)
        canvas.drawRoundRect(bounds, height / 2f, height / 2f, backgroundPaint)
        if (showLabel) {
            drawSpeedLabel(canvas, infoTextPaint, 7f * density, width / 2f, height / 2f)
            return
        }
        val margin = 16f * density
        val center = height / 2f
        val slowLabel = MediaParsingUtils.formatFloat(0.25f)
        val fastLabel = MediaParsingUtils.formatFloat(4.0f)
        val labelY = center - (labelPaint.descent() + labelPaint.ascent()) / 2f
        canvas.drawText(slowLabel, margin, labelY, labelPaint)
        canvas.drawText(fastLabel, width - margin - labelPaint.measureText(fastLabel), labelY, labelPaint)
        val start = margin + labelPaint.measureText(slowLabel) + 10f * density
        val end = width - margin - labelPaint.measureText(fastLabel) - 10f * density
        // Slider maps the 0.25x..4x range onto the track
        val knobX = start + (speed - 0.25f) * (end - start) / 3.75f
        canvas.drawLine(start, center, end, center, linePaint)
        canvas.drawLine(start, center, knobX, center, progressPaint)
        SPEED_STEPS.forEach { speedStep ->
            val x = start + (speedStep - 0.25f) * (end - start) / 3.75f
            canvas.drawCircle(x, center, 2.5f * density, knobPaint)
            // Float equality: only a speed exactly equal to a step highlights that tick, e.g. the
            // default 2.0 highlights "2".
            tickTextPaint.color = if (speedStep == speed) {
                PlayerControls.accentColor
            } else {
                Color.WHITE
            }
            canvas.drawText(MediaParsingUtils.formatFloat(speedStep), x, center - 9f * density, tickTextPaint)
        }
        canvas.drawCircle(knobX, center, 6f * density, thumbPaint)
        drawSpeedLabel(
            canvas,
            speedTextPaint,
            4.5f * density,
            width / 2f,
            height - 13f * density
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (showLabel) {
            val text = MediaParsingUtils.formatFloat(speed)
            val width = infoTextPaint.measureText(text) +
                (6f * density + (7f * density * 2.2f + 14f * density * 2))
            // Width is the text plus the 6 dp gap, the 2.2 spans of the 7 dp arrows and 14 dp
            // padding on each side, matching the arrow size onDraw uses in label mode.
            setMeasuredDimension(width.toInt(), (36f * density).toInt())
            return
        }
        val desired = (360f * density).toInt()
        // A size of zero is treated as unbounded, so the width then becomes the full 360 dp.
        val available = MeasureSpec.getSize(widthMeasureSpec).takeIf { it > 0 } ?: Int.MAX_VALUE
        setMeasuredDimension(min(desired, available), (62f * density).toInt())
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            scheduleAutoHide()
        } else {
            removeCallbacks(hideRunnable)
        }
    }

    companion object {
        /**
         * Tick positions only; the 0.25 and 4 track ends are drawn as text labels, not ticks.
         */
        val SPEED_STEPS = floatArrayOf(0.5f, 1f, 1.5f, 2f, 2.5f, 3f)
    }
}
