/*
 * getValue2 switches on type, casts arg1 to arg3 to the classes that branch expects, and runs that
 * branch's work against them. Most branches return Unit2.INSTANCE. Branches 0, 1, 9, 10 and 17
 * return a computed value instead: an open database, a resolved page, an ActionCallback, a removal
 * result or a resolved video. Callers must put each object in the slot the chosen type casts, or
 * getValue2 throws ClassCastException. Any type outside 0 to 17 falls through to the sheet-action
 * default branch.
 */
package unnamed;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.autofill.AutofillManager;
import android.widget.Switch;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.download.DownloadService;
import app.hedgehog.grabber.ui.BaseActivity;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.ProActivity;
import app.hedgehog.grabber.ui.SettingsActivity;
import app.hedgehog.grabber.ui.StreamPlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// Runs one of several small tasks, selected by type, on up to three captured arguments.
public final class DispatchingTask implements ValueProvider {
    /**
     * Selects the switch branch in getValue2, so it must match how the three slots were filled.
     */
    public final int type;
    /**
     * Slot meaning depends on type; for type 0, arg1 is a DbInitializer, arg2 a holder whose first
     * is an SqlOpenHelper, and arg3 the database name.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public DispatchingTask(int type, Object arg1, Object arg2, Object arg3) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * Parameters come in the order arg1, arg3, arg2, type, and arg1 must be an Enum.
     */
    public DispatchingTask(Enum arg1, String arg3, Object arg2, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg3 = arg3;
        this.arg2 = arg2;
    }

    /**
     * Always builds a type 17 task; (text, oid, videoId) are stored as arg3, arg1, arg2 and passed
     * back to resolveVideo in that original order.
     */
    public DispatchingTask(String arg3, String arg1, String arg2) {
        this.type = 17;
        this.arg3 = arg3;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override // unnamed.ValueProvider
    public final Object getValue2() {
        int type = this.type;
        Object obj = null;
        switch (type) {
            case 0:
                DbInitializer initializer = (DbInitializer) this.arg1;
                MultiTypeHolder tag = (MultiTypeHolder) this.arg2;
                String name = (String) this.arg3;
                // initializing is true only while runInit runs below, so seeing it here means the
                // database was requested again from inside initialization; the branch throws
                // instead of opening twice.
                if (initializer.initializing) {
                    throw new IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?");
                }
                SqlDatabase db = ((SqlOpenHelper) tag.first).open(name);
                // Until the initializer is marked initialized, each open runs runInit under the
                // guard; the finally clears the guard even if runInit throws, so a later attempt
                // does not trip the recursion check.
                if (!initializer.initialized) {
                    try {
                        initializer.initializing = true;
                        DbInitializer.runInit(initializer, db);
                    } finally {
                        initializer.initializing = false;
                    }
                } else {
                    if (initializer.config.journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                        BaseTag.execSql(db, "PRAGMA synchronous = NORMAL");
                    } else {
                        BaseTag.execSql(db, "PRAGMA synchronous = FULL");
                    }
                    DbInitializer.setupDb(db);
                    initializer.callback.onOpen(db);
                }
                return db;
            case 1:
                VideoSite it = (VideoSite) this.arg1;
                String cookieUrl = (String) this.arg3;
                BrowserTab2 tab = (BrowserTab2) this.arg2;
                Set set = BrowserActivity.loginErrorIds;
                // The cookie is read from the tab's cookie store for the same URL that is then
                // resolved.
                String cookie = tab.cookies.getCookie(cookieUrl);
                // A missing cookie is sent as an empty string, so resolvePage never receives null
                // for it.
                return it.resolvePage(cookieUrl, cookie == null ? "" : cookie);
            case 2:
                BottomSheetDialog sheet = (BottomSheetDialog) this.arg1;
                Predicate2 handler = (Predicate2) this.arg2;
                BookmarkEntry bookmark = (BookmarkEntry) this.arg3;
                // Cases 2 and 3 run the same steps, for a bookmark and a history entry: dismiss
                // the sheet first, then hand the entry's url to the handler.
                sheet.dismissAnimated();
                handler.transform(bookmark.url);
                return Unit2.INSTANCE;
            case 3:
                BottomSheetDialog sheet2 = (BottomSheetDialog) this.arg1;
                Predicate2 handler2 = (Predicate2) this.arg2;
                BookmarkEntry historyEntry = (BookmarkEntry) this.arg3;
                sheet2.dismissAnimated();
                handler2.transform(historyEntry.url);
                return Unit2.INSTANCE;
            case 4:
                BoolRef state = (BoolRef) this.arg1;
                ConnectivityManager manager = (ConnectivityManager) this.arg2;
                ConnectivityManager.NetworkCallback networkCallback = (ConnectivityManager.NetworkCallback) this.arg3;
                // With state.value false, nothing is unregistered and the branch only returns
                // Unit.
                if (state.value) {
                    WorkLogger.get().debug(WorkConstraintsTracking.TAG, "NetworkRequestConstraintController unregister callback");
                    manager.unregisterNetworkCallback(networkCallback);
                }
                return Unit2.INSTANCE;
            case 5:
                ((MainActivity) this.arg1).showPlaylistPicker((PlaylistResult) this.arg2, ListUtils.copyList((List) this.arg3));
                return Unit2.INSTANCE;
            case 6:
                List ids = (List) this.arg1;
                MainActivity downloadsActivity = (MainActivity) this.arg2;
                ValueProvider cleanup = (ValueProvider) this.arg3;
                // Sends one CANCEL command per id, in list order; an empty list sends none.
                Iterator it2 = ids.iterator();
                while (it2.hasNext()) {
                    String id = (String) it2.next();
                    boolean serviceRunning = DownloadService.running;
                    DownloadCommands.send(downloadsActivity, id, "app.hedgehog.grabber.CANCEL");
                }
                // The delayed runnable fires 250 ms later, but cleanup runs right away on this
                // call, so it runs before that runnable.
                downloadsActivity.mainHandler.postDelayed(new DelayedRunnable(downloadsActivity, 1), 250L);
                cleanup.getValue2();
                return Unit2.INSTANCE;
            case 7:
                HistoryCard card = (HistoryCard) this.arg1;
                MainActivity playerHost = (MainActivity) this.arg2;
                String id2 = (String) this.arg3;
                // A paused download is sent RESUME before the stream screen starts; any other
                // state only opens the player.
                if (card.state == DownloadState.PAUSED) {
                    playerHost.enqueueDownload(id2, "app.hedgehog.grabber.RESUME");
                }
                playerHost.startActivity(Comparators.buildStreamIntent(playerHost, id2, card.displayTitle, card.audio));
                return Unit2.INSTANCE;
            case 8:
                MainActivity modeHost = (MainActivity) this.arg1;
                ValueProvider action = (ValueProvider) this.arg2;
                PlaybackMode mode = (PlaybackMode) this.arg3;
                // linkAdded is cleared before action runs, and downloadMode changes only after it,
                // so action still sees the old mode.
                modeHost.linkAdded = false;
                action.getValue2();
                modeHost.downloadMode = mode;
                modeHost.showAddedToast();
                modeHost.refreshDownloads();
                return Unit2.INSTANCE;
            case 9:
                VideoPlatform p = (VideoPlatform) this.arg1;
                String url = (String) this.arg3;
                MainActivity playlistHost = (MainActivity) this.arg2;
                // Resolution runs on the calling thread; the result is wrapped in an
                // ActionCallback with code 11 for the host, and that callback is returned instead
                // of Unit.
                PlaylistResult playlist = p.resolve(url);
                return new ActionCallback(playlistHost, playlist, 11);
            case 10:
                return MediaLibraryPanel.removeFile((MediaLibraryPanel) this.arg1, (MediaEntry2) this.arg2, (List) this.arg3);
            case 11:
                ValueProvider task = (ValueProvider) this.arg1;
                ProActivity proActivity = (ProActivity) this.arg2;
                Transformer listener = (Transformer) this.arg3;
                // The task runs on the current thread, and only its result is handed to the
                // listener on the UI thread through TaskRunnable.
                Object res = task.getValue2();
                proActivity.runOnUiThread(new TaskRunnable(4, proActivity, listener, res));
                return Unit2.INSTANCE;
            case 12:
                ChoiceDialogBuilder builder = (ChoiceDialogBuilder) this.arg1;
                SettingsActivity settingsActivity = (SettingsActivity) this.arg2;
                LanguageOption lang = (LanguageOption) this.arg3;
                // Cases 12 to 14 close the choice dialog before applying the picked option.
                builder.dismiss();
                LocaleHelper.setLanguage(settingsActivity, lang.tag);
                return Unit2.INSTANCE;
            case 13:
                ChoiceDialogBuilder builder2 = (ChoiceDialogBuilder) this.arg1;
                SettingsActivity settingsActivity2 = (SettingsActivity) this.arg2;
                PlayerResumeMode mode2 = (PlayerResumeMode) this.arg3;
                builder2.dismiss();
                // apply() updates the in-memory preferences at once, so refreshSummaries right
                // after it already reads the new player_resume value.
                settingsActivity2.getSharedPreferences("hedgehog_settings", 0).edit().putString("player_resume", mode2.getKey()).apply();
                settingsActivity2.refreshSummaries();
                return Unit2.INSTANCE;
            case 14:
                ChoiceDialogBuilder builder3 = (ChoiceDialogBuilder) this.arg1;
                SettingsActivity settingsActivity3 = (SettingsActivity) this.arg2;
                SearchEngine engine = (SearchEngine) this.arg3;
                builder3.dismiss();
                settingsActivity3.getSharedPreferences("hedgehog_settings", 0).edit().putString("search_engine", engine.getKey()).apply();
                settingsActivity3.refreshSummaries();
                return Unit2.INSTANCE;
            case 15:
                ChoiceDialogBuilder builder4 = (ChoiceDialogBuilder) this.arg1;
                SettingsActivity settingsActivity4 = (SettingsActivity) this.arg2;
                ThemeMode selectedTheme = (ThemeMode) this.arg3;
                builder4.dismiss();
                ThemeModeCompanion companion = ThemeMode.Companion;
                // The stored theme name may be null, and then no entry below matches.
                String currentThemeName = settingsActivity4.getSharedPreferences("hedgehog_settings", 0).getString("theme", null);
                companion.getClass();
                // The first entry whose name equals the stored text wins; with no match, obj stays
                // null and the check below treats the current theme as DARK.
                Iterator iterator = ThemeMode.getEntries().iterator();
                while (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    if (StringUtils2.textEquals(((ThemeMode) candidate).name(), currentThemeName)) {
                        obj = candidate;
                        break;
                    }
                }
                ThemeMode currentTheme = (ThemeMode) obj;
                // Only a real change of theme stores it and recreates the open screens.
                if ((currentTheme == null ? ThemeMode.DARK : currentTheme) != selectedTheme) {
                    settingsActivity4.getSharedPreferences("hedgehog_settings", 0).edit().putString("theme", selectedTheme.name()).apply();
                    Set screens = BaseActivity.screens;
                    Iterable allScreens = CollectionUtils.toList(screens);
                    // Screens already finishing or destroyed are skipped; only the remaining ones
                    // get recreate().
                    ArrayList liveScreens = new ArrayList();
                    for (Object element : allScreens) {
                        BaseActivity screen = (BaseActivity) element;
                        if (!screen.isFinishing() && !screen.isDestroyed()) {
                            liveScreens.add(element);
                        }
                    }
                    Iterator it4 = liveScreens.iterator();
                    while (it4.hasNext()) {
                        BaseActivity screen = (BaseActivity) it4.next();
                        screen.recreate();
                    }
                }
                return Unit2.INSTANCE;
            case 16:
                SettingsActivity settingsActivity5 = (SettingsActivity) this.arg1;
                BoolRef state2 = (BoolRef) this.arg2;
                ConnectionHolder ref = (ConnectionHolder) this.arg3;
                // The preference is stored before the switch is touched.
                settingsActivity5.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("browser_save_passwords", true).apply();
                // state2.value is true only while setChecked(true) runs, so code reading it during
                // that call sees true, and sees false afterwards.
                state2.value = true;
                Switch toggle = (Switch) ref.value;
                toggle.setChecked(true);
                state2.value = false;
                AutofillManager manager2 = (AutofillManager) settingsActivity5.getSystemService(AutofillManager.class);
                // The toast and the settings request appear only when an AutofillManager exists
                // and autofill is disabled; a null manager skips both.
                if (manager2 != null && !manager2.isEnabled()) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(settingsActivity5, R.string.settings_save_passwords_no_service, 1).show();
                    try {
                        // Asks the system to pick an autofill service for this app, naming the app
                        // by a package: URI.
                        settingsActivity5.startActivity(new Intent("android.settings.REQUEST_SET_AUTOFILL_SERVICE").setData(Uri.parse("package:" + settingsActivity5.getPackageName())));
                    } catch (Throwable t) {
                        // A failure to start that screen is wrapped and discarded, so the branch
                        // still returns Unit.
                        ResultUtils.createFailure(t);
                    }
                }
                return Unit2.INSTANCE;
            case 17:
                String text = (String) this.arg3;
                String oid = (String) this.arg1;
                String videoId = (String) this.arg2;
                VkVideoResolver resolver = VkVideoResolver.INSTANCE;
                return VkVideoResolver.resolveVideo(text, oid, videoId);
            // Reached for every type outside 0 to 17, including negative ones.
            default:
                SheetController controller = (SheetController) this.arg1;
                SheetAction action2 = (SheetAction) this.arg2;
                SheetArg arg = (SheetArg) this.arg3;
                controller.listener.dispatch(action2, arg);
                return Unit2.INSTANCE;
        }
    }
}
