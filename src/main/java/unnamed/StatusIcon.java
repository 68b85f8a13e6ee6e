/*
 * Custom view that draws a round status badge for a DownloadState and keeps its accessibility text
 * in step. setState picks the color through colorFor and a string resource, then invalidates so
 * onDraw repaints. onDraw works in a 40 by 40 unit space: it scales the canvas to the view and
 * fills a faint circle in the state color. It then strokes one glyph, chosen by the case numbers
 * from WhenMappings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;

public final class StatusIcon extends View {
    public DownloadState state;
    /**
     * Cached so onDraw does not query the palette on every frame.
     */
    public int stateColor;

    /**
     * Built once in the 40-unit space and reused by every draw.
     */
    public final Path trashPath;
    public final Path arrowPath;
    public final Path checkPath;

    public final Paint paint;

    public StatusIcon(MainActivity mainActivity) {
        super(mainActivity);
        Path check = new Path();
        check.moveTo(10.0f, 20.0f);
        check.lineTo(17.0f, 26.0f);
        check.lineTo(30.0f, 13.0f);
        this.checkPath = check;
        Path arrow = new Path();
        arrow.moveTo(13.0f, 19.0f);
        arrow.lineTo(20.0f, 26.0f);
        arrow.lineTo(27.0f, 19.0f);
        this.arrowPath = arrow;
        Path trash = new Path();
        trash.moveTo(14.0f, 17.0f);
        trash.lineTo(15.5f, 29.0f);
        trash.lineTo(24.5f, 29.0f);
        trash.lineTo(26.0f, 17.0f);
        this.trashPath = trash;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the circles and round caps.
        this.paint = new Paint(1);
        this.state = DownloadState.QUEUED;
        this.stateColor = colorFor(DownloadState.QUEUED);
        // Calling setState, rather than only assigning fields, also sets the content description.
        setState(this.state);
        // 1 is IMPORTANT_FOR_ACCESSIBILITY_YES, so screen readers announce the description.
        setImportantForAccessibility(1);
    }

    public static int colorFor(DownloadState streamState) {
        // null maps to -1 and a state with no case number maps to 0; both get the inactive color.
        switch (streamState == null ? -1 : WhenMappings.$EnumSwitchMapping$0[streamState.ordinal()]) {
            case 1:
                return ThemeColors.palette().colorFor(ThemeColor.success);
            case 2:
                return ThemeColors.palette().colorFor(ThemeColor.paused);
            case 3:
                return ThemeColors.palette().colorFor(ThemeColor.running);
            case 4:
                return ThemeColors.palette().colorFor(ThemeColor.queued);
            case 5:
                return ThemeColors.palette().colorFor(ThemeColor.danger);
            // FAILED and MISSING share the danger color and differ only in glyph.
            case 6:
                return ThemeColors.palette().colorFor(ThemeColor.danger);
            default:
                return ThemeColors.palette().colorFor(ThemeColor.inactive);
        }
    }

    public final void setState(DownloadState streamState) {
        this.state = streamState;
        this.stateColor = colorFor(streamState);
        Context context = getContext();
        // Default text for null and for states without a case number.
        int i = R.string.status_cancelled;
        if (streamState != null) {
            switch (WhenMappings.$EnumSwitchMapping$0[streamState.ordinal()]) {
                case 1:
                    i = R.string.status_done;
                    break;
                case 2:
                    i = R.string.status_paused;
                    break;
                case 3:
                    i = R.string.status_running;
                    break;
                case 4:
                    i = R.string.status_queued;
                    break;
                case 5:
                    i = R.string.status_failed_icon;
                    break;
                case 6:
                    i = R.string.file_deleted;
                    break;
            }
        }
        setContentDescription(context.getString(i));
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        PlayerUtils.requireNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        canvas.save();
        // Each axis is scaled on its own to stretch the 40-unit drawing over the view. An 80 by 80
        // view scales by 2, so the radius-19 circle spans 76 pixels with a 2-pixel margin.
        canvas.scale(((float) getWidth()) / 40.0f, ((float) getHeight()) / 40.0f);
        Paint paint = this.paint;
        Paint.Style fill = Paint.Style.FILL;
        paint.setStyle(fill);
        // Alpha 37 of 255, about 15% opacity, tints the background with the state color.
        paint.setColor(Color.argb(37, Color.red(this.stateColor), Color.green(this.stateColor), Color.blue(this.stateColor)));
        canvas.drawCircle(20.0f, 20.0f, 19.0f, paint);
        paint.setColor(this.stateColor);
        paint.setStrokeWidth(3.0f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Glyphs are outlines, but the pause bars and the alert dot switch back to fill; that is
        // why each draw first sets the style to FILL.
        paint.setStyle(Paint.Style.STROKE);
        DownloadState streamState = this.state;
        int stateCase = streamState == null ? -1 : WhenMappings.$EnumSwitchMapping$0[streamState.ordinal()];
        if (stateCase == 1) {
            canvas.drawPath(this.checkPath, paint);
        } else {
            if (stateCase == 2) {
                paint.setStyle(fill);
                canvas.drawRoundRect(13.0f, 11.0f, 17.0f, 29.0f, 1.0f, 1.0f, paint);
                canvas.drawRoundRect(23.0f, 11.0f, 27.0f, 29.0f, 1.0f, 1.0f, paint);
            } else if (stateCase != 3) {
                if (stateCase == 4) {
                    canvas.drawCircle(20.0f, 20.0f, 10.0f, paint);
                    canvas.drawLine(20.0f, 13.0f, 20.0f, 20.0f, paint);
                    canvas.drawLine(20.0f, 20.0f, 25.0f, 23.0f, paint);
                } else if (stateCase != 5) {
                    if (stateCase != 6) {
                        // Null and states without a case number draw an X.
                        canvas.drawLine(14.0f, 14.0f, 26.0f, 26.0f, paint);
                        canvas.drawLine(26.0f, 14.0f, 14.0f, 26.0f, paint);
                    } else {
                        canvas.drawLine(12.0f, 15.0f, 28.0f, 15.0f, paint);
                        canvas.drawLine(17.0f, 12.0f, 23.0f, 12.0f, paint);
                        canvas.drawPath(this.trashPath, paint);
                        canvas.drawLine(18.0f, 20.0f, 18.0f, 26.0f, paint);
                        canvas.drawLine(22.0f, 20.0f, 22.0f, 26.0f, paint);
                    }
                } else {
                    canvas.drawLine(20.0f, 11.0f, 20.0f, 23.0f, paint);
                    paint.setStyle(fill);
                    canvas.drawCircle(20.0f, 29.0f, 2.0f, paint);
                }
            } else {
                canvas.drawLine(20.0f, 9.0f, 20.0f, 26.0f, paint);
                canvas.drawPath(this.arrowPath, paint);
                canvas.drawLine(11.0f, 31.0f, 29.0f, 31.0f, paint);
            }
        }
        // Undoes the scale so it does not carry into later drawing on this canvas.
        canvas.restore();
    }

    /** Case numbers of the states, as the switches above use them (CANCELLED has none). */
    static final class WhenMappings {
        /**
         * Entries default to 0, so a state missing from the order list falls to every switch's
         * default branch.
         */
        static final int[] $EnumSwitchMapping$0 = new int[DownloadState.values().length];

        static {
            DownloadState[] order = {DownloadState.DONE, DownloadState.PAUSED, DownloadState.RUNNING, DownloadState.QUEUED,
                    DownloadState.FAILED, DownloadState.MISSING};
            // Case numbers start at 1 so that 0 stays free for unmapped states.
            for (int i = 0; i < order.length; i++) $EnumSwitchMapping$0[order[i].ordinal()] = i + 1;
        }
    }
}
