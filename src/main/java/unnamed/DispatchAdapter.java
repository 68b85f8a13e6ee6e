/*
 * Packs many small callbacks into one class: each instance holds a payload object and a kind
 * number, and every interface method casts the payload to the type it needs. The methods apply,
 * accept, consume, execute and releaseOutput choose their behaviour by kind, so a caller must pair
 * each kind with a matching payload; the typed constructors fix that pairing for kinds 2, 3, 4, 20
 * and 22. The behaviours cover media session controller updates, playback statistics, track
 * filtering, FLAC time-to-sample mapping, decoder buffer release, saving a stream to a file and
 * running a JavaScript Script in a fresh global scope. Instances keep no state besides the two
 * final fields.
 */
package unnamed;

import android.app.PendingIntent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import androidx.media3.decoder.SimpleDecoderOutputBuffer;
import androidx.media3.decoder.ffmpeg.FfmpegAudioDecoder;

import app.hedgehog.grabber.ui.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Script;

/**
 * Only apply, accept, consume, execute and releaseOutput read kind; every other method assumes its
 * one payload type whatever the kind.
 */
public final class DispatchAdapter implements ActionSink, Task2, NodeWalker, TrackInfoFactory, Adapter, ContextAction, ItemConsumer, RemoteResultCallback, EntryValueTransformer, SessionTask, SessionListener, Transform {
    // Selects which behaviour the shared methods perform
    public final int kind;
    /**
     * Cast by each method to the type its kind expects, so a kind paired with the wrong payload
     * fails with ClassCastException when the callback runs.
     */
    public final Object payload;

    /**
     * Kind 20 reaches the default branch of consume, which installs this PendingIntent as the
     * session activity.
     */
    public DispatchAdapter(int n, PendingIntent pendingIntent) {
        this.kind = 20;
        this.payload = pendingIntent;
    }

    /**
     * Kind 2 makes accept add this counters object's time and bytes to a StatsCollector.
     */
    public DispatchAdapter(PlaybackPositionInfo playbackPositionInfo, DecoderCounters sourceInfo) {
        this.kind = 2;
        this.payload = sourceInfo;
    }

    /**
     * Only the options are stored; under kind 3, accept copies their dataType into the collector's
     * errorDataType.
     */
    public DispatchAdapter(PlaybackPositionInfo playbackPositionInfo, Counters counters, Options options, IOException iOException, boolean bl) {
        this.kind = 3;
        this.payload = options;
    }

    /**
     * Under kind 4, accept only checks the listener for null.
     */
    public DispatchAdapter(PlaybackPositionInfo playbackPositionInfo, Object object, long l) {
        this.kind = 4;
        this.payload = object;
    }

    public DispatchAdapter(SessionCommandInfo sessionCommandInfo) {
        this.kind = 22;
        Bundle bundle = Bundle.EMPTY;
        this.payload = sessionCommandInfo;
    }

    /**
     * General form: the caller must choose a kind whose branch casts the payload to this object's
     * type.
     */
    public DispatchAdapter(Object object, int n) {
        this.kind = n;
        this.payload = object;
    }

    @Override
    public Object transformEntry(Object object, Object object2) {
        // The payload must be a FilteredMultimap and object2 a List; the value list is wrapped
        // with the host's filter and the entry key so each element can be transformed with that
        // key.
        FilteredMultimap filterHost = (FilteredMultimap)this.payload;
        List list = (List)((Collection)object2);
        EntryValueTransformer filter = filterHost.filter;
        return Mp4Utils.wrapList(new MultiTypeHolder(filter, object), list);
    }

    @Override
    public ImageLoader buildItems(int n, SessionState sessionState, int[] nArray) {
        TrackSelectorParameters selectionContext = (TrackSelectorParameters)this.payload;
        ParamsBuilder paramsBuilder = ImageLoader.builder();
        // Builds one TrackEntry2 per index up to sessionState.length, each paired with nArray[i],
        // so nArray must be at least that long or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < sessionState.length; ++i) {
            paramsBuilder.add(new TrackEntry2(n, sessionState, i, selectionContext, nArray[i]));
        }
        return paramsBuilder.build();
    }

    @Override
    public Object apply(Object object) {
        // Kind 23 reports the throwable to the owning session and returns FALSE; every other kind
        // filters a TrackCandidate.
        switch (this.kind) {
            case 23: {
                SessionOwner.reportError((SessionOwner)this.payload, (Throwable)object);
                return Boolean.FALSE;
            }
        }
        FilterConfig filterConfig = (FilterConfig)this.payload;
        TrackCandidate candidate = (TrackCandidate)object;
        // A null candidate yields null; getClass here throws if the filter config itself is null.
        if (candidate == null) {
            filterConfig.getClass();
        } else if ((filterConfig.flags & 0x400) == 0 || !TrackCandidate.matches(candidate.type)) {
            return candidate;
        }
        return null;
    }

    @Override
    public void accept(Object object) {
        switch (this.kind) {
            case 10: {
                // Kinds 10, 9, 8 and the default treat the argument as an OnScrubListener; kinds
                // 4, 3 and 2 treat it as a StatsListener.
                EntryTimeline entryTimeline = (EntryTimeline)this.payload;
                ((OnScrubListener)object).onTimelineChanged(entryTimeline);
                break;
            }
            case 9: {
                ServiceHandle serviceHandle = (ServiceHandle)this.payload;
                ((OnScrubListener)object).onPlayerEvent(serviceHandle.player.playbackState);
                break;
            }
            case 8: {
                ScrubEvent scrubEvent = (ScrubEvent)this.payload;
                ((OnScrubListener)object).onScrubEvent(scrubEvent);
                break;
            }
            case 4: {
                ((StatsListener)object).getClass();
                break;
            }
            case 3: {
                Options options = (Options)this.payload;
                // Throws ClassCastException if the listener is not a StatsCollector.
                StatsCollector collector = (StatsCollector)((StatsListener)object);
                collector.getClass();
                collector.errorDataType = options.dataType;
                break;
            }
            case 2: {
                DecoderCounters sourceInfo = (DecoderCounters)this.payload;
                StatsCollector collector = (StatsCollector)((StatsListener)object);
                // Adds to running totals, so repeated calls accumulate: time 40 then 60 leaves 100
                // more in accumulatedTime.
                collector.accumulatedTime += sourceInfo.time;
                collector.accumulatedBytes += sourceInfo.bytes;
                break;
            }
            default: {
                List list = (List)this.payload;
                ((OnScrubListener)object).onEntriesChanged(list);
            }
        }
    }

    @Override
    public void consume(ItemHolder holder) {
        switch (this.kind) {
            case 19: {
                PositionSnapshot position = (PositionSnapshot)this.payload;
                // A new position is applied only while connected and with no queued updates, so it
                // cannot overwrite changes not yet applied.
                if (!holder.isConnected() || !holder.pendingUpdates.isEmpty()) break;
                PositionSnapshot current = holder.playerInfo.positionSnapshot;
                // Kept only if strictly newer than the current snapshot and BaseUnsafeSync.matches
                // accepts the pair; an equal eventTimeMs is dropped.
                if (current.eventTimeMs >= position.eventTimeMs || !BaseUnsafeSync.matches(position, current)) break;
                holder.playerInfo = holder.playerInfo.withPosition(position);
                break;
            }
            case 18: {
                SessionConnectionState result = (SessionConnectionState)this.payload;
                holder.getClass();
                ServiceBinder session = result.sessionBinder;
                SessionPolicy token = holder.token;
                ControllerHandle handle = holder.handle;
                // A second connection result is refused and the handle released rather than
                // overwriting the first session's state.
                if (holder.session != null) {
                    Logger.warn("MCImplBase", "Cannot be notified about the connection result many times. Probably a bug or malicious app.");
                    handle.release();
                    break;
                }
                ImageLoader commandButtons = result.commandButtons;
                Bundle sessionExtras = result.sessionExtras;
                holder.session = session;
                holder.playerInfo = result.playerInfo;
                holder.sessionActivity = result.sessionActivity;
                holder.sessionCommands = result.sessionCommands;
                holder.availableSessionCommands = result.playerCommandsFromSession;
                holder.availablePlayerCommands = result.playerCommandsFromPlayer;
                // The usable commands are the intersection of those the session and the player
                // each allow.
                PlayerCommands intersectedCommands = holder.intersect(holder.availableSessionCommands, holder.availablePlayerCommands);
                holder.intersectedCommands = intersectedCommands;
                ImageLoader customLayout = result.customLayout;
                holder.customLayout = customLayout;
                holder.mediaButtonPreferences = result.mediaButtonPreferences;
                // resolvedButtons must be set before buildLayout, which reads it.
                holder.resolvedButtons = ItemHolder.resolveButtons(holder.mediaButtonPreferences, customLayout, holder.sessionCommands, intersectedCommands, sessionExtras);
                holder.layout = ItemHolder.buildLayout(holder.resolvedButtons, holder.customLayout, result.sessionExtras, holder.sessionCommands, holder.intersectedCommands, result.sessionInterfaceVersion);
                // Map custom commands to the buttons that carry them
                Config config = new Config(4);
                for (int i = 0; i < commandButtons.size(); ++i) {
                    ButtonSpec buttonSpec = (ButtonSpec)commandButtons.get(i);
                    SessionCommandInfo command = buttonSpec.command;
                    // Only buttons with command code 0 carrying a command are keyed by their
                    // custom action; a repeated action is put again with the later button.
                    if (command == null || command.commandCode != 0) continue;
                    config.put(command.customAction, buttonSpec);
                }
                config.build(true);
                MediaSession.Token platformToken = result.platformToken;
                // Without a platform token in the result, the one from the original token is used;
                // if both are null no MediaController is made.
                if (platformToken == null) {
                    platformToken = token.data.platformToken;
                }
                if (platformToken != null) {
                    holder.platformController = new MediaController(holder.context, platformToken);
                }
                try {
                    // If the binder cannot be linked for death notice the handle is released and
                    // the method returns before connectedToken is set or the handle marked
                    // connected.
                    session.asBinder().linkToDeath(holder.deathRecipient, 0);
                }
                catch (RemoteException remoteException) {
                    handle.release();
                    return;
                }
                PolicyData data = token.data;
                // Rebuilds the token with the id and details of the original and the version,
                // binder, extras and platform token from the connection result.
                holder.connectedToken = new SessionPolicy(data.id, result.libraryVersion, result.sessionInterfaceVersion, data.details, result.sessionBinder, result.tokenExtras, platformToken, result.extraButtons);
                holder.sessionExtras = sessionExtras;
                handle.getClass();
                // Must run on the handler's looper thread, and connected may turn true only once.
                Checks.checkState(Looper.myLooper() == handle.handler.getLooper());
                Checks.checkState(!handle.connected);
                handle.connected = true;
                ConnectionFuture future = handle.future;
                // Marks the future done and, if a handle is already waiting, completes it with
                // that handle.
                future.done = true;
                ControllerHandle pending = future.pending;
                if (pending != null) {
                    future.complete(pending);
                }
                break;
            }
            default: {
                PendingIntent pendingIntent = (PendingIntent)this.payload;
                // Ignored when not connected or when the intent equals the current one
                // (Objects.equals, so two nulls count as equal).
                if (!holder.isConnected() || Objects.equals(holder.sessionActivity, pendingIntent)) break;
                holder.sessionActivity = pendingIntent;
                ControllerHandle handle = holder.handle;
                handle.getClass();
                Checks.checkState(Looper.myLooper() == handle.handler.getLooper());
                handle.listener.getClass();
            }
        }
    }

    @Override
    public void onCommandResult(PlaybackListener playbackListener, int n) throws RemoteException {
        // Forwards the stored command to the listener under the given sequence number n.
        SessionCommandInfo command = (SessionCommandInfo)this.payload;
        Bundle bundle = Bundle.EMPTY;
        playbackListener.onSessionInfo(n, command);
    }

    @Override
    public void visit(Cursor2 node, int n) {
        // Appends the content of text, data and raw parts to the shared builder; any other node
        // type adds nothing.
        StringBuilder builder = (StringBuilder)this.payload;
        if (node instanceof TextPart) {
            builder.append(((TextPart)node).text());
        } else if (node instanceof DataPart) {
            builder.append(((DataPart)node).data());
        } else if (node instanceof RawPart) {
            builder.append(((RawPart)node).raw());
        }
    }

    @Override
    public DataSource createDataSource() {
        MediaLibrary mediaLibrary = (MediaLibrary)this.payload;
        // The library's delegate must itself be an Adapter; the call is forwarded to it.
        return ((Adapter)mediaLibrary.delegate).createDataSource();
    }

    @Override
    public void onEvent(PlaybackController playbackController, ControllerInfo controllerRecord) {
        ((Mapper)this.payload).accept(playbackController);
    }

    @Override
    public Object execute(ControllerHost controllerHost, ControllerInfo controllerRecord, int n) {
        Object object = this.payload;
        switch (this.kind) {
            // Kind 24 runs the listener only if the host is not released, then sends result code 0
            // for request n; it returns DONE either way.
            case 24: {
                SessionListener sessionListener = (SessionListener)object;
                FrameSource done = FutureUtils.DONE;
                if (!controllerHost.isReleased()) {
                    controllerHost.prepare();
                    sessionListener.onEvent(controllerHost.player, controllerRecord);
                    ServiceBinder.sendResult(controllerHost, controllerRecord, n, new Bundle3(0));
                }
                return FutureUtils.DONE;
            }
        }
        // Any other kind replaces the controller's items with a one-entry list holding the payload
        // MediaEntry, passing -1 and Long.MIN_VALUE + 1 as the last two arguments.
        return controllerHost.setItems(controllerRecord, ImageLoader.of((MediaEntry)object), -1, -9223372036854775807L);
    }

    @Override
    public long timeUsToSample(long l) {
        FlacStreamInfo streamInfo = (FlacStreamInfo)this.payload;
        // Converts microseconds to a sample index and clamps it to the stream: 500000 us at 44100
        // Hz gives 22050, which becomes 9999 if the stream has 10000 samples.
        return MathUtils.clamp(l * streamInfo.sampleRate / 1000000L, 0L, streamInfo.totalSamples - 1L);
    }

    public void releaseOutput(TimedTask timedTask) {
        switch (this.kind) {
            default: {
                ((FfmpegAudioDecoder)this.payload).o((SimpleDecoderOutputBuffer)timedTask);
                break;
            }
            // Kind 1 clears the buffer before returning it to the decoder's pool of free output
            // buffers so it is reused empty.
            case 1: {
                AbstractDecoder abstractDecoder = (AbstractDecoder)this.payload;
                OwnerDispatchTask ownerDispatchTask = (OwnerDispatchTask)timedTask;
                ownerDispatchTask.clear();
                abstractDecoder.availableOutputBuffers.add(ownerDispatchTask);
            }
        }
    }

    public String saveStreamToFile(String name, String mime, long l, FileInputStream closeable) throws IOException {
        MediaLibraryPanel panel = (MediaLibraryPanel)this.payload;
        Checks.checkNotNullParameter(name, "name");
        Checks.checkNotNullParameter(mime, "mime");
        MainActivity mainActivity = panel.activity;
        MediaFileWriter writer;
        // Only the writer's construction is done under the shared lock.
        synchronized (MediaFileWriter.LOCK) {
            writer = new MediaFileWriter(mainActivity, name, mime);
        }
        String uriString;
        try {
            // Copy the whole input into the writer
            byte[] byArray = new byte[262144];
            long l3 = 0L;
            while (true) {
                int n = closeable.read(byArray);
                if (n < 0) break;
                writer.stream.write(byArray, 0, n);
                l3 += (long)n;
            }
            // The copied total must equal the expected length l, or nothing is published: 900 of
            // 1000 bytes throws "Copied 900 of 1000 bytes".
            if (l3 != l) {
                throw new IOException("Copied " + l3 + " of " + l + " bytes");
            }
            // The stored size is checked only after publishing, once the URI exists.
            writer.publish();
            uriString = writer.uri.toString();
            PlayerUtils.requireNotNullNamed(uriString, "toString(...)");
            Object sizeResult;
            try {
                Uri uri = Uri.parse(uriString);
                long length;
                // File URIs are measured on disk; other URIs via a read descriptor, whose stat
                // size is -1 when the size is not known, as is a null descriptor.
                if (Checks.equal(uri.getScheme(), "file")) {
                    String path = uri.getPath();
                    Objects.requireNonNull(path);
                    length = new File(path).length();
                } else {
                    ParcelFileDescriptor descriptor = mainActivity.getContentResolver().openFileDescriptor(uri, "r");
                    if (descriptor == null) {
                        length = -1L;
                    } else {
                        try {
                            length = descriptor.getStatSize();
                        }
                        catch (Throwable throwable) {
                            // Closes the descriptor while keeping the original throwable, which is
                            // then rethrown.
                            Closeables.closeFinally(descriptor, throwable);
                            throw throwable;
                        }
                        descriptor.close();
                    }
                }
                sizeResult = length;
            }
            catch (Throwable throwable) {
                // Any failure while measuring is turned into a Failure2, counted as size -1 below.
                sizeResult = ResultUtils.createFailure(throwable);
            }
            // A stored size that cannot be read counts as unknown (-1)
            Long unknown = -1L;
            long saved = ((Number)(sizeResult instanceof Failure2 ? unknown : sizeResult)).longValue();
            // A negative size skips the check; a known size that differs from l makes the saved
            // file be deleted and the save fail.
            if (saved >= 0L && saved != l) {
                try {
                    Comparators.deleteSavedFile(mainActivity, uriString);
                }
                catch (Throwable throwable) {
                    // A failed delete is swallowed so the size mismatch is still reported.
                    ResultUtils.createFailure(throwable);
                }
                throw new IOException("Saved " + saved + " of " + l + " bytes");
            }
        }
        catch (Throwable throwable) {
            // Any failure closes the writer with the throwable attached and rethrows it; only
            // success reaches the plain close and returns the URI string.
            Closeables.closeFinally(writer, throwable);
            throw throwable;
        }
        writer.close();
        return uriString;
    }

    @Override
    public Object run(Context context) {
        // Runs the script in a new global scope and returns that scope.
        ScriptableObject global = ScriptRuntime.getGlobal(context);
        ((Script)this.payload).exec(context, global, global);
        return global;
    }
}
