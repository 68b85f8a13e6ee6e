/*
 * A parcelable media description. The constructor takes the id, three texts, the icon bitmap and
 * URI, extras and the media URI. toMediaDescription turns them into a framework MediaDescription,
 * built once and cached. writeToParcel writes that cached description, so the parcel layout is
 * MediaDescription's own and reading back goes through CREATOR. toString shows only the three
 * texts.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class MediaItemInfo3 implements Parcelable {
    public byte[] iconBytes;

    public final Uri mediaUri;
    /**
     * Cache filled on the first toMediaDescription call; since the field is public and non-final,
     * any value stored here is returned as it is.
     */
    public MediaDescription mediaDescription;
    public final Uri iconUri;
    public final String mediaId;
    public final Bitmap iconBitmap;
    public final Bundle extras;
    public final CharSequence title;
    public final CharSequence description;
    public final CharSequence subtitle;

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Reading from a parcel is delegated to a ParcelCreator constructed with 4.
     */
    public static final Creator<MediaItemInfo3> CREATOR = new ParcelCreator(4);

    public MediaItemInfo3(String str, CharSequence charSequence, CharSequence charSequence2, CharSequence charSequence3, Bitmap bitmap, Uri uri, Bundle bundle, Uri uri2) {
        this.mediaId = str;
        this.title = charSequence;
        this.subtitle = charSequence2;
        this.description = charSequence3;
        this.iconBitmap = bitmap;
        this.iconUri = uri;
        this.extras = bundle;
        this.mediaUri = uri2;
    }


    @Override
    public final String toString() {
        // Null texts print as "null", so title "Song" with no subtitle or description gives "Song,
        // null, null".
        return this.title + ", " + this.subtitle + ", " + this.description;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int someInt) {
        // The flags argument is forwarded unchanged to the description's own writer.
        toMediaDescription().writeToParcel(parcel, someInt);
    }

    public final MediaDescription toMediaDescription() {
        MediaDescription cachedDescription = this.mediaDescription;
        // All inputs are final, so a description built once stays in step with them.
        if (cachedDescription != null) {
            return cachedDescription;
        }
        MediaDescription.Builder mediaDescriptionBuilder = new MediaDescription.Builder();
        MediaDescription.Builder mediaDescriptionBuilder2 = mediaDescriptionBuilder.setMediaId(this.mediaId);
        MediaDescription.Builder mediaDescriptionBuilder3 = mediaDescriptionBuilder2.setTitle(this.title);
        MediaDescription.Builder mediaDescriptionBuilder4 = mediaDescriptionBuilder3.setSubtitle(this.subtitle);
        MediaDescription.Builder mediaDescriptionBuilder5 = mediaDescriptionBuilder4.setDescription(this.description);
        MediaDescription.Builder mediaDescriptionBuilder6 = mediaDescriptionBuilder5.setIconBitmap(this.iconBitmap);
        MediaDescription.Builder mediaDescriptionBuilder7 = mediaDescriptionBuilder6.setIconUri(this.iconUri);
        MediaDescription.Builder mediaDescriptionBuilder8 = mediaDescriptionBuilder7.setExtras(this.extras);
        MediaDescription.Builder mediaDescriptionBuilder9 = mediaDescriptionBuilder8.setMediaUri(this.mediaUri);
        // Each builder setter accepts null, so missing parts stay unset in the result.
        MediaDescription result = mediaDescriptionBuilder9.build();

        this.mediaDescription = result;
        return result;
    }

}
