/*
 * Two-stage update download driven by kind. Kind 0 shows a toast and queues a kind-1 copy of
 * itself through DeviceRegistrar.runAsync. Kind 1 registers the device, signs a GET request,
 * clears the cache updates directory and downloads the APK. The file is accepted only for status
 * 200 with a size equal to sizeBytes and a hex SHA-256 equal to sha256. The resulting
 * UpdateResult, either a downloaded file, RATE_LIMITED or FAILED, goes to an ActionTask on the UI
 * thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.hedgehog.grabber.R;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

public final class UpdateDownloadTask implements ValueProvider {
    public final int kind;
    public final Activity activity;
    public final UpdateInfo updateInfo;

    public UpdateDownloadTask(Activity activity, UpdateInfo updateInfo, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.updateInfo = updateInfo;
    }

    @Override
    public final Object getValue2() {
        switch (kind) {
            case 0: {
                Activity activity = this.activity;
                Toast.makeText(activity, R.string.update_downloading, 0).show();
                DeviceRegistrar.getInstance(activity);
                // The queued copy carries the same activity and update info, and kind 0 itself
                // starts no download.
                DeviceRegistrar.runAsync(new UpdateDownloadTask(activity, this.updateInfo, 1));
                break;
            }

            default: {
                UpdateInfo updateInfo = this.updateInfo;
                Activity actActivity = this.activity;
                Context ctx = actActivity.getApplicationContext();
                PlayerUtils.requireNotNullNamed(ctx, "getApplicationContext(...)");

                // Stays FAILED unless a rate limit or a verified download replaces it.
                UpdateResult outcome = UpdateStatus.FAILED;
                // Set to the downloaded update or to a failure; stays null when no result applies
                Object download = null;
                try {
                    // The same path string is both signed and requested, so the signed headers
                    // match the exact request.
                    String dlPath = "/v1/app/update/apk?version_code=" + updateInfo.versionCode;
                    DeviceRegistrar reg = DeviceRegistrar.getInstance(ctx);
                    // When registration returns false, no request is made and the outcome stays
                    // FAILED.
                    if (reg.registerDevice()) {
                        // Signs an empty body for the GET. Null headers end the attempt with FAILED.
                        Map headers = reg.buildSignedHeaders(new byte[0], "GET", dlPath);
                        if (headers != null) {
                            File dir = new File(ctx.getCacheDir(), "updates");
                            // Every file already in the updates directory is deleted before the
                            // download, so earlier APKs do not pile up there.
                            dir.mkdirs();
                            File[] listFiles = dir.listFiles();
                            // listFiles returns null when the directory cannot be listed, and
                            // clearing is then skipped.
                            if (listFiles != null) {
                                for (File f : listFiles) {
                                    f.delete();
                                }
                            }

                            File file = new File(dir, "hedgehog-" + updateInfo.versionName + ".apk");
                            int code = HedgehogGrabberHelper.downloadFile(dlPath, headers, file);
                            // Status 429 sets RATE_LIMITED and skips the size and hash checks.
                            if (code == 429) {
                                outcome = UpdateStatus.RATE_LIMITED;
                            } else {
                                // The size is checked before hashing, so a file of the wrong
                                // length is rejected without being read.
                                if (code == 200 && file.length() == updateInfo.sizeBytes) {
                                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                                    try (FileInputStream fis = new FileInputStream(file)) {
                                        // The file is hashed in 64 KiB chunks, and read returns -1
                                        // at end of file, which ends the loop.
                                        byte[] buf = new byte[65536];
                                        while (true) {
                                            int n = fis.read(buf);
                                            if (n < 0) break;
                                            digest.update(buf, 0, n);
                                        }
                                    }
                                    byte[] bytes = digest.digest();
                                    PlayerUtils.requireNotNullNamed(bytes, "digest(...)");
                                    // Each byte becomes two lowercase hex digits with no
                                    // separator, giving 64 characters for SHA-256; byte 10 becomes
                                    // "0a" and byte -1 becomes "ff".
                                    StringBuilder sb = new StringBuilder();
                                    sb.append((CharSequence) "");
                                    int i = 0;
                                    int len = bytes.length;
                                    for (int j = 0; j < len; j++) {
                                        byte b = bytes[j];
                                        int k = i + 1;
                                        if (i > 0) {
                                            sb.append((CharSequence) "");
                                        }
                                        sb.append((CharSequence) String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
                                        i = k;
                                    }
                                    sb.append((CharSequence) "");
                                    String hex = sb.toString();
                                    if (PlayerUtils.equalsNullable(hex, updateInfo.sha256)) {
                                        download = new UpdateDownloaded(file);
                                    }
                                }
                                // Any rejection deletes the file and leaves the outcome FAILED.
                                if (download == null) {
                                    Log.w("HedgehogUpdates", "Update download rejected: status " + code + ", " + file.length() + " bytes");
                                    file.delete();
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    // Any throwable in the steps above becomes a Failure2, which is logged below
                    // and leaves the outcome FAILED.
                    download = ResultUtils.createFailure(t);
                }

                if (download != null) {
                    Throwable err = ResultUtils.exceptionOrNull(download);
                    if (err != null) {
                        Log.w("HedgehogUpdates", "Update download failed", err);
                    }
                    // Only an UpdateDownloaded replaces the outcome.
                    if (!(download instanceof Failure2)) {
                        outcome = (UpdateResult) download;
                    }
                }

                // The outcome is delivered by running an ActionTask, with selector 20, on the
                // activity's UI thread.
                actActivity.runOnUiThread(new ActionTask(actActivity, outcome, 20));
                break;
            }
        }
        return Unit2.INSTANCE;
    }
}
