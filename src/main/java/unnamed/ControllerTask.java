/*
 * Runnable with two jobs chosen by its constructor and stored as mode. In mode 0 it hands a
 * video-extraction result to a BrowserActivity tab: it drops stale results, shows the videos if
 * the tab still shows the same page, and otherwise runs extraction again. In mode 1 it runs a
 * predefined custom command from a connected media controller, sending error codes back through
 * ServiceBinder.sendResult when the command cannot be converted or run. The fields first through
 * fourth are untyped slots that each mode casts to its own types.
 */
package unnamed;

import android.os.IBinder;
import android.webkit.WebView;

import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.List;
import java.util.Set;

public final class ControllerTask implements Runnable {
    /**
     * Set to 0 by the BrowserActivity constructor and to 1 by the ServiceBinder one; run sends any
     * non-zero value to the controller branch.
     */
    public final int mode;
    public final Object owner;
    /**
     * In mode 0 it is checked against foundButton.matchesType to discard results from an earlier
     * request; in mode 1 it is the request sequence number passed along with each reply.
     */
    public final int sequence;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ControllerTask(ServiceBinder owner, IBinder first, SessionCommandInfo second, ControllerHost third, int sequence, RemoteCloseable fourth) {
        mode = 1;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.sequence = sequence;
        this.fourth = fourth;
    }

    public ControllerTask(BrowserActivity owner, int sequence, Object first, BrowserTab2 second, String third, List fourth) {
        mode = 0;
        this.owner = owner;
        this.sequence = sequence;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                BrowserActivity browserActivity = (BrowserActivity) owner;
                BrowserTab2 browserTab = (BrowserTab2) second;
                String pageUrl = (String) third;
                List cookies = (List) fourth;
                StreamHolder foundButton = browserActivity.foundButton;
                if (foundButton == null) {
                    // foundButton must be set before this runs; otherwise an
                    // uninitialized-property error is thrown.
                    PlayerUtils.throwUninitialized("foundButton");
                    throw null;
                }
                // Results are ignored once the activity is finishing or destroyed, or when the
                // sequence no longer matches.
                if (foundButton.matchesType(sequence) && !browserActivity.isFinishing() && !browserActivity.isDestroyed()) {
                    StreamHolder currentButton = browserActivity.foundButton;
                    if (currentButton == null) {
                        PlayerUtils.throwUninitialized("foundButton");
                        throw null;
                    }
                    currentButton.reset();
                    // first can hold a failure value from extraction; that case and an empty
                    // options list both mean no videos.
                    VideoInfo videos = (VideoInfo) (first instanceof Failure2 ? null : first);
                    if (videos == null || videos.options.isEmpty()) {
                        videos = null;
                    }
                    if (videos != null) {
                        Set ignoredUrls = UrlUtils.trackingParams;
                        WebView webView = browserTab.webView;
                        // Results apply only if the tab's WebView still shows pageUrl. After
                        // navigation, or when nothing was found, extractVideos runs again with the
                        // page's cookies.
                        if (UrlUtils.isSameUrl(webView != null ? webView.getUrl() : null, pageUrl)) {
                            browserTab.resolvedMedia = videos;
                            browserTab.resolvedPageUrl = pageUrl;
                            browserActivity.updateFoundButton(browserTab);
                            browserActivity.showResolvedVideos(videos);
                            return;
                        }
                    }
                    browserActivity.extractVideos(browserTab, cookies, pageUrl);
                }
                return;
            }
            default: {
                ServiceBinder stub = (ServiceBinder) owner;
                IBinder binder = (IBinder) first;
                SessionCommandInfo command = (SessionCommandInfo) second;
                String customAction = command.customAction;
                ControllerHost host = (ControllerHost) third;
                int seq = sequence;
                RemoteCloseable callback = (RemoteCloseable) fourth;
                ConnectionRegistry registry = stub.controllers;
                ControllerInfo controller = registry.getController(binder);
                // Commands from an unknown or disconnected controller are dropped without a reply.
                if (controller != null && registry.isConnected(controller)) {
                    PredefinedCommand predefined;
                    try {
                        predefined = PredefinedCommand.fromCustomCommand(command);
                    } catch (RuntimeException e) {
                        MediaUtils3.logWarningWithCause("MediaSessionStub", "Failed to convert predefined custom command: " + customAction, e);
                        // A command that cannot be converted is answered with code -3; a command
                        // that is not executable gets -6.
                        ServiceBinder.sendResult(host, controller, seq, new Bundle3(-3));
                        return;
                    }
                    Object argument = predefined.argument;
                    int commandCode = predefined.commandCode;
                    if (!predefined.isExecutable()) {
                        MediaUtils3.logWarning("MediaSessionStub", "Can't execute predefined custom command: " + customAction);
                        ServiceBinder.sendResult(host, controller, seq, new Bundle3(-6));
                    } else {
                        SessionCommandInfo sessionCommand = predefined.sessionCommand;
                        boolean playRequested = false;
                        if (sessionCommand != null) {
                            // A command that carries its own session command must use code 40010
                            // and is dispatched as a session task rather than a player command.
                            PlayerUtils.checkArgument(sessionCommand.commandCode == 40010);
                            CommandInvoker invoker = new CommandInvoker(predefined);
                            stub.dispatchSessionTask(callback, seq, null, 40010, new SessionTaskWrapper(invoker, 1));
                        } else {
                            // The host is prepared before its player is read.
                            host.prepare();
                            PlaybackController player = host.player;
                            // For code 1, a null argument toggles: if playWhenReady is false a
                            // play is requested. A Boolean argument sets the choice directly.
                            if (commandCode == 1) {
                                if (argument == null) {
                                    if (!player.getPlayWhenReady()) {
                                        playRequested = true;
                                    }
                                } else {
                                    playRequested = (Boolean) argument;
                                }
                            }
                            // Example: code 1 with a null argument while playWhenReady is true
                            // leaves playRequested false, so the command is queued to the player
                            // as code 1.
                            if (playRequested) {
                                stub.handlePlayRequest(controller, seq);
                            } else if (commandCode == 31) {
                                // Code 31 needs a non-null media item argument.
                                argument.getClass();
                                ElementValue item = (ElementValue) argument;
                                ItemTask itemTask = new ItemTask(item, 26);
                                ItemsSetter mapper = new ItemsSetter(7);
                                ChainedTask task = new ChainedTask(itemTask, mapper, 20);
                                stub.queuePlayerCommand(controller, seq, 31, new SessionTaskWrapper(task, 1));
                            } else {
                                stub.queuePlayerCommand(controller, seq, commandCode, ServiceBinder.wrapPlayerTask(new CommandInvoker(predefined)));
                            }
                            // Only the player-command paths reach this; the session-command and
                            // error paths return without calling it.
                            registry.onCommandHandled(controller);
                        }
                    }
                }
                return;
            }
        }
    }
}
