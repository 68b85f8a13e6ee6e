/*
 * Serves as the key listener for two dialogs, chosen by index. Index 0 closes a BottomSheetDialog
 * with the back key, and any other index feeds digit and delete keys to a PinDialog. The listener
 * is cast on each event, so its type must match the index.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class KeyEventDispatcher implements DialogInterface.OnKeyListener {

  // Maps KEYCODE_0..KEYCODE_9 to '0'..'9'.
  private static final int DIGIT_KEY_0_OFFSET = 41;
  // Maps KEYCODE_NUMPAD_0..KEYCODE_NUMPAD_9 to '0'..'9'.
  private static final int NUMPAD_KEY_0_OFFSET = 96;

  public final int index;
  public final Object listener;

  public KeyEventDispatcher(Object listener, int index) {
    this.index = index;
    this.listener = listener;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    switch (index) {
      case 0: {
        // Both the down and up events of BACK are consumed, so the dialog's default back handling
        // never runs; dismissal happens only on release.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          if (event.getAction() == KeyEvent.ACTION_UP) {
            ((BottomSheetDialog) listener).dismissAnimated();
          }
          return true;
        }
        return false;
      }
      default: {
        // Key-up events, and any key other than digits and DEL, return false and fall through to
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          // Example: KEYCODE_0 is 7, and 7 + 41 = 48, the char '0'; KEYCODE_NUMPAD_0 is 144, and
          // 144 - 96 = 48.
          if (KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) {
            ((PinDialog) listener).addDigit((char) (keyCode + DIGIT_KEY_0_OFFSET));
            return true;
          }
          if (KeyEvent.KEYCODE_NUMPAD_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            ((PinDialog) listener).addDigit((char) (keyCode - NUMPAD_KEY_0_OFFSET));
            return true;
          }
          if (keyCode == KeyEvent.KEYCODE_DEL) {
            ((PinDialog) listener).deleteLastDigit();
            return true;
          }
        }
        return false;
      }
    }
  }
}
