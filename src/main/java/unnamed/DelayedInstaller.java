/*
 * Runs a three-stage deferred job in which each stage posts the next one. Mode 0 posts mode 1 to
 * the main looper after roughly five to six seconds. Mode 1 hands mode 2 to a single-thread
 * executor, and mode 2 performs the profile install off the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DelayedInstaller implements Runnable {
    public final int mode;
    public final Context context;

    public DelayedInstaller(Context context, int i) {
        this.mode = i;
        this.context = context;
    }

    /**
     * The initializer argument is not kept; this always builds the first stage, mode 0.
     */
    public DelayedInstaller(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.mode = 0;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // On API 28 and later the handler comes from HandlerFactory.createAsync; earlier
                // versions use a plain main-looper Handler.
                Handler mainHandler = Build.VERSION.SDK_INT >= 28
                        ? HandlerFactory.createAsync(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so the jitter is 0 to 999 ms and the total delay
                // falls between 5000 and 5999 ms.
                int nextInt = new Random().nextInt(Math.max(1000, 1));
                mainHandler.postDelayed(new DelayedInstaller(context, 1), (long) (nextInt + TimeUnit.SECONDS.toMillis(5)));
                return;
            case 1:
                // With zero core threads, a maximum of one thread and a zero keep-alive, the
                // executor's worker thread can end once its queue is empty.
                new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue())
                        .execute(new DelayedInstaller(context, 2));
                return;
            default:
                BrowserUtils.installProfile(context, new InstallOptions(2), BrowserUtils.segmentPool, false);
        }
    }
}
