/*
 * Holds a compat session's playback state and carries it across a Parcel. The Parcel constructor
 * and writeToParcel use the same field order, so a field added to one must go in the same place in
 * the other.
 */
package unnamed;

import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback state of a compat session: state, position, buffered position, speed, actions, error
 * message, update time, custom actions, active queue item and extras. s caches the platform form.
 */
public final class SessionPlaybackState implements Parcelable {
    /**
     * Parcelable readers look up this static field by the name CREATOR; here it is ParcelCreator
     * kind 15.
     */
    public static final Creator<SessionPlaybackState> CREATOR = new ParcelCreator(15);
    public int h;
    public long i;
    public long j;
    public float k;
    public long l;
    public CharSequence n;
    public long o;
    public List p;
    public long q;
    public Bundle r;
    /**
     * s is neither written nor read, so a state built from a Parcel starts without a cached
     * platform form.
     */
    public PlaybackState s;

    public SessionPlaybackState(Parcel parcel) {
        h = parcel.readInt();
        i = parcel.readLong();
        // The read order is h, i, k, o, j, l, not the declaration order; writeToParcel writes in
        // the same order.
        k = parcel.readFloat();
        o = parcel.readLong();
        j = parcel.readLong();
        l = parcel.readLong();
        n = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        p = parcel.createTypedArrayList(NotificationAction.CREATOR);
        q = parcel.readLong();
        r = parcel.readBundle(SessionPlaybackState.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(h);
        parcel.writeLong(i);
        parcel.writeFloat(k);
        parcel.writeLong(o);
        parcel.writeLong(j);
        parcel.writeLong(l);
        TextUtils.writeToParcel(n, parcel, flags);
        // A null p goes out as an empty list, so a state read back holds an empty list rather than
        // null.
        parcel.writeTypedList(p == null ? new ArrayList<NotificationAction>() : (List<NotificationAction>) p);
        parcel.writeLong(q);
        parcel.writeBundle(r);
    }
}
