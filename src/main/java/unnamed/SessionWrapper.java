/*
 * Holds a platform MediaSession together with its token, callback stub and the state fields that
 * go with it. The constructor builds the session through createSession, wraps the session's
 * platform token with a SessionStub bound to this wrapper, and stores the given Bundle as extras.
 * getCallback and setCallback both synchronize on lock, so a read on one thread sees the latest
 * callback set on another.
 */
package unnamed;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.RemoteCallbackList;

import java.util.List;

public class SessionWrapper {



    public int ratingType;
    public final Object lock;
    public final RemoteCallbackList controllers;



    public MetadataSnapshot controller;


    public int playbackFlags;
    public List queue;
    public SessionPlaybackInfo playbackInfo;
    public SessionCallbackHandle mediaCallback;


    public SessionPlaybackState playbackState;




    public final SessionToken token;
    public final SessionStub stubCallback;
    public final MediaSession session;
    public final Bundle extras;



    public SessionWrapper(Context context, String tag, Bundle sessionInfo) {

        this.lock = new Object();
        this.controllers = new RemoteCallbackList();
        MediaSession createdSession = createSession(context, tag, sessionInfo);
        this.session = createdSession;



        this.stubCallback = new SessionStub(this);
        this.token = new SessionToken(createdSession.getSessionToken(), this.stubCallback);
        this.extras = sessionInfo;
        createdSession.setFlags(3);
    }
    /**
     * Called from the constructor before token and stubCallback are assigned, so an override runs
     * while the object is only partly built; this base version ignores the Bundle.
     */
    public MediaSession createSession(Context context, String tag, Bundle sessionInfo) {
        return new MediaSession(context, tag);
    }



    public SessionCallbackHandle getCallback() {
        Object lock = this.lock;
        synchronized (lock) {
            return this.mediaCallback;
        }
    }

    public void setCallback(SessionCallbackHandle callback) {
        Object lock = this.lock;
        synchronized (lock) {
            this.mediaCallback = callback;
        }
    }
}
