/*
 * Handles PIN input for a PinDialog. Mode 0 slides the dots row back to translation 0 over 50 ms.
 * Any other mode processes the entered PIN according to the dialog's PinStep: it moves between
 * create and repeat steps, or hands confirmed input to a background thread.
 */
package unnamed;

import app.hedgehog.grabber.R;

public final class PinEntryTask implements Runnable {

    public final int mode;
    public final PinDialog pinActivity;

    public PinEntryTask(PinDialog pinActivity, int mode) {
        this.mode = mode;
        this.pinActivity = pinActivity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        PinDialog pinDialog = this.pinActivity;
        switch (mode) {
            case 0:
                pinDialog.dotsRow.animate().translationX(0f).setDuration(50).start();
                return;
            default:
                // Handle a fully entered PIN according to the current step.
                String pin = pinDialog.entered;
                // Does nothing unless the dialog is showing, input is unlocked and
                // MediaWatcher.isValid accepts the PIN.
                if (pinDialog.dialog.isShowing() && !pinDialog.inputLocked) {
                    Object watcherState = MediaWatcher.d;
                    if (MediaWatcher.isValid(pin)) {
                        // The entry is cleared before branching, so every step starts the next
                        // input empty.
                        pinDialog.entered = "";
                        PinStep step = pinDialog.mode;
                        switch (step) {
                            case CREATE:
                            case CREATE_DECOY:
                                // The first entry is kept in pendingText, and the step moves to
                                // its repeat form with the same decoy flag.
                                pinDialog.pendingText = pin;
                                pinDialog.mode = pinDialog.mode.getSettingDecoyPin() ? PinStep.REPEAT_DECOY : PinStep.REPEAT;
                                pinDialog.refreshUi();
                                break;
                            case REPEAT:
                            case REPEAT_DECOY:
                                boolean matches = pin.equals(pinDialog.pendingText);
                                // pendingText is cleared on both match and mismatch; a mismatch
                                // sends the user back to the matching create step.
                                pinDialog.pendingText = "";
                                if (matches) {
                                    boolean settingDecoyPin = pinDialog.mode.getSettingDecoyPin();
                                    // Input stays locked while PinStoreTask runs on its own
                                    // thread, so the guard above rejects further entries in the
                                    // meantime.
                                    pinDialog.inputLocked = true;
                                    pinDialog.refreshUi();
                                    new Thread(new PinStoreTask(settingDecoyPin, pinDialog, pin)).start();
                                } else {
                                    pinDialog.mode = pinDialog.mode.getSettingDecoyPin() ? PinStep.CREATE_DECOY : PinStep.CREATE;
                                    pinDialog.statusView.setText(R.string.pin_mismatch);
                                    pinDialog.shake();
                                    pinDialog.refreshUi();
                                }
                                break;
                            case ENTER:
                                pinDialog.inputLocked = true;
                                pinDialog.refreshUi();
                                new Thread(new ActionTask(pinDialog, pin, 8)).start();
                                break;
                            default:
                                throw new IllegalEnumException();
                        }
                    }
                }
                return;
        }
    }
}
