/*
 * Static state for sending diagnostics from the help screen: a weak reference to the current
 * screen, a sending flag, the pending outcome and the progress dialog. updateDiagnosticsUi applies
 * this state only to a screen that is still alive. While sending, it shows one progress dialog.
 * Otherwise, it closes that dialog and shows a single message for the pending outcome, which it
 * then clears.
 */
package unnamed;

import android.app.Dialog;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.HelpActivity;

import java.lang.ref.WeakReference;

public abstract class DiagnosticsDialogHelper {
   /**
    * A weak reference, so this static field does not keep a finished screen in memory.
    */
   public static WeakReference activityRef = new WeakReference<>(null);
   public static MathUtils result;
   public static boolean sending;
   public static Dialog progressDialog;

   public static void updateDiagnosticsUi() {
      HelpActivity activity = (HelpActivity) activityRef.get();
      if (activity != null) {
         // A screen that is finishing or destroyed is treated the same as no screen, and nothing
         // is updated.
         if (activity.isFinishing() || activity.isDestroyed()) {
            activity = null;
         }
         if (activity != null) {
            activity.showLastReport();
            if (sending) {
               // Only one progress dialog is created; repeated calls while sending leave the
               // existing one in place.
               if (progressDialog == null) {
                  String message = activity.getString(R.string.diagnostics_sending);
                  HedgehogGrabberHelper.requireNotNullNamed(message, "getString(...)");
                  progressDialog = AppUtils.showProgress(activity, message, null);
               }
            } else {
               Dialog dialog = progressDialog;
               if (dialog != null) {
                  dialog.dismiss();
               }

               progressDialog = null;
               MathUtils outcome = result;
               if (outcome != null) {
                  // The outcome is cleared before its message is shown, so each outcome is
                  // reported once.
                  result = null;
                  String message;
                  if (outcome instanceof ReportSuccess) {
                     message = activity.getString(R.string.diagnostics_sent, ((ReportSuccess) outcome).reference);
                  } else if (outcome.equals(SharedMarker.DEFAULT)) {
                     message = activity.getString(R.string.diagnostics_empty);
                  } else {
                     // Any outcome other than success, DEFAULT or ALTERNATE raises an exception.
                     if (!outcome.equals(SharedMarker.ALTERNATE)) {
                        throw new IllegalEnumException();
                     }

                     message = activity.getString(R.string.diagnostics_failed);
                  }

                  HedgehogGrabberHelper.requireNotNull(message);
                  HedgehogGrabberHelper.showMessage(activity, message);
               }
            }
         }
      }
   }
}
