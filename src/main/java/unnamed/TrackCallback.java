/*
 * Forwards AudioTrack stream events to the owner by calling owner.c.j.f with -1 and a new di
 * instance. Data requests and tear-downs both send di(22), and presentation end sends di(23).
 */
package unnamed;

import android.media.AudioTrack;

public final class TrackCallback extends AudioTrack.StreamEventCallback {
    public final ea owner;

    public TrackCallback(ea owner) {
        this.owner = owner;
    }

    @Override // android.media.AudioTrack.StreamEventCallback
    public final void onDataRequest(AudioTrack audioTrack, int sizeInFrames) {
        this.owner.c.j.f(-1, new di(22));
    }

    @Override // android.media.AudioTrack.StreamEventCallback
    public final void onPresentationEnded(AudioTrack audioTrack) {
        this.owner.c.j.f(-1, new di(23));
    }

    @Override // android.media.AudioTrack.StreamEventCallback
    public final void onTearDown(AudioTrack audioTrack) {
        this.owner.c.j.f(-1, new di(22));
    }
}
