package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public final class PackageInfoUtil {

    /** A screen's top bar in the header colours: a back arrow that runs onBack, then the title. */
    public static LinearLayout createHeader(Activity activity, String title, ValueProvider onBack) {
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(ThemeColors.primary());
        int pad = ThemeColors.dp(activity, 8);
        bar.setPadding(pad, pad, pad * 2, pad);
        TextView back = new TextView(activity);
        back.setText(R.string.settings_back);
        back.setContentDescription(activity.getString(R.string.settings_back_description));
        back.setTextSize(24f);
        back.setTextColor(ThemeColors.onPrimary());
        back.setGravity(Gravity.CENTER);
        back.setBackground(ThemeColors.backButtonBackground(activity, true));
        back.setOnClickListener(v -> onBack.getValue2());
        int size = ThemeColors.dp(activity, 48);
        bar.addView(back, new LinearLayout.LayoutParams(size, size));
        TextView name = ThemeColors.createTitle(activity, title);
        name.setTextColor(ThemeColors.onPrimary());
        name.setPadding(pad, 0, 0, 0);
        bar.addView(name, new LinearLayout.LayoutParams(0, -2, 1f));
        return bar;
    }

    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }

    /** The rest of the buffer as a two's-complement big-endian INTEGER; no bytes read as 0. */
    public static BigInteger readInteger(ByteBuffer buffer) {
        if (!buffer.hasRemaining()) {
            return BigInteger.ZERO;
        }
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new BigInteger(bytes);
    }

    /** One base-128 number (an OBJECT IDENTIFIER arc): 7 bits a byte, the top bit set on all but the last. */
    public static long readBase128(ByteBuffer buffer) throws AppException {
        long value = 0;
        int bits = 0;
        while (buffer.hasRemaining()) {
            int b = buffer.get() & 0xff;
            if (bits > 56) {
                throw new AppException("Base-128 number too large");
            }
            value = (value << 7) | (b & 0x7f);
            bits += 7;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new AppException("Truncated base-128 encoded input");
    }
    /**
     * A CHOICE or SEQUENCE value into its class. No class of this build keeps the field mapping
     * that these read (see Asn1Decoder), so every value fits none.
     */
    public static Object parseChoice(BerValue value, Class<?> type) throws AppException {
        throw new AppException("No ASN.1 mapping for " + type.getName());
    }

    public static Object parseSequence(BerValue value, Class<?> type, boolean extensible) throws AppException {
        throw new AppException("No ASN.1 mapping for " + type.getName());
    }
}
