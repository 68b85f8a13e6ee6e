/*
 * Turns a touch gesture into a drag-and-drop of a link. A down event records the start point. A
 * move past the slop while the shared armed flag is set starts a drag that carries the payload URL
 * as plain text. The flag and the coordinates live in holder objects passed in, so they are shared
 * with whoever holds them. This listener only ever clears the flag.
 */
package unnamed;

import android.content.ClipData;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public final class DragStartListener implements View.OnTouchListener {
    public final BoolRef armed;
    public final TouchAxis downX;
    public final TouchAxis downY;
    /**
     * Straight-line distance, in the event's pixel units, that the finger must travel from the
     * down point before a drag starts.
     */
    public final int touchSlop;
    public final StartPageView callbacks;
    public final String clipLabel;
    public final DragPayload payload;
    public final TextView dragView;
    public final int localState;

    public DragStartListener(BoolRef dragArmed, TouchAxis touchAxis, TouchAxis touchAxis2, int i, StartPageView startPageView, String str, DragPayload dragPayload, TextView textView, int i2) {
        this.armed = dragArmed;
        this.downX = touchAxis;
        this.downY = touchAxis2;
        this.touchSlop = i;
        this.callbacks = startPageView;
        this.clipLabel = str;
        this.payload = dragPayload;
        this.dragView = textView;
        this.localState = i2;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        BoolRef dragArmed = this.armed;
        TouchAxis touchAxis = this.downX;
        TouchAxis touchAxis2 = this.downY;
        // The codes are MotionEvent's: 0 is down, 1 up, 2 move and 3 cancel. Up and cancel fall
        // through to the disarm below, and every path returns false so the view's other touch
        // handling still runs.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked == 2) {
                    // For example, a down at (10,10) and a move to (13,14) give a hypot of 5, so a
                    // slop of 8 does nothing yet.
                    if (dragArmed.value && Math.hypot(motionEvent.getX() - touchAxis.value, motionEvent.getY() - touchAxis2.value) > this.touchSlop) {
                        // The flag is cleared first so later moves in the same gesture cannot
                        // start a second drag.
                        dragArmed.value = false;
                        MenuPopup menuPopup = this.callbacks.pendingRefresh;
                        if (menuPopup != null) {
                            menuPopup.dismiss();
                        }
                        String str = this.payload.url;
                        view.startDragAndDrop(ClipData.newPlainText(this.clipLabel, str), new View.DragShadowBuilder(this.dragView), this.localState, 0);
                        view.setAlpha(0.35f);
                    }
                    return false;
                } else if (actionMasked != 3) {
                    return false;
                }
            }
            dragArmed.value = false;
            return false;
        }
        // Each new gesture starts disarmed, and its down point becomes the origin for the slop
        // test.
        dragArmed.value = false;
        touchAxis.value = motionEvent.getX();
        touchAxis2.value = motionEvent.getY();
        return false;
    }
}
