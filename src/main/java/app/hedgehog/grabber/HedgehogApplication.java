/*
 * Sets up process-wide state for the app. attachBaseContext wraps the base context with the app
 * locale. Before Android 13, getResources also re-wraps the context on every call. onCreate then
 * fills static fields that other classes read: the diagnostics log, the ConnectivityManager, the
 * application context and the getcourse_account preferences. These assignments sit in onCreate, so
 * components started after application creation see them already set.
 */
package app.hedgehog.grabber;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;

import unnamed.ErrorLog;
import unnamed.HedgehogGrabberHelper;
import unnamed.LocaleHelper;
import unnamed.SchoolStore;
import unnamed.ThemeColors;

/**
 * Основной класс приложения Hedgehog Grabber.
 * Производит инициализацию и хранение глобальных данных.
 */
public final class HedgehogApplication extends Application {

    @Override
    public final void attachBaseContext(@NonNull Context base) {
        // Every later context lookup in the app starts from this wrapped context, so the locale
        // has to be applied here.
        super.attachBaseContext(LocaleHelper.createLocalizedContext(base));
    }

    @NonNull
    @Override
    public final Resources getResources() {
        // До Android 13 локаль приложения подставляется через обёрнутый контекст.
        Resources res;
        // The null check covers calls made before attachBaseContext has set a base context; those
        // fall through to super.getResources.
        if (Build.VERSION.SDK_INT < 33 && getBaseContext() != null) {
            // A new localized context is created on each call instead of being cached, so a locale
            // change is picked up on the next lookup.
            res = LocaleHelper.createLocalizedContext(getBaseContext()).getResources();
        } else {
            res = super.getResources();
        }
        return res;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Журнал диагностики хранится в каталоге, исключённом из резервного копирования.
        HedgehogGrabberHelper.crashLog = new ErrorLog(new File(getNoBackupFilesDir(), "diagnostics"));
        HedgehogGrabberHelper.connectivityManager =
                getSystemService(android.net.ConnectivityManager.class);
        ThemeColors.context = getApplicationContext();
        // MODE_PRIVATE keeps the file readable only by this app's uid.
        SchoolStore.prefs = getSharedPreferences("getcourse_account", android.content.Context.MODE_PRIVATE);
    }
}
