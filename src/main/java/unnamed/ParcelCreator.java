/*
 * Rebuilds objects from parcels, with createFromParcel and newArray switching on the same index so
 * objects and arrays always match in class. Some index pairs share a class and an identical read:
 * 6 and 7, 8 and 9, 14 and 15, 17 and 18. Indices 4 and 5 both build MediaItemInfo3 from a
 * framework MediaDescription but treat its extras differently, and 10 and 11 both build
 * SessionToken through different constructors. Several cases read raw ints in a fixed order, so
 * each must match its writer field for field.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;

import androidx.versionedparcelable.ParcelImpl;

import java.util.Objects;

/**
 * One creator covers many parcelable types. The index given at construction picks the type, and
 * any unlisted index, negative ones included, falls to EmptyViewSavedState.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * Final and read on every call, so one creator instance always serves a single class.
     */
    public final int type;

    public ParcelCreator(int i) {
        this.type = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.type) {
            case 0:
                return new ChunkFormat(parcel);
            case 1:
                return new DrmSchemeData(parcel);
            case 2: {
                LinearLayoutSavedState state = new LinearLayoutSavedState();
                // Three ints go into h, i and j in that order; the last becomes true only for
                // exactly 1, so a written 2 or -1 reads back as false.
                state.h = parcel.readInt();
                state.i = parcel.readInt();
                state.j = parcel.readInt() == 1;
                return state;
            }
            case 3:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 4: {
                // The media URI may travel inside the extras; take it out of there when present.
                MediaDescription description = MediaDescription.CREATOR.createFromParcel(parcel);
                String mediaId = description.getMediaId();
                CharSequence title = description.getTitle();
                CharSequence subtitle = description.getSubtitle();
                CharSequence text = description.getDescription();
                Bitmap iconBitmap = description.getIconBitmap();
                Uri iconUri = description.getIconUri();
                // The extras are unparcelled first; when that gives null, the try block is
                // skipped, bundle and uri stay null, and the URI comes from getMediaUri.
                Bundle extras = Util.unparcelBundle(description.getExtras());
                Bundle bundle = null;
                Uri uri = null;
                if (extras != null) {
                    try {
                        // Removals act on this copy, leaving the bundle returned by unparcelBundle
                        // untouched.
                        Bundle copy = new Bundle(extras);
                        Uri mediaUri = (Uri) copy.getParcelable("android.support.v4.media.description.MEDIA_URI");
                        if (mediaUri != null) {
                            // The extras are dropped as a whole only when they hold exactly two
                            // keys, the URI and the null-bundle flag. With a URI, the flag and one
                            // other key, size is 3, so both known keys are removed and the item
                            // keeps a bundle with just the other key.
                            if (!copy.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") || copy.size() != 2) {
                                copy.remove("android.support.v4.media.description.MEDIA_URI");
                                copy.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                                bundle = copy;
                            }
                        } else {
                            bundle = copy;
                        }
                        // Set even when the bundle was dropped, so a URI found in the extras wins
                        // over the description's own.
                        uri = mediaUri;
                    } catch (RuntimeException e) {
                        // Any runtime failure, such as a value of the wrong type under the URI
                        // key, drops the extras and leaves uri null, so the URI still falls back
                        // to getMediaUri.
                        MediaUtils3.logWarningWithCause("MediaDescriptionCompat", "Failed to parse extras", e);
                        bundle = null;
                    }
                }
                if (uri == null) {
                    uri = description.getMediaUri();
                }
                MediaItemInfo3 item = new MediaItemInfo3(mediaId, title, subtitle, text, iconBitmap, iconUri, bundle, uri);
                // The framework description stays attached to the item next to the copied fields.
                item.mediaDescription = description;
                return item;
            }
            case 5: {
                // Unlike case 4, a null description returns null, the extras are edited in place
                // without a copy, and no failure while reading them is caught.
                Object created = MediaDescription.CREATOR.createFromParcel(parcel);
                if (created == null) {
                    return null;
                }
                MediaDescription mediaDescription = (MediaDescription) created;
                String mediaId = mediaDescription.getMediaId();
                CharSequence title = mediaDescription.getTitle();
                CharSequence subtitle = mediaDescription.getSubtitle();
                CharSequence text = mediaDescription.getDescription();
                Bitmap iconBitmap = mediaDescription.getIconBitmap();
                Uri iconUri = mediaDescription.getIconUri();
                Bundle extras = mediaDescription.getExtras();
                if (extras != null) {
                    // Unparcelling happens only for non-null extras, so a null bundle stays null
                    // and yields no URI below.
                    extras = Util.unparcelBundle(extras);
                }
                Uri mediaUri = extras != null ? (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI") : null;
                if (mediaUri != null) {
                    // Same two-key rule as case 4: URI plus flag alone means the extras carried
                    // nothing else, so they become null.
                    if (!extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") || extras.size() != 2) {
                        extras.remove("android.support.v4.media.description.MEDIA_URI");
                        extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                    } else {
                        extras = null;
                    }
                }
                Uri uri = mediaUri;
                // Without a URI in the extras, it comes from the description itself.
                if (mediaUri == null) {
                    uri = mediaDescription.getMediaUri();
                }
                MediaItemInfo3 mediaDescriptionCompat = new MediaItemInfo3(mediaId, title, subtitle, text, iconBitmap, iconUri, extras, uri);
                mediaDescriptionCompat.mediaDescription = mediaDescription;
                return mediaDescriptionCompat;
            }
            case 6:
                return new MetadataSnapshot(parcel);
            case 7:
                return new MetadataSnapshot(parcel);
            case 8:
                return new MediaSessionCompat$QueueItem(parcel);
            case 9:
                return new MediaSessionCompat$QueueItem(parcel);
            case 10: {
                // Reads the framework token with a null class loader.
                MediaSession.Token token = (MediaSession.Token) parcel.readParcelable(null);
                // A missing session token throws NullPointerException here rather than building
                // the token without one.
                return new SessionToken(Objects.requireNonNull(token), null);
            }
            case 11:
                // Unlike case 10, the parcelable is passed on unchecked, null or not, to a
                // one-argument constructor.
                return new SessionToken(parcel.readParcelable(null));
            case 12:
                return new ParcelImpl(parcel);
            case 13:
                SessionPlaybackInfo parcelableVolumeInfo = new SessionPlaybackInfo();
                // Five ints are read into h, j, k, l and i in that order, not field order; a
                // writer must emit them the same way.
                parcelableVolumeInfo.h = parcel.readInt();
                parcelableVolumeInfo.j = parcel.readInt();
                parcelableVolumeInfo.k = parcel.readInt();
                parcelableVolumeInfo.l = parcel.readInt();
                parcelableVolumeInfo.i = parcel.readInt();
                return parcelableVolumeInfo;
            case 14:
                return new SessionPlaybackState(parcel);
            case 15:
                return new SessionPlaybackState(parcel);
            case 16:
                return new NotificationAction(parcel);
            case 17: {
                // The parcel holds the style before the value, while the constructor takes the
                // value first.
                int ratingStyle = parcel.readInt();
                float ratingValue = parcel.readFloat();
                return new RatingCompat(ratingValue, ratingStyle);
            }
            case 18: {
                int ratingStyle = parcel.readInt();
                float ratingValue = parcel.readFloat();
                return new RatingCompat(ratingValue, ratingStyle);
            }
            case 19: {
                CallbackTarget receiver = new CallbackTarget();
                IBinder binder = parcel.readStrongBinder();
                int stubValue = CallbackStub.STUB_VERSION;
                ResultReceiver2 callback = null;
                // A null binder leaves the callback null on the returned target.
                if (binder != null) {
                    // Use the local implementation when the binder lives in this process, otherwise wrap it.
                    IInterface local = binder.queryLocalInterface(ResultReceiver2.DESCRIPTOR);
                    if (local != null && local instanceof ResultReceiver2) {
                        callback = (ResultReceiver2) local;
                    } else {
                        // Any other binder, including a local object of another type, is wrapped
                        // in a new proxy that keeps the binder in remote.
                        SessionProxy proxy = new SessionProxy();
                        callback = proxy;
                        proxy.remote = binder;
                    }
                }
                receiver.h = callback;
                return receiver;
            }
            case 20: {
                FullSpanItem item = new FullSpanItem();
                item.h = parcel.readInt();
                item.i = parcel.readInt();
                // Order is h, i, the flag k, then a count and the array j; the flag is true only
                // for exactly 1.
                item.k = parcel.readInt() == 1;
                int readInt = parcel.readInt();
                // A count of zero or less leaves j null rather than empty, so code reading j must
                // handle null. A count of 3 reads three ints into a new array.
                if (readInt > 0) {
                    int[] values = new int[readInt];
                    item.j = values;
                    parcel.readIntArray(values);
                }
                return item;
            }
            case 21: {
                StaggeredGridSavedState state = new StaggeredGridSavedState();
                state.h = parcel.readInt();
                state.i = parcel.readInt();
                // Each size is stored even when zero or negative, but its array is made and read
                // only for a positive size, so j can be 0 with k still null, and the same holds
                // for l and m.
                int firstSize = parcel.readInt();
                state.j = firstSize;
                if (firstSize > 0) {
                    int[] firstValues = new int[firstSize];
                    state.k = firstValues;
                    parcel.readIntArray(firstValues);
                }
                int secondSize = parcel.readInt();
                state.l = secondSize;
                if (secondSize > 0) {
                    int[] secondValues = new int[secondSize];
                    state.m = secondValues;
                    parcel.readIntArray(secondValues);
                }
                // Three flags follow the arrays, each true only for exactly 1. Then comes a list
                // loaded with the FullSpanItem class loader.
                state.o = parcel.readInt() == 1;
                state.p = parcel.readInt() == 1;
                state.q = parcel.readInt() == 1;
                state.n = parcel.readArrayList(FullSpanItem.class.getClassLoader());
                return state;
            }
            default:
                return new EmptyViewSavedState(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns an array of length i, every slot null, of the class createFromParcel builds for
        // the same index; a negative i makes the array creation throw.
        switch (this.type) {
            case 0:
                return new ChunkFormat[i];
            case 1:
                return new DrmSchemeData[i];
            case 2:
                return new LinearLayoutSavedState[i];
            case 3:
                return new MediaBrowserCompat$MediaItem[i];
            case 4:
                return new MediaItemInfo3[i];
            case 5:
                return new MediaItemInfo3[i];
            case 6:
                return new MetadataSnapshot[i];
            case 7:
                return new MetadataSnapshot[i];
            case 8:
                return new MediaSessionCompat$QueueItem[i];
            case 9:
                return new MediaSessionCompat$QueueItem[i];
            case 10:
                return new SessionToken[i];
            case 11:
                return new SessionToken[i];
            case 12:
                return new ParcelImpl[i];
            case 13:
                return new SessionPlaybackInfo[i];
            case 14:
                return new SessionPlaybackState[i];
            case 15:
                return new SessionPlaybackState[i];
            case 16:
                return new NotificationAction[i];
            case 17:
                return new RatingCompat[i];
            case 18:
                return new RatingCompat[i];
            case 19:
                return new CallbackTarget[i];
            case 20:
                return new FullSpanItem[i];
            case 21:
                return new StaggeredGridSavedState[i];
            default:
                return new EmptyViewSavedState[i];
        }
    }
}
