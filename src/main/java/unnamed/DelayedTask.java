/*
 * Multiplexes many unrelated delayed jobs through one Runnable. The constructor stores a target
 * and a kind code, and run() casts the target according to that code and performs the matching
 * job. Several jobs repost this same instance on the target's handler or view at intervals from
 * 200 ms to 3 s, so they keep polling until a branch returns without reposting. Others run once,
 * such as fading a FadeAnimator out, delivering a LiveValue's pending value, starting queued
 * RecyclerView item animations or dropping a dead binder's connection. The target's type must
 * match the kind, or the cast throws ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Looper;
import android.os.Messenger;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;
import app.hedgehog.grabber.ui.StreamPlayerActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public final class DelayedTask implements Runnable {
    /**
     * Values 0 to 10 have their own case; any other value falls through to the web-login polling
     * branch.
     */
    public final int kind;
    /**
     * Must be an instance of the class the chosen kind casts to.
     */
    public final Object target;

    public DelayedTask(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BrowserActivity browserActivity = (BrowserActivity) this.target;
                // Stops polling when the found button was never set or the current tab already has
                // videos.
                if (browserActivity.foundButton == null || browserActivity.countVideos(browserActivity.getCurrentTab()) > 0) {
                    return;
                }
                StreamHolder streamHolder = browserActivity.foundButton;
                if (streamHolder == null) {
                    PlayerUtils.throwUninitialized("foundButton");
                    throw null;
                } else if (streamHolder.active) {
                    View view = browserActivity.foundRow;
                    if (view != null) {
                        view.postDelayed(this, 3000L);
                        return;
                    } else {
                        PlayerUtils.throwUninitialized("foundRow");
                        throw null;
                    }
                } else {
                    browserActivity.foundSuppressed = false;
                    browserActivity.foundShown = false;
                    browserActivity.updateFoundRow();
                    return;
                }

            case 1:
                FadeAnimator fadeAnimator = (FadeAnimator) this.target;
                ValueAnimator valueAnimator = fadeAnimator.animator;
                // Only states 1 and 2 start the fade: state 1 cancels the running animation first,
                // state 2 goes straight on, and any other state returns untouched.
                int state = fadeAnimator.state;
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                }
                else {
                    valueAnimator.cancel();
                }
                fadeAnimator.state = 3;
                // Fades from the current animated value to 0 over 500 ms, so an animation
                // interrupted at 0.6 continues from 0.6 rather than jumping.
                valueAnimator.setFloatValues(((Float) valueAnimator.getAnimatedValue()).floatValue(), 0.0f);
                valueAnimator.setDuration(500);
                valueAnimator.start();
                return;

            case 2:
                Object pending;
                LiveValue liveValue = (LiveValue) this.target;
                // The swap to NOT_SET happens under the lock, so a concurrent post sees the slot
                // as empty once this task has taken the value.
                synchronized (liveValue.lock) {
                    pending = liveValue.pendingValue;
                    liveValue.pendingValue = LiveValue.NOT_SET;
                }
                Object newValue = pending;
                ArchTaskHolder.getInstance().delegate.getClass();
                if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
                    throw new IllegalStateException("Cannot invoke setValue on a background thread");
                }
                liveValue.value = newValue;
                // A re-entrant call during dispatch only marks the dispatch invalid and returns,
                // leaving the outer loop to run another pass with the newest value.
                if (liveValue.dispatching) {
                    liveValue.dispatchInvalidated = true;
                    return;
                }
                liveValue.dispatching = true;
                // Each pass clears the invalidated flag and registers a pending ObserverStub in
                // the observers' iterator map. The loop repeats only if the flag is set again
                // during the pass.
                do {
                    liveValue.dispatchInvalidated = false;
                    WeakIterable weakIterable = liveValue.observers;
                    weakIterable.getClass();
                    ObserverStub observerStub = new ObserverStub();
                    observerStub.pending = true;
                    weakIterable.iterators.put(observerStub, Boolean.FALSE);
                    if (!liveValue.dispatchInvalidated) {
                        liveValue.dispatching = false;
                        return;
                    }
                } while (liveValue.dispatchInvalidated);
                liveValue.dispatching = false;
                return;
            case 3:
                ((Task) this.target).execute();
                return;
            case 4:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.refreshDownloads();
                // Refreshes downloads and reposts itself every 1.5 s on the main handler. This
                // branch has no stop condition of its own, so it repeats until the callback is
                // removed from that handler.
                mainActivity.mainHandler.postDelayed(this, 1500L);
                return;
            case 5:
                BinderDeathRecipient binderDeathRecipient = (BinderDeathRecipient) this.target;
                HashMap watcherMap = binderDeathRecipient.owner.connections;
                DigestHolder digestHolder = binderDeathRecipient.callback;
                digestHolder.getClass();
                // Removes the connection keyed by the callback's messenger binder. The messenger
                // field must hold a Messenger, or the cast fails.
                watcherMap.remove(((Messenger) digestHolder.messenger).getBinder());
                return;
            case 6:
                MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) this.target;
                // Enforces the A-B repeat range, refreshes the transport controls and polls again
                // every 500 ms.
                MediaPlayerActivity.enforceAbRepeat(mediaPlayerActivity);
                mediaPlayerActivity.updateTransportUi();
                mediaPlayerActivity.mainHandler.postDelayed(this, 500L);
                return;
            case 7:
                PinDialog pinDialog = (PinDialog) this.target;
                // Once the dialog is dismissed, the ticking stops. While refreshLockout() returns
                // true it ticks every second; when it returns false the UI is refreshed once and
                // nothing is reposted.
                if (pinDialog.dialog.isShowing()) {
                    if (pinDialog.refreshLockout()) {
                        pinDialog.handler.postDelayed(this, 1000L);
                        return;
                    } else {
                        pinDialog.refreshUi();
                        return;
                    }
                }
                return;
            case 8:
                RecyclerView recyclerView = (RecyclerView) this.target;
                // With no item animator, or nothing pending, the branch only resets j0 at the end.
                AnimatorBase animatorBase = recyclerView.J;
                if (animatorBase != null) {
                    DefaultAnimator defaultAnimator = (DefaultAnimator) animatorBase;
                    long removeDuration = defaultAnimator.animDuration;
                    ArrayList<BaseViewHolder> removals = defaultAnimator.pendingRemovals;
                    boolean noRemovals = removals.isEmpty();
                    ArrayList<MoveInfo> moves = defaultAnimator.pendingMoves;
                    boolean noMoves = moves.isEmpty();
                    ArrayList<ChangeInfo> changes = defaultAnimator.pendingChanges;
                    boolean noChanges = changes.isEmpty();
                    ArrayList<BaseViewHolder> additions = defaultAnimator.pendingAdditions;
                    boolean noAdditions = additions.isEmpty();
                    // Removals start at once. Moves and changes wait for the removal duration when
                    // removals exist. Additions wait for the removal delay plus the longer of the
                    // move and change durations.
                    if (!noRemovals || !noMoves || !noAdditions || !noChanges) {
                        for (BaseViewHolder holder : removals) {
                            View itemView = holder.itemView;
                            ViewPropertyAnimator animate = itemView.animate();
                            // Recorded as running before its fade to alpha 0 starts.
                            defaultAnimator.runningRemovals.add(holder);
                            animate.setDuration(removeDuration).alpha(0.0f).setListener(new RemoveListener(defaultAnimator, holder, animate, itemView)).start();
                        }
                        removals.clear();
                        if (!noMoves) {
                            // The pending list is copied into its own batch and then cleared.
                            // Items queued while this batch waits go into a later run instead of
                            // being mixed in.
                            ArrayList<MoveInfo> moveBatch = new ArrayList<>();
                            moveBatch.addAll(moves);
                            defaultAnimator.moveBatches.add(moveBatch);
                            moves.clear();
                            BatchRunnable moveRunner = new BatchRunnable(defaultAnimator, moveBatch, 0);
                            if (!noRemovals) {
                                // get(0) has an element because noMoves was false; the delay is
                                // posted on that first item's view.
                                View firstView = ((MoveInfo) moveBatch.get(0)).holder.itemView;
                                Field field = AccessibilityCompat.mAccessibilityDelegateField;
                                firstView.postOnAnimationDelayed(moveRunner, removeDuration);
                            } else {
                                moveRunner.run();
                            }
                        }
                        if (!noChanges) {
                            ArrayList<ChangeInfo> changeBatch = new ArrayList<>();
                            changeBatch.addAll(changes);
                            defaultAnimator.changeBatches.add(changeBatch);
                            changes.clear();
                            BatchRunnable changeRunner = new BatchRunnable(defaultAnimator, changeBatch, 1);
                            if (!noRemovals) {
                                View firstView = ((ChangeInfo) changeBatch.get(0)).holder.itemView;
                                Field field = AccessibilityCompat.mAccessibilityDelegateField;
                                firstView.postOnAnimationDelayed(changeRunner, removeDuration);
                            } else {
                                changeRunner.run();
                            }
                        }
                        if (!noAdditions) {
                            ArrayList<BaseViewHolder> additionBatch = new ArrayList<>();
                            additionBatch.addAll(additions);
                            defaultAnimator.additionBatches.add(additionBatch);
                            additions.clear();
                            BatchRunnable additionRunner = new BatchRunnable(defaultAnimator, additionBatch, 2);
                            if (!noRemovals || !noMoves || !noChanges) {
                                // Example: removals at 120 ms, moves at 250 ms and no changes
                                // start additions after 120 + max(250, 0) = 370 ms.
                                long removeDelay = noRemovals ? 0L : removeDuration;
                                long totalDelay = Math.max(!noMoves ? defaultAnimator.moveDuration : 0L, !noChanges ? defaultAnimator.changeDuration : 0L) + removeDelay;
                                View firstView = additionBatch.get(0).itemView;
                                Field field = AccessibilityCompat.mAccessibilityDelegateField;
                                firstView.postOnAnimationDelayed(additionRunner, totalDelay);
                            } else {
                                additionRunner.run();
                            }
                        }
                    }
                }
                // Reset whether or not any animation was started.
                recyclerView.j0 = false;
                return;

            case 9:
                ((StaggeredGridLayoutManager) this.target).t0();
                return;

            case 10:
                StreamPlayerActivity streamPlayerActivity = (StreamPlayerActivity) this.target;
                ExoPlayer exoPlayer = streamPlayerActivity.player;
                // With no player, the polling stops. Otherwise it repeats every 200 ms in any
                // playback state, but the overlay is only updated while ExoPlayer reports
                // STATE_BUFFERING (2).
                if (exoPlayer != null) {
                    PlayerImpl player = (PlayerImpl) exoPlayer;
                    if (player.getPlaybackState() == 2) {
                        // Buffered lead ahead of the playhead in ms; a negative difference is
                        // clamped to 0.
                        long bufferedPosition = player.getBufferedPosition() - player.getCurrentPosition();
                        if (bufferedPosition < 0) {
                            bufferedPosition = 0;
                        }
                        long bufferedPosition2 = bufferedPosition;
                        boolean stalled = streamPlayerActivity.overlayDismissed;
                        String str = "";
                        // Percentage of a 6000 ms lead, capped at 99. A 3000 ms lead gives
                        // 3000*100/6000 = 50, and 7000 ms gives 116, which is clamped to 99.
                        int clamp = MathUtils.clamp((int) ((bufferedPosition2 * 100) / 6000), 0, 99);
                        if (!stalled) {
                            long receivedBytes = streamPlayerActivity.positionCounter.get();
                            // With nothing buffered and no earlier progress, the bar is
                            // indeterminate. The label is chosen by whether any bytes have
                            // arrived, and the received amount is shown only when it is non-zero.
                            if (clamp <= 0 && streamPlayerActivity.lastProgress == 0) {
                                TextView stageView = streamPlayerActivity.stageText;
                                if (stageView == null) {
                                    PlayerUtils.throwUninitialized("stageText");
                                    throw null;
                                }
                                stageView.setText(streamPlayerActivity.getString(receivedBytes == 0 ? R.string.stream_connecting : R.string.stream_reading));
                                ProgressBar progressBar = streamPlayerActivity.progressBar;
                                if (progressBar == null) {
                                    PlayerUtils.throwUninitialized("bar");
                                    throw null;
                                }
                                progressBar.setIndeterminate(true);
                                TextView percentView = streamPlayerActivity.percentText;
                                if (percentView == null) {
                                    PlayerUtils.throwUninitialized("percent");
                                    throw null;
                                }
                                if (receivedBytes != 0) {
                                    // Bytes are shown in MiB with one decimal in the default
                                    // locale, so 1572864 bytes shows as 1.5.
                                    str = streamPlayerActivity.getString(R.string.stream_received, String.format(Locale.getDefault(), "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(receivedBytes / 1024.0d / 1024.0d)}, 1)));
                                    PlayerUtils.requireNotNullNamed(str, "getString(...)");
                                }
                                percentView.setText(str);
                            } else {
                                // lastProgress only grows, so the bar never moves backward when
                                // the buffered lead shrinks.
                                streamPlayerActivity.lastProgress = Math.max(streamPlayerActivity.lastProgress, clamp);
                                TextView stageView = streamPlayerActivity.stageText;
                                if (stageView == null) {
                                    PlayerUtils.throwUninitialized("stageText");
                                    throw null;
                                }
                                stageView.setText(streamPlayerActivity.getString(R.string.stream_buffering));
                                ProgressBar progressBar = streamPlayerActivity.progressBar;
                                if (progressBar == null) {
                                    PlayerUtils.throwUninitialized("bar");
                                    throw null;
                                }
                                progressBar.setIndeterminate(false);
                                ProgressBar determinateBar = streamPlayerActivity.progressBar;
                                if (determinateBar == null) {
                                    PlayerUtils.throwUninitialized("bar");
                                    throw null;
                                }
                                determinateBar.setProgress(streamPlayerActivity.lastProgress, true);
                                TextView percentView = streamPlayerActivity.percentText;
                                if (percentView == null) {
                                    PlayerUtils.throwUninitialized("percent");
                                    throw null;
                                }
                                // The received amount is appended after a separator only when some
                                // bytes have arrived.
                                percentView.setText(streamPlayerActivity.getString(R.string.stream_percent, Integer.valueOf(streamPlayerActivity.lastProgress)) + (receivedBytes > 0 ? Strings.withSeparator(" · ", streamPlayerActivity.getString(R.string.stream_received, String.format(Locale.getDefault(), "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(receivedBytes / 1024.0d / 1024.0d)}, 1)))) : ""));
                            }
                        } else {
                            // Once the overlay is dismissed, only the compact stall label is
                            // updated, using the clamped percentage.
                            TextView stallView = streamPlayerActivity.stallView;
                            if (stallView == null) {
                                PlayerUtils.throwUninitialized("stall");
                                throw null;
                            }
                            stallView.setText(streamPlayerActivity.getString(R.string.stream_buffering_short, Integer.valueOf(clamp)));
                        }
                    }
                    streamPlayerActivity.mainHandler.postDelayed(this, 200L);
                    return;
                }
                return;
            default:
                BaseWebLoginActivity baseWebLoginActivity = (BaseWebLoginActivity) this.target;
                // Polling ends when the activity is destroyed or while a flush is marked in
                // progress.
                if (baseWebLoginActivity.isDestroyed() || baseWebLoginActivity.flushing) {
                    return;
                }
                String url = baseWebLoginActivity.getWebView().getUrl();
                // Cookies are flushed whenever the WebView shows a login URL. The check is
                // reposted every second either way.
                if (url != null && baseWebLoginActivity.isLoginUrl(url)) {
                    baseWebLoginActivity.flushCookiesAsync();
                }
                baseWebLoginActivity.getWebView().postDelayed(this, 1000L);
                return;
        }
    }
}
