/*
 * One four-field holder reused for unrelated jobs. Each constructor gives lock, refCount, payload
 * and extra their own types, such as a string set and queue guarded by a lock object, a status
 * code with a JSON body, or a jump3r LAME encoder set up for MP3 output. Each method casts the
 * fields to one of these layouts, so it only works on an object from the matching constructor.
 * release counts refCount down and quits a HandlerThread kept in extra when the count reaches
 * zero.
 */
package unnamed;

import android.os.HandlerThread;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.UUID;

import kotlin.collections.ArrayDeque;

import org.json.JSONObject;

public final class Mp3Encoder {
    public final Object lock;
    public int refCount;
    public Object payload;
    public Object extra;

    /**
     * For i==2 only the lock is created and the count starts at 0; any other i makes an empty
     * LinkedHashSet and ArrayDeque with a count of 3.
     */
    public Mp3Encoder(int i) {
        if (i != 2) {
            this.lock = new Object();
            this.refCount = 3;
            this.payload = new LinkedHashSet();
            this.extra = new ArrayDeque();
            return;
        }
        this.lock = new Object();
        this.payload = null;
        this.extra = null;
        this.refCount = 0;
    }

    /**
     * Drops str from both collections and wakes threads waiting on lock. notifyAll requires the
     * caller to hold lock's monitor, which removeSynchronized does; otherwise
     * IllegalMonitorStateException is thrown.
     */
    public void remove2(String str) {
        ((LinkedHashSet) this.payload).remove(str);
        ((ArrayDeque) this.extra).remove(str);
        this.lock.notifyAll();
    }

    /**
     * Returns the "error" field when it is present and non-empty, else null; optString gives an
     * empty string for a missing key.
     */
    public String getError() {
        JSONObject json = (JSONObject) this.lock;
        if (json != null) {
            String error = json.optString("error");
            if (error != null && error.length() > 0) {
                return error;
            }
        }
        return null;
    }

    /**
     * Reads refCount as a status code, so 204 passes and 300 fails.
     */
    public boolean isSuccessful() {
        int i = this.refCount;
        return 200 <= i && i < 300;
    }

    public int getFrameSize() {
        int i = this.refCount;
        if (i == 2) {
            return 2048;
        }
        return i != 3 ? 0 : 512;
    }

    public final void removeSynchronized(String clientId) {
        synchronized (this.lock) {
            remove2(clientId);
        }
    }

    public final void release() {
        synchronized (this.lock) {
            PlayerUtils.checkStateFlag(this.refCount > 0);
            int i = this.refCount - 1;
            this.refCount = i;
            // Only the release that brings the count to zero tears down: the thread is quit and
            // both fields are cleared, so later reads of extra or payload see null.
            if (i == 0) {
                HandlerThread handlerThread = (HandlerThread) this.extra;
                if (handlerThread != null) {
                    handlerThread.quit();
                    this.extra = null;
                    this.payload = null;
                }
            }
        }
    }

    public Mp3Encoder(UUID requestCallback, int oldState, byte[] newState, UUID[] oldClientIds) {
        this.lock = requestCallback;
        this.refCount = oldState;
        this.payload = newState;
        this.extra = oldClientIds;
    }

    /**
     * The second Long survives only inside the range, so 86400 stays while 0 or 86401 become null.
     */
    public Mp3Encoder(int i, JSONObject lock, Long l, Long l2) {
        this.refCount = i;
        this.lock = lock;
        this.payload = l;
        if (l2 != null) {
            long value = l2.longValue();
            // only values from 1 to 86400 are kept
            if (1 > value || value >= 86401) {
                l2 = null;
            }
        } else {
            l2 = null;
        }
        this.extra = l2;
    }
    /**
     * Channel counts other than 1 and 2 throw IllegalArgumentException, but only after lock,
     * refCount and extra have been set.
     */
    public Mp3Encoder(int in_samplerate, int channels, int brate) {
        this.refCount = channels;
        this.lock = new Lame();
        this.extra = new byte[0];
        if (channels == 1 || channels == 2) {
            GainAnalysis gainAnalysis = new GainAnalysis();
            BitStream bitStream = new BitStream();
            Presets presets = new Presets();
            QuantizePVT quantizePVT = new QuantizePVT();
            Quantize quantize = new Quantize();
            VBRTag vBRTag = new VBRTag();
            Version version = new Version();
            ID3Tag iD3Tag = new ID3Tag();
            Reservoir reservoir = new Reservoir();
            Takehiro takehiro = new Takehiro();
            MPGLib mPGLib = new MPGLib();
            Interface iface = new Interface();
            Common common = new Common();
            ((Lame) this.lock).setModules(gainAnalysis, bitStream, presets, quantizePVT, quantize, vBRTag, version, iD3Tag, mPGLib);
            bitStream.setModules(gainAnalysis, mPGLib, version, vBRTag);
            iD3Tag.setModules(bitStream, version);
            presets.setModules((Lame) this.lock);
            quantize.setModules(bitStream, reservoir, quantizePVT, takehiro);
            quantizePVT.setModules(takehiro, reservoir, ((Lame) this.lock).enc.psy);
            reservoir.setModules(bitStream);
            takehiro.setModules(quantizePVT);
            vBRTag.setModules((Lame) this.lock, bitStream, version);
            mPGLib.setModules(iface, common);
            iface.setModules(vBRTag, common);
            // The flags object from lame_init is kept in payload. The settings below pick mono or
            // joint stereo, set quality 5, and turn off the VBR tag, automatic ID3 and ReplayGain
            // before validation.
            LameGlobalFlags flags = ((Lame) this.lock).lame_init();
            this.payload = flags;
            flags.num_channels = channels;
            flags.in_samplerate = in_samplerate;
            flags.brate = brate;
            flags.mode = channels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
            flags.quality = 5;
            flags.bWriteVbrTag = false;
            iD3Tag.id3tag_init(flags);
            flags.write_id3tag_automatic = false;
            flags.findReplayGain = false;
            // A negative result means the settings were refused, giving a message such as "MP3
            // encoder rejected 44100Hz/2 ch".
            if (((Lame) this.lock).lame_init_params((LameGlobalFlags) this.payload) >= 0) {
                return;
            }
            StringBuilder sb = new StringBuilder("MP3 encoder rejected ");
            sb.append(in_samplerate);
            sb.append("Hz/");
            sb.append(channels);
            sb.append(" ch");
            throw new IllegalStateException(sb.toString().toString());
        }
        throw new IllegalArgumentException("MP3 supports mono or stereo");
    }

    public Mp3Encoder(int i, String str, int i2, ArrayList arrayList, byte[] bArr) {
        this.lock = str;
        this.refCount = i2;
        // A null list becomes the shared empty list. Otherwise payload is a read-only view, so
        // later changes to arrayList still show through it.
        this.payload = arrayList == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(arrayList);
        this.extra = bArr;
    }
}
