package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Objects;

/**
 * A command a controller sends to a session: a predefined one by its code, or a custom one
 * (code 0) by its action and extras.
 */
public final class SessionCommandInfo {
    public static final String FIELD_COMMAND_CODE = Integer.toString(0, 36);
    public static final String FIELD_CUSTOM_ACTION = Integer.toString(1, 36);
    public static final String FIELD_CUSTOM_EXTRAS = Integer.toString(2, 36);
    /** The predefined session command this code carries out: setting a rating. */
    public static final ArrayBackedList CORE_CODES = ImageLoader.ofArray(1, new Object[] {40010});
    /** This code defines no further predefined codes, and has no library session. */
    public static final ArrayBackedList CUSTOM_CODES = ArrayBackedList.EMPTY;
    public static final ArrayBackedList OPTIONAL_CODES = ArrayBackedList.EMPTY;
    public static final ImageLoader EXTENDED_CODES = ArrayBackedList.EMPTY;

    public final int commandCode;
    public final String customAction;
    public final Bundle customExtras;

    public SessionCommandInfo(int commandCode) {
        Checks.checkArgument("commandCode shouldn't be COMMAND_CODE_CUSTOM", commandCode != 0);
        this.commandCode = commandCode;
        this.customAction = "";
        this.customExtras = Bundle.EMPTY;
    }

    public SessionCommandInfo(String customAction, Bundle customExtras) {
        this.commandCode = 0;
        this.customAction = Objects.requireNonNull(customAction);
        this.customExtras = new Bundle(Objects.requireNonNull(customExtras));
    }

    public static SessionCommandInfo fromBundle(Bundle bundle) {
        int code = bundle.getInt(FIELD_COMMAND_CODE, 0);
        if (code != 0) {
            return new SessionCommandInfo(code);
        }
        String action = bundle.getString(FIELD_CUSTOM_ACTION);
        Bundle extras = bundle.getBundle(FIELD_CUSTOM_EXTRAS);
        return new SessionCommandInfo(action, extras == null ? Bundle.EMPTY : extras);
    }

    /** The command as a bundle, read back by fromBundle. */
    public final Bundle getValue() {
        Bundle bundle = new Bundle();
        bundle.putInt(FIELD_COMMAND_CODE, commandCode);
        bundle.putString(FIELD_CUSTOM_ACTION, customAction);
        bundle.putBundle(FIELD_CUSTOM_EXTRAS, customExtras);
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SessionCommandInfo other && commandCode == other.commandCode
                && TextUtils.equals(customAction, other.customAction);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(customAction, commandCode);
    }
}
