/*
 * Follows one finger on the header: down stores the raw screen Y, each move shifts the sheet's
 * container by the distance travelled, and lifting or cancelling either dismisses the sheet or
 * animates the container back to rest.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags a sheet down by its header. Let go past a quarter of its height it is dismissed;
 * otherwise it slides back.
 */
public final class SheetTouchListener implements View.OnTouchListener {
    public final BottomSheetDialog sheet;
    private float startY;

    public SheetTouchListener(BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        View container = sheet.sheetContainer;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so dragging upward never lifts the sheet above where it rests; a
                // finger 40 px above its start leaves translation at 0.
                container.setTranslationY(Math.max(0f, event.getRawY() - startY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is judged like a release; with an 800 px container, 201 px of drag
                // dismisses while 200 px slides back.
                if (container.getTranslationY() > container.getHeight() / 4f) {
                    sheet.dismissAnimated();
                } else {
                    container.animate().translationY(0f).setDuration(150L).start();
                }
                return true;
            default:
                return false;
        }
    }
}
