/*
 * Runs one of several unrelated actions stored as a deferred call: the constructor captures up to
 * four untyped arguments plus an integer kind, and getValue2 picks the branch by kind and casts
 * the fields back to the types that branch expects. Kind 0 validates and saves a start-page tile,
 * kind 1 resolves a video URL per site, kind 2 opens a support dialog for a failed download, kind
 * 3 shows the video chooser, kinds 4 and 5 apply a settings dialog choice, and every other kind
 * moves a WorkManager job to the foreground. Kinds 1 and 3 work together: the Instagram and
 * Threads paths of kind 1 return a new kind 3 instance, so the choices are resolved in one call
 * and shown when the returned object is run later. Callers must pass the arguments in the order
 * the chosen branch reads them, because a mismatch only appears as a ClassCastException when
 * getValue2 runs.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.impl.foreground.SystemForegroundService;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class DispatchTask3 implements ValueProvider {
    /**
     * Selects the branch in getValue2; values 0 to 5 have their own case and any other value falls
     * into the WorkManager foreground branch.
     */
    public final int kind;
    /**
     * The four slots have no fixed meaning; each branch of getValue2 decides which type sits in
     * which slot.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Kind 0 shortcut; it stores labelField in second and startPageView in third, which is the
     * slot order the kind 0 branch reads back. A null editIndex means a new tile is added rather
     * than an existing one replaced.
     */
    public DispatchTask3(EditText urlField, StartPageView startPageView, EditText labelField, Integer editIndex) {
        kind = 0;
        this.first = urlField;
        this.third = startPageView;
        this.second = labelField;
        this.fourth = editIndex;
    }

    /**
     * General form for every other kind; the argument order must match the casts in the matching
     * branch of getValue2.
     */
    public DispatchTask3(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The result type depends on kind: a Boolean for kind 0, the site-specific task, choice result
     * or null for kind 1, Unit2.INSTANCE for kinds 2 to 5, and null for the foreground branch.
     */
    @Override
    public final Object getValue2() {
        switch (this.kind) {
            case 0:

                    EditText urlField = (EditText) this.first;
                    StartPageView startPageView = (StartPageView) this.third;
                    EditText labelField = (EditText) this.second;
                    Integer editIndex = (Integer) this.fourth;
                    RegexPattern schemePattern = UrlUtils2.schemePattern;
                    String text = urlField.getText().toString();
                    PlayerUtils.requireNotNullParameter(text, "input");
                    // Trimming first means leading or trailing spaces are accepted, while the loop
                    // below rejects any whitespace left inside the URL.
                    String rawUrl = StringUtils.trim(text).toString();
                    String normalizedUrl = null;
                    boolean saved = false;
                    // Empty input skips all checks, so normalizedUrl stays null and the
                    // invalid-tile toast is shown.
                    if (rawUrl.length() != 0) {
                        int i = 0;
                        // The scheme checks run only once the scan reaches the end without finding
                        // whitespace; an early break leaves normalizedUrl null.
                        while (true) {
                            if (i >= rawUrl.length()) {
                                Locale locale = Locale.ROOT;
                                PlayerUtils.requireNotNullExpressionValue(locale, "ROOT");
                                String lowerCase = rawUrl.toLowerCase(locale);
                                PlayerUtils.requireNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                                if (StringUtils2.startsWith(lowerCase, "http://", false) || StringUtils2.startsWith(lowerCase, "https://", false)) {
                                    RegexPattern regexPattern = UrlUtils2.schemePattern;
                                    String substringAfter = StringUtils.substringAfter(rawUrl, "://", rawUrl);
                                    if (UrlUtils2.isValidAuthority(substringAfter)) {
                                        normalizedUrl = rawUrl;
                                    }
                                } else {
                                    RegexPattern regexPattern2 = UrlUtils2.schemePattern;
                                    if (!regexPattern2.matches(rawUrl) && UrlUtils2.isValidAuthority(rawUrl)) {
                                        normalizedUrl = "https://" + rawUrl;
                                    }
                                }
                                break;
                            }
                            // URLs containing whitespace are rejected
                            if (StringHelpers.isWhitespace(rawUrl.charAt(i))) {
                                break;
                            }
                            i++;
                        }
                    }
                    // An invalid URL shows a toast and returns false without touching the stored
                    // tiles.
                    if (normalizedUrl == null) {
                        Toast.makeText(startPageView.activity, R.string.browser_tile_invalid, 0).show();
                    } else {
                        String label = StringUtils.trim(labelField.getText().toString()).toString();
                        DragPayload newTile = new DragPayload(label, normalizedUrl);
                        HedgehogGrabberHelper helper = HedgehogGrabberHelper.kind3;
                        // Tiles are reloaded from storage here, so the change applies to the
                        // current saved list rather than to what the view last showed.
                        List<DragPayload> tiles = helper.loadTiles(startPageView.activity);
                        BrowserActivity activity = startPageView.activity;
                        if (editIndex == null) {
                            List<DragPayload> list = SocialLinks.DEFAULT_LINKS;
                            PlayerUtils.requireNotNullParameter(tiles, "tiles");
                            // At most eight tiles are kept: with eight already stored the new tile
                            // is not appended, yet the unchanged list is still saved and the
                            // method still returns true.
                            if (tiles.size() < 8) {
                                tiles = CollectionUtils.plus(tiles, newTile);
                            }
                        } else {
                            List<DragPayload> list2 = SocialLinks.DEFAULT_LINKS;
                            // Edit mode rebuilds the list with the same length and puts newTile at
                            // position idx; an idx outside the list replaces nothing and the list
                            // is saved as it was.
                            int idx = editIndex.intValue();
                            PlayerUtils.requireNotNullParameter(tiles, "tiles");
                            int capacity = ListUtils.sizeOf(tiles);
                            ArrayList replaced = new ArrayList(capacity);
                            int index = 0;
                            for (Object obj : tiles) {
                                int nextIndex = index + 1;
                                // The counter can only go negative by int overflow, and then an
                                // exception is thrown instead of continuing.
                                if (index < 0) {
                                    ArrayUtils.throwIndexOverflow();
                                    throw null;
                                }
                                DragPayload toAdd = (DragPayload) obj;
                                if (index == idx) {
                                    toAdd = newTile;
                                }
                                replaced.add(toAdd);
                                index = nextIndex;
                            }
                            tiles = replaced;
                        }
                        // Both add and edit paths end here: the list is written back and the start
                        // page redraws from the saved tiles.
                        helper.saveTiles(activity, tiles);
                        startPageView.reloadTiles();
                        saved = true;
                    }
                    return saved;
            case 1:

                    // Kind 1 slots: the site enum, the URL the user entered, a second URL used by
                    // the Yandex and default resolvers, and the activity that shows results.
                    VideoSite site = (VideoSite) this.first;
                    String inputUrl = (String) this.second;
                    String playUrl = (String) this.third;
                    MainActivity mainActivity = (MainActivity) this.fourth;
                    String description = "";
                    switch (site) {
                        case YOUTUBE:
                            // YouTube streams are extracted up front and handed to an
                            // OpenVideoTask of kind 1, which is returned for the caller to run.
                            YouTubeVideo youTubeVideo = YoutubeExtractor.INSTANCE.extractStreams(inputUrl);
                            return new OpenVideoTask(mainActivity, inputUrl, youTubeVideo, 1);
                        case INSTAGRAM:
                            InstagramAccount instagramAccount = InstagramAccount.INSTANCE;
                            MediaPost instagramSource = BaseTag.fetchMedia(InstagramAccount.getSessionCookies(), inputUrl);
                            InstagramMedia instagramUrlParser = InstagramMedia.INSTANCE;
                            // The title uses the post shortcode, falls back to the story id, and
                            // ends with an empty string when neither can be read from the URL.
                            String titleMeta = InstagramMedia.extractShortcode(inputUrl);
                            if (titleMeta == null) {
                                titleMeta = InstagramMedia.extractStoryId(inputUrl);
                            }
                            if (titleMeta == null) {
                                titleMeta = description;
                            }
                            String string = mainActivity.getString(R.string.instagram_video_title, titleMeta);
                            PlayerUtils.requireNotNullExpressionValue(string, "getString(...)");
                            ArrayList choices = mainActivity.buildChoices(inputUrl, instagramSource, string);
                            // Takes the duration of the first video that has one, or null when no
                            // video reports a duration.
                            Iterator it = instagramSource.videos.iterator();
                            Long instagramDuration;
                            while (true) {
                                if (!it.hasNext()) {
                                    instagramDuration = null;
                                    break;
                                }
                                instagramDuration = ((SourceVideo) it.next()).durationSeconds;
                                if (instagramDuration != null) {
                                    break;
                                }
                            }
                            // An empty choice list becomes null so the method returns null instead
                            // of a chooser task.
                            if (!(!choices.isEmpty())) {
                                choices = null;
                            }
                            if (choices != null) {
                                // Returns a kind 3 task whose slots match what case 3 casts:
                                // activity, URL, choice list and duration.
                                return new DispatchTask3(mainActivity, inputUrl, choices, instagramDuration, 3);
                            }
                            return null;
                        case YANDEX_VIDEO:
                            RegexPattern regexPattern = YandexVideoParser.PRELOADED_STATE_PATTERN;
                            PlayerUtils.requireNotNullParameter(inputUrl, "pageUrl");
                            YandexVideoPage videoInfo = YandexVideoParser.fetchVideoInfo(inputUrl, playUrl);
                            Iterator it2 = videoInfo.urls.iterator();
                            Object found;
                            // Picks the first URL in the page data that findEntryByUrl recognises;
                            // found stays null when none matches.
                            while (true) {
                                if (!it2.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = it2.next();
                                String it3 = (String) found;
                                VideoSite.Companion.getClass();
                                if (ResolverUtils.findEntryByUrl(it3) != null) {
                                    break;
                                }
                            }
                            String streamUrl = (String) found;
                            Object local;
                            if (streamUrl != null) {
                                // A recognised URL that normalizeMailRuUrl accepts is resolved
                                // into a video list; any other recognised URL is wrapped as Site2
                                // for the ActionCallback below. With no recognised URL the page's
                                // own playable stream is chosen.
                                local = VideoLinkParser.normalizeMailRuUrl(streamUrl) != null ? new VideoList(MailRuVideoResolver.resolve(streamUrl, "")) : new Site2(streamUrl);
                            } else {
                                local = new VideoList(YandexVideoParser.selectPlayableStream(videoInfo));
                            }
                            if (local instanceof Site2) {
                                Site2 entry = (Site2) local;
                                return new ActionCallback(mainActivity, entry, 12);
                            }
                            // Each path above sets local to either Site2 or VideoList, so this
                            // exception is not reached by them.
                            if (!(local instanceof VideoList)) {
                                throw new IllegalEnumException();
                            }
                            return mainActivity.buildVideoChoices(inputUrl, ((VideoList) local).videos, null, null);
                        case THREADS:
                            // Threads follows the same steps as Instagram, except the title comes
                            // from the post id and no session cookies are passed.
                            MediaPost extractMediaSource = IntentFactory.resolveSource(inputUrl);
                            String threadsId = ThreadsUrlParser.extractId(inputUrl);
                            if (threadsId == null) {
                                threadsId = description;
                            }
                            String string2 = mainActivity.getString(R.string.threads_video_title, threadsId);
                            PlayerUtils.requireNotNullExpressionValue(string2, "getString(...)");
                            ArrayList choices2 = mainActivity.buildChoices(inputUrl, extractMediaSource, string2);
                            Iterator it4 = extractMediaSource.videos.iterator();
                            Long threadsDuration;
                            while (true) {
                                if (!it4.hasNext()) {
                                    threadsDuration = null;
                                    break;
                                }
                                threadsDuration = ((SourceVideo) it4.next()).durationSeconds;
                                if (threadsDuration != null) {
                                    break;
                                }
                            }
                            if (!(!choices2.isEmpty())) {
                                choices2 = null;
                            }
                            if (choices2 != null) {
                                return new DispatchTask3(mainActivity, inputUrl, choices2, threadsDuration, 3);
                            }
                            return null;
                        default:
                            // Every other site resolves its own page and the resulting videos go
                            // straight to the chooser.
                            return mainActivity.buildVideoChoices(inputUrl, site.resolvePage(inputUrl, playUrl), null, null);
                    }
            case 2:

                    MainActivity reportActivity = (MainActivity) this.first;
                    String urlText = (String) this.second;
                    String detail = (String) this.third;
                    Throwable error = (Throwable) this.fourth;
                    RegexPattern resourcePattern = ErrorReport.RESOURCE_PATTERN;
                    // The report is tagged "download" and carries the URL, detail text and error
                    // so the support dialog can include them.
                    PlayerUtils.requireNotNullParameter(urlText, "url");
                    ResolverHelpers.showSupportDialog(reportActivity, urlText, new ErrorReport("download", urlText, detail, error, null, null));
                    return Unit2.INSTANCE;
            case 3:
                    // Shows the chooser built by kind 1, passing the first known duration and
                    // leaving the other options at their defaults.
                    MainActivity.showVideoChooserWithDefaults((MainActivity) this.first, (String) this.second, (List) this.third, null, null, null, (Long) this.fourth, null, 444);
                    return Unit2.INSTANCE;
            case 4:

                    ChoiceDialogBuilder dialog = (ChoiceDialogBuilder) this.first;
                    BrowseMode selected = (BrowseMode) this.second;
                    BrowseMode entry2 = (BrowseMode) this.third;
                    SettingsActivity settingsActivity = (SettingsActivity) this.fourth;
                    int defaultValue = SettingsActivity.DEFAULT_VALUE;
                    // The dialog is dismissed even when the selection is unchanged; only a
                    // different entry is saved.
                    dialog.dismiss();
                    if (selected != entry2) {
                        PlayerUtils.requireNotNullParameter(entry2, "entry");
                        // The chosen entry's key is stored under "private_entry" in the
                        // "hedgehog_settings" preferences before the summaries are refreshed, so
                        // they show the new value.
                        settingsActivity.getSharedPreferences("hedgehog_settings", 0).edit().putString("private_entry", entry2.getKey()).apply();
                        settingsActivity.refreshSummaries();
                        // Explain the hold gesture once, the first time such an entry is picked
                        if (entry2.getOpensOnViewHold() && !settingsActivity.getSharedPreferences("hedgehog_settings", 0).getBoolean("private_hold_explained", false)) {
                            // The flag is saved before the dialog is shown, so the explanation
                            // appears only once even if this dialog is dismissed without tapping
                            // its button.
                            settingsActivity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("private_hold_explained", true).apply();
                            String string3 = settingsActivity.getString(R.string.private_hold_title);
                            PlayerUtils.requireNotNullExpressionValue(string3, "getString(...)");
                            ChoiceDialogBuilder choiceDialogBuilder = new ChoiceDialogBuilder(settingsActivity, string3);
                            String string4 = settingsActivity.getString(R.string.private_hold_text);
                            PlayerUtils.requireNotNullExpressionValue(string4, "getString(...)");
                            TextView createTextView = settingsActivity.createTextView(15, string4, false);
                            createTextView.setTextColor(ThemeColors.palette().colorOf(ThemeColor.bodyText));
                            ChoiceDialogBuilder.setView(choiceDialogBuilder, createTextView);
                            String string5 = settingsActivity.getString(R.string.private_hold_ok);
                            PlayerUtils.requireNotNullExpressionValue(string5, "getString(...)");
                            choiceDialogBuilder.addButton(string5, ButtonVariant.PRIMARY, new FeatureFlagSupplier(22));
                            choiceDialogBuilder.show();
                        }
                    }
                    return Unit2.INSTANCE;
            // Kind 5 switches the launcher icon by enabling one activity alias and disabling the
            // others.
            case 5:

                    ChoiceDialogBuilder dialog2 = (ChoiceDialogBuilder) this.first;
                    AppIconAlias activeAlias = (AppIconAlias) this.second;
                    AppIconAlias entry3 = (AppIconAlias) this.third;
                    SettingsActivity iconSettings = (SettingsActivity) this.fourth;
                    int defaultValue2 = SettingsActivity.DEFAULT_VALUE;
                    dialog2.dismiss();
                    if (activeAlias != entry3) {
                        AppIconAlias.Companion.getClass();
                        PackageManager pm = iconSettings.getPackageManager();
                        // State 1 is COMPONENT_ENABLED_STATE_ENABLED and flag 1 is DONT_KILL_APP;
                        // the new alias is enabled before any other is disabled, so some launcher
                        // entry stays enabled throughout.
                        pm.setComponentEnabledSetting(entry3.component(iconSettings), 1, 1);
                        ComponentName component = entry3.component(iconSettings);
                        PlayerUtils.requireNotNullParameter(component, "entry");
                        // The app is restarted through the new alias, and the current task is
                        // closed without an animation.
                        this.startRelaunch(iconSettings, component);
                        iconSettings.overridePendingTransition(0, 0);
                        iconSettings.finishAndRemoveTask();
                        // Collects every alias except the chosen one.
                        EnumEntries entries = AppIconAlias.getEntries();
                        ArrayList otherAliases = new ArrayList<>();
                        Iterator entryIterator = ((ReadOnlyList) entries).iterator();
                        while (true) {
                            EnumIterator enumIterator = (EnumIterator) entryIterator;
                            if (!enumIterator.hasNext()) {
                                break;
                            }
                            Object alias = enumIterator.next();
                            if (((AppIconAlias) alias) != entry3) {
                                otherAliases.add(alias);
                            }
                        }
                        // Disable every launcher alias except the chosen one
                        for (AppIconAlias appIconAlias : (ArrayList<AppIconAlias>) otherAliases) {
                            // State 2 is COMPONENT_ENABLED_STATE_DISABLED, again with
                            // DONT_KILL_APP so the process is not stopped while this loop runs.
                            pm.setComponentEnabledSetting(appIconAlias.component(iconSettings), 2, 1);
                        }
                        iconSettings.refreshSummaries();
                    }
                    return Unit2.INSTANCE;
            default:
                    // Slots for this branch: the updater that owns the DAO and processor, the work
                    // id, the notification details and a context for the service intents.
                    WorkForegroundUpdater updater = (WorkForegroundUpdater) this.first;
                    UUID id = (UUID) this.second;
                    ForegroundInfo foregroundInfo = (ForegroundInfo) this.third;
                    Context context = (Context) this.fourth;
                    String uuid = id.toString();
                    Player2 workSpec = updater.workSpecDao.findItem(uuid);
                    // A missing or finished work spec means the worker has already returned its
                    // result, so the request is refused with an exception.
                    if (workSpec == null || workSpec.state.isFinished()) {
                        throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                    }
                    WorkProcessor foregroundTracker = updater.foregroundProcessor;
                    // Moving the job from the running map to activeWork and starting the service
                    // happen under one lock, so other users of the lock never see the job in
                    // neither map.
                    synchronized (foregroundTracker.lock) {
                        WorkLogger.get().debug(WorkProcessor.TAG, "Moving WorkSpec (" + uuid + ") to the foreground");
                        WorkerRunner workState = foregroundTracker.running.remove(uuid);
                        if (workState != null) {
                            // The wake lock is created and acquired only when none is held, so
                            // several foreground jobs share one.
                            if (foregroundTracker.wakeLock == null) {
                                PowerManager.WakeLock newWakeLock = WakeLocks.newWakeLock(foregroundTracker.context);
                                foregroundTracker.wakeLock = newWakeLock;
                                newWakeLock.acquire();
                            }
                            foregroundTracker.activeWork.put(uuid, workState);
                            Intent startForegroundIntent = ForegroundIntents.create(foregroundTracker.context, MediaUtils.toWorkInfoRecord(workState.workSpec), foregroundInfo);
                            // Nothing is started when the id was not in the running map, yet the
                            // notify intent below is still sent.
                            foregroundTracker.context.startForegroundService(startForegroundIntent);
                        }
                    }
                    WorkSpecId workInfoRecord = MediaUtils.toWorkInfoRecord(workSpec);
                    String foregroundTag = ForegroundIntents.TAG;
                    // ACTION_NOTIFY passes the notification, its id, the service type and the
                    // job's id and generation to SystemForegroundService so it can show or update
                    // the notification.
                    Intent intent = new Intent(context, (Class<?>) SystemForegroundService.class);
                    intent.setAction("ACTION_NOTIFY");
                    intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.notificationId);
                    intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.foregroundServiceType);
                    intent.putExtra("KEY_NOTIFICATION", foregroundInfo.notification);
                    intent.putExtra("KEY_WORKSPEC_ID", workInfoRecord.id);
                    intent.putExtra("KEY_GENERATION", workInfoRecord.generation);
                    context.startService(intent);
                    return null;
        }
    }

    /** Starts the app again through the given launcher entry, in a task of its own. */
    private void startRelaunch(SettingsActivity activity, ComponentName component) {
        // ACTION_MAIN with the LAUNCHER category mirrors a tap on the home-screen icon;
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, and
        // together they clear any existing task before the activity starts.
        activity.startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER")
                .setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
