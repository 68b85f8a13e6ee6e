package unnamed;

import android.content.Context;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

/** Tells a 4G connection from 5G NSA by the display info of the telephony service (API 31). */
public final class TelephonyCompat {
    public static void registerDisplayInfoListener(Context context, NetworkTypeObserver observer) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            telephonyManager.getClass();
            DisplayInfoCallback callback = new DisplayInfoCallback(observer, telephonyManager);
            telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
        } catch (RuntimeException e) {
            // No telephony service or no permission: it stays 4G.
            observer.updateNetworkType(5);
        }
    }

    static final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
        final NetworkTypeObserver observer;
        final TelephonyManager telephonyManager;

        DisplayInfoCallback(NetworkTypeObserver observer, TelephonyManager telephonyManager) {
            this.observer = observer;
            this.telephonyManager = telephonyManager;
        }

        @Override
        public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
            int override = info.getOverrideNetworkType();
            // LTE advanced pro and the two NR NSA overrides count as 5G NSA.
            observer.updateNetworkType(override == 2 || override == 3 || override == 5 ? 10 : 5);
            telephonyManager.unregisterTelephonyCallback(this);
        }
    }
}
