/*
 * Bundles unrelated callbacks into one object: the int kind fixed at construction picks which
 * branch apply, release, evaluate, createExtractors, attachListener and loadExtractorConstructor
 * run, while the other interface methods ignore it. The branches cover converting groups to a
 * Bundle, reporting player events to listeners, rejecting frame headers by byte values, building
 * extractor arrays, ranking codecs by name prefix and finding extractor constructors by
 * reflection. Each method casts its Object argument to the type its branch expects, so an argument
 * of the wrong type fails with ClassCastException.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.os.Bundle;
import android.os.Looper;
import android.security.keystore.StrongBoxUnavailableException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public final class ActionDispatcher2 implements ActionSink, ReleaseCallback, Callback5, FramePredicate, ExtractorsFactory, CodecFilter, Mapper, ListenerAttacher, ItemConsumer, ValueFunction {
    /**
     * Set once in either constructor and never changed, so one instance always takes the same
     * branch in every kind-switched method.
     */
    public final int kind;

    public ActionDispatcher2(int i) {
        this.kind = i;
    }

    /**
     * The first argument is accepted but not stored or used.
     */
    public ActionDispatcher2(Object obj, int i) {
        this.kind = i;
    }

    /**
     * Unchecked cast: any other type throws ClassCastException.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint asPerformancePoint(Object obj) {
        return (MediaCodecInfo.VideoCapabilities.PerformancePoint) obj;
    }

    /**
     * True only for an instance of the exception type; null gives false.
     */
    public static boolean isStrongBoxUnavailable(Object obj) {
        return obj instanceof StrongBoxUnavailableException;
    }

    @Override
    public void onFinished() {
    }

    /**
     * Shuts down whatever executor is passed, whatever the kind; a null argument throws
     * NullPointerException.
     */
    @Override
    public void accept(Object obj) {
        ((ExecutorService) obj).shutdown();
    }

    @Override
    public Object apply(Object obj) {
        // Every kind other than 8, 11 and 18 expects an ItemsHolder, so an unlisted kind given
        // another type fails with ClassCastException.
        switch (this.kind) {
            // Turns every group into its own Bundle, in iterator order, and stores the resulting
            // list under the groups key; an empty group list still stores an empty list.
            case 8: {
                GroupList groupList = (GroupList) obj;
                // Throws NullPointerException early if the argument is null.
                groupList.getClass();
                Bundle bundle = new Bundle();
                String key = GroupList.KEY_GROUPS;
                ImageLoader groups = groupList.groups;
                // Presized to the group count, so the list never grows while it is filled.
                ArrayList list = new ArrayList<>(groups.size());
                IndexedListIterator iterator = groups.listIterator(0);
                while (iterator.hasNext()) {
                    list.add(((Group) iterator.next()).toBundle());
                }
                bundle.putParcelableArrayList(key, list);
                return bundle;
            }
            case 11:
                return new CallbackHandler((HandlerFactory) obj);
            case 18: {
                LabelledValue labelledValue = (LabelledValue) obj;
                return labelledValue.label + ": " + labelledValue.value;
            }
            default: {
                // Runs the thread check before reading the state, so a call from the wrong thread
                // fails before any item is touched.
                ItemsHolder bi = (ItemsHolder) obj;
                bi.checkThread();
                ImageLoader items = bi.state.items;
                return ImageLoader.copyOf(Mp4Utils.wrapList(new Limiter(15), items));
            }
        }
    }

    @Override
    public void release(Object obj) {
        // Kinds 0 to 3 only null-check the target and notify nothing; 12 reports a release timeout
        // as an error, 14 and 27 send their own events, and every other kind reports volume 0.
        switch (this.kind) {
            case 0: {
                ((ListenerTarget) obj).getClass();
                return;
            }
            case 1: {
                ((ListenerTarget) obj).getClass();
                return;
            }
            case 2: {
                ((ListenerTarget) obj).getClass();
                return;
            }
            case 3: {
                ((ListenerTarget) obj).getClass();
                return;
            }
            case 12: {
                PlayerListener listener = (PlayerListener) obj;
                IllegalEnumException timeout = new IllegalEnumException("Player release timed out.");
                // The error carries the timeout exception together with the two integer codes the
                // wrapper expects.
                listener.onPlayerError(new MessageWrapper(2, timeout, 1003));
                return;
            }
            case 14:
                ((PlayerListener) obj).onEvent();
                return;
            case 27:
                ((PlayerListener) obj).onStateChanged(1);
                return;
            default:
                ((PlayerListener) obj).onVolumeChanged(0.0F);
                return;
        }
    }

    @Override
    public void consume(ItemHolder itemHolder) {
        // Holders that are not active are skipped without any checks.
        if (!itemHolder.isActive()) {
            return;
        }
        ControllerConnector controllerConnector = itemHolder.connector;
        controllerConnector.getClass();
        // Fails unless the calling thread's looper is the one behind the connector's handler, so
        // this must run on that handler's thread.
        PlayerUtils.checkStateFlag(Looper.myLooper() == controllerConnector.handler.getLooper());
        // Only null-checks the callback; nothing is invoked on it.
        controllerConnector.callback.getClass();
    }

    @Override
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Kind 21 accepts nothing, so it always returns false; every other kind returns true
        // unless the bytes match a fixed sequence.
        switch (this.kind) {
            case 21:
                return false;
            default:
                // When i is 2, only the three values i2..i4 are compared; otherwise four values
                // i2..i5 are. For example i=2 with 80, 73, 67 returns false, while i=3 with the
                // same values returns true because i2 must then be 65.
                return i == 2 ? i2 != 80 || i3 != 73 || i4 != 67 : i2 != 65 || i3 != 80 || i4 != 73 || i5 != 67;
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Builds a new array and a new extractor on every call, so callers never share extractor
        // instances.
        switch (this.kind) {
            case 15:
                return new Extractor[]{new FirstExtractor()};
            default:
                return new Extractor[]{new DefaultExtractor()};
        }
    }

    @Override
    public int isSoftwareCodec(Object obj) {
        // Returns 1 when the codec name starts with either prefix, else 0; the match is
        // case-sensitive, so "OMX.google.aac.decoder" gives 1 and "omx.google.aac.decoder" gives
        // 0.
        String name = ((CodecInfo) obj).name;
        if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) {
            return 0;
        }
        return 1;
    }

    @Override
    public void attachListener(Object obj, FlagSet flags) {
        int kind = this.kind;
        PlayerListener listener = (PlayerListener) obj;
        // Both branches wrap the flags in the same way, so the kind makes no difference here.
        switch (kind) {
            case 13:
                listener.onEvents(new ListenerWrapper(flags));
                return;
            default:
                listener.onEvents(new ListenerWrapper(flags));
                return;
        }
    }

    public Constructor loadExtractorConstructor() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        int kind = this.kind;
        Constructor constructor = null;
        switch (kind) {
            case 4:
                // Asks the FLAC library reflectively whether it is available and returns the
                // extractor's int constructor only when that call returns Boolean.TRUE, otherwise
                // null; if the classes are absent, ClassNotFoundException propagates to the
                // caller.
                return Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary")
                        .getMethod("isAvailable", null).invoke(null, null))
                        ? Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class)
                        .getConstructor(int.class) : constructor;
            default:
                // Any kind other than 4 looks up the MIDI extractor's no-argument constructor; a
                // missing class or constructor throws instead of returning null.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class)
                        .getConstructor(null);
        }
    }
}
