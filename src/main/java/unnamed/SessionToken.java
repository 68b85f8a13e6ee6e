package unnamed;

import android.media.session.MediaSession;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Token of a platform session, with the extra binder that compat controllers talk to. Only the
 * platform token is parcelled.
 */
public final class SessionToken implements Parcelable {
    public static final Creator<SessionToken> CREATOR = new ParcelCreator(11);
    public final Object lock = new Object();
    public final MediaSession.Token token;
    public IMediaSession extraBinder;
    /** The session's own token, once its answer brought it. */
    public TokenPayload sessionPayload;

    public SessionToken(MediaSession.Token token, IMediaSession extraBinder) {
        this.token = token;
        this.extraBinder = extraBinder;
    }

    public SessionToken(Parcelable token) {
        this((MediaSession.Token) token, null);
    }

    public final IMediaSession getSessionBinder() {
        synchronized (lock) {
            return extraBinder;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(token, flags);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SessionToken other && token.equals(other.token);
    }

    @Override
    public final int hashCode() {
        return token.hashCode();
    }
}
