/*
 * Runs one of several deferred jobs when getValue2 is called. The kind field picks the job, and
 * its inputs sit in seven untyped fields that each constructor fills and each branch casts back.
 * Kind 0 resets a download's speed and progress tracking and marks it as connecting. Kind 1 opens
 * a billing page, and kind 2 shows the video chooser. Any other kind posts a support request and
 * hands the outcome to the activity's UI thread. Every throwable, including checked JSON errors,
 * leaves getValue2 unwrapped through sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;
import app.hedgehog.grabber.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class BackgroundTask implements ValueProvider {
    /**
     * Values 0, 1 and 2 have their own branches. Every other value takes the support-request
     * branch, including the 3 set by the error-report constructor.
     */
    public final int kind;
    public final Object target;
    public final String key;
    public final Object context;
    public final Object arg;
    public final Object listener;
    public final Object service;
    public final Object payload;

    /**
     * Puts each argument in the field that branch 0 casts it back from, so the field a value goes
     * in must match that branch.
     */
    public BackgroundTask(SpeedStats speedStats, MutableLongHolder mutableLongHolder, MutableIntHolder mutableIntHolder, ConnectionHolder connectionHolder, DownloadService downloadService, String key, DownloadJob downloadJob) {
        this.kind = 0;
        this.target = speedStats;
        this.context = mutableLongHolder;
        this.arg = mutableIntHolder;
        this.listener = connectionHolder;
        this.service = downloadService;
        this.key = key;
        this.payload = downloadJob;
    }

    public BackgroundTask(ErrorReport errorReport, Context context, String url, String email, Activity activity, Dialog dialog, TaskRunner2 taskRunner2) {
        this.kind = 3;
        this.target = errorReport;
        this.context = context;
        this.key = url;
        this.arg = email;
        this.listener = activity;
        this.service = dialog;
        this.payload = taskRunner2;
    }

    /**
     * Callers must pass objects of the types the chosen branch casts to, or getValue2 fails with
     * ClassCastException.
     */
    public BackgroundTask(MainActivity mainActivity, String key, Object context, Object arg, Object listener, Object service, Object payload, int kind) {
        this.kind = kind;
        this.target = mainActivity;
        this.key = key;
        this.context = context;
        this.arg = arg;
        this.listener = listener;
        this.service = service;
        this.payload = payload;
    }

    @Override
    public final Object getValue2() {
        try {
            switch (this.kind) {
                case 0: {
                    SpeedStats speedStats = (SpeedStats) this.target;
                    MutableLongHolder mutableLongHolder = (MutableLongHolder) this.context;
                    MutableIntHolder mutableIntHolder = (MutableIntHolder) this.arg;
                    ConnectionHolder connectionHolder = (ConnectionHolder) this.listener;
                    DownloadService downloadService = (DownloadService) this.service;
                    String key = this.key;
                    DownloadJob downloadJob = (DownloadJob) this.payload;
                    // Restarts speed measurement at zero bytes, counted from the clock's current
                    // reading.
                    speedStats.startBytes = 0L;
                    speedStats.startTime = ((Number) speedStats.clock.getValue2()).longValue();
                    mutableLongHolder.value = 0L;
                    // The connecting text is published through connectionHolder before the record
                    // is written with that same text, state RUNNING and progress 0.0.
                    mutableIntHolder.value = -1;
                    String string = downloadService.getString(R.string.progress_connecting);
                    connectionHolder.value = string;
                    DownloadDatabase.updateDownloadRecord(downloadService, key, downloadJob.title, string, null, null, null, null, null, DownloadState.RUNNING, 0.0, null, null, null, null, null);
                    // computeIfPresent leaves the map untouched when no progress state exists for
                    // this key. The UI update and the notification are scheduled only after the
                    // map step.
                    downloadService.progressStates.computeIfPresent(key, new SpeedMapper(new FunctionAdapter(connectionHolder, 2), 6));
                    downloadService.scheduleUpdate();
                    downloadService.updateNotification(true);
                    return Unit2.INSTANCE;
                }
                case 1: {
                    MainActivity mainActivity = (MainActivity) this.target;
                    ProGate billing = mainActivity.getBilling();
                    billing.openPage(this.key, new BillingResultHandler((DeviceInfo) this.context, (ClipSelector) this.arg, mainActivity, (List) this.listener, (SelectionState) this.service, (EmptyInput) this.payload));
                    return Unit2.INSTANCE;
                }
                case 2: {
                    MainActivity mainActivity2 = (MainActivity) this.target;
                    String key = this.key;
                    ArrayList arrayList = (ArrayList) this.context;
                    VideoInfo videoInfo = (VideoInfo) this.arg;
                    String label = (String) this.listener;
                    ValueProvider valueProvider = (ValueProvider) this.service;
                    Long startValue = (Long) this.payload;
                    // The chooser takes its context and preview URL from the VideoInfo, not from
                    // fields.
                    MainActivity.showVideoChooserWithDefaults$default(mainActivity2, key, arrayList, videoInfo.context, label, valueProvider, startValue, videoInfo.previewUrl, 272);
                    return Unit2.INSTANCE;
                }
                default: {
                    ErrorReport errorReport = (ErrorReport) this.target;
                    Context context = (Context) this.context;
                    String url = this.key;
                    String email = (String) this.arg;
                    Activity activity = (Activity) this.listener;
                    Dialog dialog = (Dialog) this.service;
                    TaskRunner2 taskRunner2 = (TaskRunner2) this.payload;
                    JSONObject diagnostics;
                    // Diagnostics are optional. A null report, or any throw while building its
                    // JSON, leaves diagnostics null, and the request is still sent without them.
                    if (errorReport != null) {
                        Object json;
                        try {
                            PlayerUtils.requireNotNull(context);
                            json = errorReport.toJson(context);
                        } catch (Throwable th) {
                            json = ResultUtils.createFailure(th);
                        }
                        diagnostics = (JSONObject) (json instanceof Failure2 ? null : json);
                    } else {
                        diagnostics = null;
                    }
                    PlayerUtils.requireNotNull(context);
                    Object result = SupportSentinel.FAILED;
                    // JSONObject.put returns the same object, so body below is request itself:
                    // url, email, a consent object, and diagnostics when present.
                    JSONObject request = new JSONObject().put("url", StringHelpers.trim(url).toString())
                            .put("email", StringHelpers.trim(email).toString());
                    JSONObject consent = new JSONObject().put("kind", "support_request")
                            .put("version", "2026-11-01");
                    JSONObject body = request.put("consent", consent);
                    if (diagnostics != null) {
                        body.put("diagnostics", diagnostics);
                    }
                    byte[] bytes = body.toString().getBytes(TextCharsets.DEFAULT);
                    // Posts the encoded body through the shared registrar instance. A null return
                    // means no response.
                    Mp3Encoder response = DeviceRegistrar.requestWithDefaults(DeviceRegistrar.getInstance(context), "POST", "/v1/support/requests", bytes, null, 24);
                    // No response, a non-4xx error, or a 4xx without a body all leave the result
                    // as SupportSentinel.FAILED.
                    if (response != null) {
                        JSONObject responseBody = (JSONObject) response.lock;
                        if (response.isSuccessful()) {
                            // True only when the body has already_requested set to true; a missing
                            // body counts as false.
                            result = new BooleanFlagHolder(responseBody != null && responseBody.optBoolean("already_requested"));
                        } else {
                            int statusCode = response.refCount;
                            // Client errors may carry a message to show
                            if (400 <= statusCode && statusCode < 500 && responseBody != null) {
                                String message = responseBody.optString("message");
                                // optString yields an empty string for a missing message, and that
                                // becomes null, so a 4xx body without text still gives a
                                // TaggedState.
                                result = new TaggedState(message.length() > 0 ? message : null);
                            }
                        }
                    }
                    // Whichever result was reached (FAILED, BooleanFlagHolder or TaggedState) goes
                    // with the dialog and runner to a TaskRunnable2 run on the activity's UI
                    // thread.
                    activity.runOnUiThread(new TaskRunnable2(activity, result, dialog, taskRunner2, 21));
                    return Unit2.INSTANCE;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The unchecked cast to T is erased, so a checked throwable escapes without a throws clause.
     * Nothing is ever returned; the return type only lets callers write throw sneakyThrow(th) so
     * the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
