/*
 * A Parcelable action made of a key, a title, an icon id and an extras bundle. writeToParcel
 * writes key, title, icon and extras in that order, and the Parcel constructor reads them back in
 * the same order, so the two must change together. CREATOR is a ParcelCreator built with the value
 * 16.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class NotificationAction implements Parcelable {
    public static final Creator<NotificationAction> CREATOR = new ParcelCreator(16);
    public final String actionKey;
    public final int icon;
    public final Bundle extras;
    public final CharSequence title;

    public NotificationAction(String actionKey, CharSequence title, int icon, Bundle extras) {
        this.actionKey = actionKey;
        this.title = title;
        this.icon = icon;
        this.extras = extras;
    }

    public NotificationAction(Parcel parcel) {
        this.actionKey = parcel.readString();
        actionKey.getClass();
        title = (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        title.getClass();
        icon = parcel.readInt();
        // Classes stored in the bundle are loaded with this class's class loader.
        extras = parcel.readBundle(NotificationAction.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        // actionKey is left out of this text.
        return "Action:mName='" + title + ", mIcon=" + icon + ", mExtras=" + extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(actionKey);
        TextUtils.writeToParcel(title, parcel, flags);
        parcel.writeInt(icon);
        parcel.writeBundle(extras);
    }
}
