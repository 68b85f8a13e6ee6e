/*
 * Polls the server for device messages and turns them into notifications, as a WorkManager worker.
 * doWork blocks overlapping runs through the static running flag, calls fetchAndPostMessages, and
 * maps its boolean to Success or Retry. A true result means done or not worth retrying; false
 * means try again. fetchAndPostMessages validates each JSON message and hands new ones to
 * postMessage. It records the last handed-over id in the device_messages preferences and
 * acknowledges messages in server order.
 */
package app.hedgehog.grabber.server;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.hedgehog.grabber.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppUtilsKt;
import unnamed.Mp3Encoder;
import unnamed.CollectionUtils;
import unnamed.ArrayUtils;
import unnamed.DeviceRegistrar;
import unnamed.DismissAction;
import unnamed.DispatchCallback;
import unnamed.MessageAction;
import unnamed.MessageButton;
import unnamed.MultiActionCallback;
import unnamed.NetworkConstraints;
import unnamed.NetworkRequestHolder;
import unnamed.NetworkType;
import unnamed.NoAction;
import unnamed.NotificationPayload;
import unnamed.Result;
import unnamed.Retry;
import unnamed.StringUtils;
import unnamed.Success;

/**
 * Получает сообщения для устройства с сервера и показывает их как системные уведомления.
 */
public final class DeviceMessagesWorker extends Worker {

    /**
     * Holds the UTF-8 bytes of an empty JSON object, the two bytes of "{}".
     */
    public static final byte[] EMPTY_JSON = "{}".getBytes(StandardCharsets.UTF_8);

    /**
     * Built with NetworkType.CONNECTED, four false flags, -1 for both long values and an empty
     * set.
     */
    public static final NetworkConstraints constraints =
            new NetworkConstraints(new NetworkRequestHolder(null), NetworkType.CONNECTED,
                    false, false, false, false, -1L, -1L,
                    CollectionUtils.toSet(new LinkedHashSet<>()));
    /**
     * This flag is static, so it is shared by every worker instance in the process, not per
     * instance.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);

    public DeviceMessagesWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Проверяет, показано ли сейчас уведомление с указанным тегом.
     */
    public static boolean hasActiveNotification(@NonNull android.app.NotificationManager notificationManager,
                                             @NonNull String tag) {
        // A notification matches only when both its tag and its id equal the given values, with
        // the id fixed at 1.
        for (StatusBarNotification notification : notificationManager.getActiveNotifications()) {
            if (Objects.equals(notification.getTag(), tag)
                    && (notification.getId() == 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Выполняет одну проверку сообщений; параллельный запуск пропускается.
     */
    @NonNull
    @Override
    public final Result doWork() {
        // A run that starts while another is active returns Success at once. WorkManager therefore
        // does not schedule a retry for the skipped run.
        if (!running.compareAndSet(false, true)) {
            return new Success();
        }
        boolean success;
        try {
            // Any exception, including the declared IOException and keystore or certificate
            // exceptions, is logged and counts as a failure rather than crashing the worker.
            success = fetchAndPostMessages();
        } catch (Exception error) {
            Log.w("DeviceMessages", "Could not check device messages", error);
            success = false;
        } finally {
            // The flag is reset in finally so that a thrown error cannot leave later runs skipped
            // forever.
            running.set(false);
        }
        // getRunAttemptCount starts at 0, so run attempts 0 and 1 can return Retry on failure.
        // From attempt 2 on, a failure is reported as Success and the retries stop.
        return success || (getRunAttemptCount() >= 2) ? new Success() : new Retry();
    }

    /**
     * Загружает сообщения устройства, показывает новые и подтверждает их получение.
     */
    public final boolean fetchAndPostMessages() throws IOException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        Context context = getApplicationContext();
        android.app.NotificationManager notificationManager =
                context.getSystemService(android.app.NotificationManager.class);
        // Creating a channel that already exists with this id does not fail, so the channel is
        // ensured on every run.
        notificationManager.createNotificationChannel(new NotificationChannel(
                "device_messages",
                context.getString(R.string.device_messages_channel),
                NotificationManager.IMPORTANCE_DEFAULT));

        DeviceRegistrar registrar = DeviceRegistrar.getInstance(context);
        // An unregistered device returns true, so doWork ends with Success and no retry.
        if (!registrar.isRegistered()) {
            return true;
        }

        // This requests the GET endpoint through the registrar, with two null arguments and 28.
        Mp3Encoder response = DeviceRegistrar.requestWithDefaults(registrar, "GET", "/v1/devices/messages",
                null, null, 28);
        // A null response returns false and is retried. For an unsuccessful one, true (no retry)
        // is returned only when refCount is in 400..499 and not 408 or 429; any other value
        // returns false and is retried.
        if (response == null || !response.isSuccessful()) {
            // Ошибки клиента, кроме таймаута и превышения лимита запросов, повторять бессмысленно.
            return response != null && 400 <= response.refCount && response.refCount < 500
                    && !ArrayUtils.asList(new Integer[]{408, 429}).contains(response.refCount);
        }

        List<NotificationPayload> messages = null;
        // A body without a "messages" array leaves messages null, which makes the method return
        // false.
        JSONObject body = (JSONObject) response.lock;
        JSONArray array = body != null ? body.optJSONArray("messages") : null;
        if (array != null) {
            messages = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // Entries that are not objects, or that lack a string id, title or body, are
                // skipped silently. Skipping one entry does not affect the others.
                Object idValue = item.opt("id");
                if (!(idValue instanceof String)) {
                    continue;
                }
                String messageId = (String) idValue;
                // Принимаются только идентификаторы в канонической форме UUID.
                String normalizedId;
                try {
                    normalizedId = UUID.fromString(messageId).toString();
                } catch (Throwable error) {
                    normalizedId = null;
                }
                // UUID.toString gives lowercase canonical form, so an id written in uppercase hex
                // fails this equality and is skipped. An unparseable id gives null and is skipped
                // the same way.
                if (!messageId.equals(normalizedId)) {
                    continue;
                }
                Object titleValue = item.opt("title");
                if (!(titleValue instanceof String)) {
                    continue;
                }
                Object bodyValue = item.opt("body");
                if (!(bodyValue instanceof String)) {
                    continue;
                }

                JSONArray actionsArray = item.optJSONArray("actions");
                // Only the first two entries of actions are examined. If entry 0 is invalid, entry
                // 1 is still tried, but entry 2 is never considered.
                int actionCount = Math.min(actionsArray != null ? actionsArray.length() : 0, 2);
                ArrayList<MessageButton> actions = new ArrayList<>();
                for (int j = 0; j < actionCount; j++) {
                    JSONObject actionObject = actionsArray.optJSONObject(j);
                    if (actionObject == null) {
                        continue;
                    }
                    Object labelValue = actionObject.opt("label");
                    if (!(labelValue instanceof String)) {
                        continue;
                    }
                    // The label is trimmed before checking. Its length is counted in code points,
                    // so a surrogate pair counts as one of the 32.
                    String label = StringUtils.trim((String) labelValue).toString();
                    // Подпись кнопки: непустая, не длиннее 32 символов и без управляющих символов.
                    boolean validLabel = label.length() > 0 && label.codePointCount(0, label.length()) <= 32;
                    for (int k = 0; validLabel && k < label.length(); k++) {
                        if (Character.isISOControl(label.charAt(k))) {
                            validLabel = false;
                        }
                    }
                    if (!validLabel) {
                        continue;
                    }
                    // Any type other than "dismiss" goes through AppUtilsKt.parseAction. A null
                    // result drops the button but keeps the message.
                    MessageAction action = "dismiss".equals(actionObject.opt("type"))
                            ? DismissAction.INSTANCE
                            : AppUtilsKt.parseAction(actionObject);
                    if (action != null) {
                        actions.add(new MessageButton(label, action));
                    }
                }

                MessageAction tapAction = null;
                JSONObject tapObject;
                // tap_action is read only when no valid button survived. With at least one button,
                // tapAction stays null whatever the item says.
                if (actions.isEmpty() && (tapObject = item.optJSONObject("tap_action")) != null) {
                    tapAction = "none".equals(tapObject.opt("type"))
                            ? NoAction.INSTANCE
                            : AppUtilsKt.parseAction(tapObject);
                }
                messages.add(new NotificationPayload(messageId, (String) titleValue, (String) bodyValue,
                        tapAction, actions));
            }
        }
        if (messages == null) {
            return false;
        }

        SharedPreferences state = context.getSharedPreferences("device_messages", Context.MODE_PRIVATE);
        // Only the single last posted id is remembered. A message is treated as already shown only
        // if it equals that one id.
        String lastPostedId = state.getString("last_posted_id", null);
        MultiActionCallback postMessage = new MultiActionCallback(2, this, notificationManager, state);
        DispatchCallback ackMessage = new DispatchCallback(this, registrar, 2);
        for (NotificationPayload message : messages) {
            String id = message.id;
            // A message equal to lastPostedId is not posted again but is still acknowledged. This
            // covers a run that posted it but failed before its acknowledgement.
            if (!id.equals(lastPostedId)) {
                // A false from postMessage stops processing and returns true, so the rest of the
                // list waits for the next scheduled run rather than a retry.
                if (!(Boolean) postMessage.transform(message)) {
                    return true;
                }
                // commit is synchronous. If it fails the method returns false before
                // acknowledging, so the server keeps the message and the run is retried.
                if (!state.edit().putString("last_posted_id", id).commit()) {
                    return false;
                }
            }
            // A failed acknowledgement returns false, and the messages after it are left for the
            // retried run.
            if (!(Boolean) ackMessage.b(id)) {
                return false;
            }
        }
        return true;
    }
}
