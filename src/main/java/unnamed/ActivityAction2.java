/*
 * Runs one bound action selected by kind. getValue2 switches on kind, casts the receiver held by
 * the ReflectiveCall base to the type that branch expects, and performs a short browser, player or
 * connection operation on it. Kinds 0 to 9 act on a BrowserActivity, 10 to 12 on a
 * ConnectionController, 13 on a MainActivity, 14 to 21 on a MediaPlayerActivity and 22 on a
 * ConnectionSession, and any other kind hides a SheetController. Kinds 2, 3, 6, 7, 8 and 13 return
 * a computed value, and every other branch returns Unit2.INSTANCE. A receiver of the wrong type
 * for its kind fails with ClassCastException.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.MediaPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlinx.coroutines.Job;

/**
 * Each instance pairs a receiver with a kind code. The base class keeps the receiver and the call
 * metadata, and this class adds only the kind that picks a branch.
 */
public final class ActivityAction2 extends ReflectiveCall implements ValueProvider {
    /**
     * Fixed at construction. Values 0 to 22 have their own cases, and every other value, including
     * negatives, reaches the default branch.
     */
    public final int kind;

    /**
     * Everything except kind goes to ReflectiveCall unchanged.
     */
    public ActivityAction2(int flags, Object receiver, Class owner, String name, String signature, int minArgs, int maxArgs, int kind) {
        super(flags, receiver, owner, name, signature, minArgs, maxArgs);

        this.kind = kind;
    }

    /**
     * Runs the branch for kind against the receiver on every call, and nothing is cached between
     * calls.
     */
    @Override
    public final Object getValue2() {
        int kind = this.kind;
        Unit2 unit2 = Unit2.INSTANCE;
        Object target = this.receiver;

        switch (kind) {
            case 0: {
                BrowserActivity activity = (BrowserActivity) target;

                Set loginErrorIds = BrowserActivity.loginErrorIds;
                BrowserTab2 tab = activity.getCurrentTab();
                BrowserError failure = tab.error;
                String url;
                // Prefers the URL stored on the tab's error, and falls back to tab.url when there
                // is no error or the error has no URL.
                if (failure == null || (url = failure.url) == null) {
                    url = tab.url;
                }

                // The error is cleared before the error page and the found row are refreshed, so
                // both redraw without it.
                tab.error = null;
                activity.refreshErrorPage();
                activity.updateFoundRow();
                // A blank URL leaves the tab cleared but loads nothing. Otherwise the tab is
                // marked as loading and the WebView returned by ensureWebView loads the URL.
                if (!StringUtils.isBlank(url)) {
                    activity.startLoading(tab);
                    WebView webView = activity.ensureWebView(tab, false);

                    webView.loadUrl(url);
                }

                return unit2;
            }
            case 1: {
                BrowserActivity activity = (BrowserActivity) target;

                Set loginErrorIds = BrowserActivity.loginErrorIds;
                activity.handleBack();

                return unit2;
            }
            case 2: {
                BrowserActivity activity = (BrowserActivity) target;

                // Kinds 6, 7 and 8 return the same bounds as this one.
                return BrowserActivity.getContentBounds(activity);
            }
            case 3: {
                BrowserActivity activity = (BrowserActivity) target;

                Set loginErrorIds = BrowserActivity.loginErrorIds;

                return activity.topColor();
            }
            case 4: {
                BrowserActivity activity = (BrowserActivity) target;

                Set loginErrorIds = BrowserActivity.loginErrorIds;
                activity.reloadCurrent();

                return unit2;
            }
            case 5: {
                BrowserActivity activity = (BrowserActivity) target;

                Set loginErrorIds = BrowserActivity.loginErrorIds;
                // Any open link menu is dismissed before the current tab's preview is captured,
                // and capturePreview receives the tab together with a BrowserActionTask of kind 9.
                MenuPopup linkMenu = activity.linkMenu;
                if (linkMenu != null) {
                    linkMenu.dismiss();
                }
                BrowserTab2 tab = activity.getCurrentTab();
                BrowserActionTask task = new BrowserActionTask(activity, 9);
                activity.capturePreview(tab, task);

                return unit2;
            }
            case 6: {
                BrowserActivity activity = (BrowserActivity) target;

                return BrowserActivity.getContentBounds(activity);
            }
            case 7: {
                BrowserActivity activity = (BrowserActivity) target;

                return BrowserActivity.getContentBounds(activity);
            }
            case 8: {
                BrowserActivity activity = (BrowserActivity) target;

                return BrowserActivity.getContentBounds(activity);
            }
            case 9: {
                // Close every tab and start over with a single fresh tab.
                BrowserActivity activity = (BrowserActivity) target;

                // Incognito tabs are collected before anything is torn down, because the data
                // clearing and the delayed task below depend on whether any existed.
                ArrayList tabs = activity.tabs;
                ArrayList incognitoTabs = new ArrayList<>();
                for (Object element : tabs) {
                    if (((BrowserTab2) element).incognito) {
                        incognitoTabs.add(element);
                    }
                }

                if (!incognitoTabs.isEmpty()) {
                    // Incognito data is cleared once, through the WebView of the last incognito
                    // tab in list order, and this runs before the loop below destroys the WebViews
                    // and sets tab.webView to null.
                    IncognitoDataManager.clearIncognito(((BrowserTab2) CollectionUtils.last(incognitoTabs)).webView);
                }

                for (BrowserTab2 tab : (ArrayList<BrowserTab2>) tabs) {
                    WebView webView = tab.webView;
                    if (webView != null) {
                        // pages is a late-initialised view. Reaching this point before it is set
                        // throws through throwUninitialized, and the same pattern guards body,
                        // root, playerView, chrome and the other fields below.
                        ViewGroup pages = activity.pages;
                        if (pages == null) {
                            PlayerUtils.throwUninitialized("pages");

                            throw null;
                        }
                        // Each WebView is removed from the pages container, stopped and then
                        // destroyed, in that order. The tab then drops its WebView and thumbnail
                        // references.
                        pages.removeView(webView);
                        webView.stopLoading();
                        webView.destroy();
                    }

                    tab.webView = null;
                    tab.thumbnail = null;
                    // The tab's preview file is passed to the background fileExecutor inside a
                    // Logger2 task, so the file work runs off this thread.
                    File file = activity.getPreviewFile(tab);

                    activity.fileExecutor.execute(new Logger2(file, 5));
                }

                // The list is cleared only after the loop, because the loop iterates over this
                // same list.
                tabs.clear();
                if (!incognitoTabs.isEmpty()) {
                    View pages = activity.pages;
                    if (pages == null) {
                        PlayerUtils.throwUninitialized("pages");

                        throw null;
                    }

                    // Only when incognito tabs existed, a BrowserTask3 is posted on the pages view
                    // to run 1000 ms later.
                    pages.postDelayed(new BrowserTask3(0), 1000L);
                }

                // A single new tab with a fresh id replaces all the old ones. currentTabIndex is
                // set to -1, which matches no tab, before selectTab(0) selects the new tab.
                long tabId = activity.nextTabId();

                tabs.add(new BrowserTab2(tabId));
                activity.currentTabIndex = -1;
                activity.selectTab(0);

                return unit2;
            }
            case 10: {
                ConnectionController controller = (ConnectionController) target;

                // ensureActive can throw DownloadCancelledException. The exception is rethrown
                // through sneakyThrow, so it leaves getValue2 unwrapped even though the method
                // declares no checked exceptions. Kinds 11 and 12 repeat this check.
                try {
                    controller.ensureActive();
                } catch (DownloadCancelledException cancelled) {
                    throw sneakyThrow(cancelled);
                }

                return unit2;
            }
            case 11: {
                ConnectionController controller = (ConnectionController) target;

                try {
                    controller.ensureActive();
                } catch (DownloadCancelledException cancelled) {
                    throw sneakyThrow(cancelled);
                }

                return unit2;
            }
            case 12: {
                ConnectionController controller = (ConnectionController) target;

                try {
                    controller.ensureActive();
                } catch (DownloadCancelledException cancelled) {
                    throw sneakyThrow(cancelled);
                }

                return unit2;
            }
            case 13: {
                MainActivity activity = (MainActivity) target;

                // The rect takes left, right and bottom from the body's position in the window and
                // its size, but takes top from the root's top padding. For example, a body at (0,
                // 200) sized 1080x1600 with a root top padding of 80 gives Rect(0, 80, 1080,
                // 1800).
                int[] bodyLoc = new int[2];
                View body = activity.body;
                if (body == null) {
                    PlayerUtils.throwUninitialized("body");

                    throw null;
                }
                body.getLocationInWindow(bodyLoc);

                int left = bodyLoc[0];
                View root = activity.root;
                if (root == null) {
                    PlayerUtils.throwUninitialized("root");

                    throw null;
                }
                int top = root.getPaddingTop();

                View bodyForWidth = activity.body;
                if (bodyForWidth == null) {
                    PlayerUtils.throwUninitialized("body");

                    throw null;
                }
                View bodyForHeight = activity.body;
                if (bodyForHeight == null) {
                    PlayerUtils.throwUninitialized("body");

                    throw null;
                }

                return new Rect(left, top, bodyForWidth.getWidth() + bodyLoc[0], bodyForHeight.getHeight() + bodyLoc[1]);
            }
            case 14: {
                MediaPlayerActivity activity = (MediaPlayerActivity) target;

                ExoPlayer player = activity.player;
                // With no player, only the play/pause button and the controls timeout are
                // refreshed. Otherwise the player pauses while playback is requested and has not
                // ended, and plays in every other case.
                if (player != null) {
                    PlayerImpl engine = (PlayerImpl) player;
                    // State 4 means playback has ended; play again from the start.
                    if (engine.getPlayWhenReady() && engine.getPlaybackState() != 4) {
                        ((PlayerImpl) player).pause();
                    } else {
                        if (engine.getPlaybackState() == 4) {
                            ((PlayerImpl) player).seekToPosition(0L, 5);
                        }
                        ((PlayerImpl) player).play();
                    }
                }
                // Both calls run after either branch, so the button shows the new state and the
                // controls timeout restarts.
                activity.updatePlayPauseButton();
                activity.resetControlsTimeout();

                return unit2;
            }
            case 15: {
                MediaPlayerActivity activity = (MediaPlayerActivity) target;

                // The effective orientation is the manual override, then the video's own
                // orientation, then PORTRAIT. The override is set to the opposite, and any value
                // other than LANDSCAPE becomes LANDSCAPE. For example, no override with a
                // LANDSCAPE video gives PORTRAIT.
                Orientation orientation = activity.manualOrientation;
                if (orientation == null) {
                    orientation = activity.videoOrientation;
                    if (orientation == null) {
                        orientation = Orientation.PORTRAIT;
                    }
                }

                activity.manualOrientation = orientation == Orientation.LANDSCAPE ? Orientation.PORTRAIT : Orientation.LANDSCAPE;
                activity.applyOrientation();
                activity.refreshControls(true);

                return unit2;
            }
            case 16: {
                final MediaPlayerActivity activity = (MediaPlayerActivity) target;

                // Builds nothing unless the UI is ready, the activity is resumed, and it is
                // neither finishing nor destroyed.
                if (!activity.uiReady || !activity.resumed || activity.isFinishing() || activity.isDestroyed()) {
                    return unit2;
                }
                // Cancels the pending auto-hide of the controls while this dialog is open, and
                // dismisses any dialog already showing so only one is up at a time.
                activity.mainHandler.removeCallbacks(activity.controlsHider);
                Dialog activeDialog = activity.dialog;
                if (activeDialog != null) {
                    activeDialog.dismiss();
                }
                // The slider has 11 positions, 0 to 10. By the preset mapping below, position p
                // stands for speed 0.5 + 0.25 × p, so 0 is 0.5x, 2 is 1.0x and 10 is 3.0x.
                int maxProgress = PlayerUtils.roundToInt(10.0F);

                final TextView valueView = activity.createLabel("", 20.0F);
                valueView.setId(R.id.player_speed_value);
                valueView.setGravity(17);
                valueView.setTypeface(Typeface.DEFAULT_BOLD);

                final SeekBar slider = new SeekBar(activity);
                slider.setId(R.id.player_speed_slider);
                slider.setMax(maxProgress);
                slider.setContentDescription(activity.getString(R.string.player_speed));

                int tintAccent = PlayerControls.accentColor;
                slider.setProgressTintList(ColorStateList.valueOf(tintAccent));
                slider.setThumbTintList(ColorStateList.valueOf(tintAccent));
                slider.setProgressBackgroundTintList(ColorStateList.valueOf(-1));

                final LinearLayout presetRow = new LinearLayout(activity);
                presetRow.setId(R.id.player_speed_presets);
                final ArrayList<Pair3> presetButtons = new ArrayList<Pair3>();

                // The two step buttons and the slider listener all take both holders, so the
                // holders exist before either button is created. Each holder receives its button
                // only after createStepButton returns.
                ConnectionHolder minusHolder = new ConnectionHolder(0);
                ConnectionHolder plusHolder = new ConnectionHolder(0);
                minusHolder.value = MediaPlayerActivity.createStepButton(activity, maxProgress, valueView, slider, minusHolder, plusHolder, presetButtons, "\u2212", R.id.player_speed_minus, R.string.player_speed_decrease, -1);
                plusHolder.value = MediaPlayerActivity.createStepButton(activity, maxProgress, valueView, slider, minusHolder, plusHolder, presetButtons, "+", R.id.player_speed_plus, R.string.player_speed_increase, 1);

                // The listener shares presetButtons, which is still empty here and is filled by
                // the loop below.
                slider.setOnSeekBarChangeListener(new SeekBarListener(maxProgress, minusHolder, plusHolder, slider, valueView, activity, presetButtons));

                final float[] speeds = MediaPlayerActivity.speedPresets;

                for (int speedIndex = 0; speedIndex < speeds.length; ++speedIndex) {
                    float speedValue = speeds[speedIndex];

                    // Converts each preset speed to a slider position clamped to 0..10. For
                    // example, 1.5 gives (1.5 - 0.5) / 0.25 = 4, and 4.0 would give 14, which is
                    // clamped to 10.
                    int steps = MathUtils.clamp(PlayerUtils.roundToInt((speedValue - 0.5f) / 0.25f), 0, maxProgress);
                    // A whole-number speed is formatted with one decimal under Locale.ROOT, so 2
                    // shows as "2.0" with a dot in every locale. Other speeds use Float.toString,
                    // so 1.25 shows as "1.25".
                    String chipLabel = speedValue == (float)(int)speedValue
                            ? String.format(Locale.ROOT, "%.1f", Arrays.copyOf(new Object[]{speedValue}, 1))
                            : String.valueOf(speedValue);

                    final TextView chip = activity.createLabel(chipLabel, 13.0f);
                    chip.setGravity(17);
                    chip.setFocusable(true);
                    chip.setOnClickListener(new SeekClickListener(steps, activity, maxProgress, valueView, slider, minusHolder, plusHolder, presetButtons));
                    // Each chip is stored with its step count in presetButtons, the list shared
                    // with the step buttons, the slider listener and syncSpeedViews.
                    presetButtons.add(new Pair3(steps, chip));

                    // Width 0 with weight 1 makes the chips share the row width equally. Each chip
                    // is 32 dp tall with 3 dp side margins.
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            0, activity.dp(32), 1);
                    layoutParams.leftMargin = activity.dp(3);
                    layoutParams.rightMargin = activity.dp(3);

                    presetRow.addView(chip, layoutParams);
                }

                final LinearLayout column = new LinearLayout(activity);
                // Orientation 1 is LinearLayout.VERTICAL. The column stacks the title, the value
                // label, the minus/slider/plus row and the preset chips, in that order.
                column.setOrientation(1);
                column.setPadding(activity.dp(12), activity.dp(10), activity.dp(12), activity.dp(12));

                final String speedTitle = activity.getString(R.string.player_speed);
                PlayerUtils.checkNotNullValue(speedTitle, "getString(...)");
                final TextView titleView = activity.createLabel(speedTitle, 13.0f);
                titleView.setId(R.id.player_speed_title);
                titleView.setGravity(17);
                int accent = PlayerControls.accentColor;
                titleView.setTextColor(accent);

                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
                column.addView(titleView, new LinearLayout.LayoutParams(-1, -2));

                final LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(-1, -2);
                valueParams.topMargin = activity.dp(6);
                valueParams.bottomMargin = activity.dp(6);
                column.addView(valueView, valueParams);

                final LinearLayout buttonRow = new LinearLayout(activity);
                // Gravity 16 centres the children vertically. The slider, with width 0 and weight
                // 1, takes whatever width the two 36 dp buttons leave.
                buttonRow.setGravity(16);

                // createStepButton filled the holders above. A null here throws through
                // throwUninitialized instead of adding a missing view.
                final Object speedMinus = minusHolder.value;
                if (speedMinus == null) {
                    PlayerUtils.throwUninitialized("minus");
                    throw null;
                }

                final TextView minusButton = (TextView) speedMinus;
                int buttonWidth = activity.dp(36);
                final int buttonHeight = activity.dp(36);
                buttonRow.addView(minusButton, new LinearLayout.LayoutParams(buttonWidth, buttonHeight));
                int sliderHeight = activity.dp(36);
                buttonRow.addView(slider, new LinearLayout.LayoutParams(0, sliderHeight, 1.0f));

                final Object plusObj = plusHolder.value;
                if (plusObj == null) {
                    PlayerUtils.throwUninitialized("plus");
                    throw null;
                }

                final TextView plusButton = (TextView) plusObj;
                int plusWidth = activity.dp(36);
                final int plusHeight = activity.dp(36);
                buttonRow.addView(plusButton, new LinearLayout.LayoutParams(plusWidth, plusHeight));

                final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, -2);
                buttonParams.bottomMargin = activity.dp(10);
                column.addView(buttonRow, buttonParams);

                column.addView(presetRow, new LinearLayout.LayoutParams(-1, -2));

                // This runs only after every view is built and added, so the first sync reaches
                // the value label, the slider, both step buttons and every chip.
                MediaPlayerActivity.syncSpeedViews(maxProgress, minusHolder, plusHolder, slider, valueView, activity, presetButtons);

                final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.PlayerDialogTheme).create();

                // The column is wrapped in a ScrollView so it can scroll when it is taller than
                // the dialog. It is set with zero spacing on all four sides.
                final ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(column);
                dialog.setView(scrollView, 0, 0, 0, 0);
                dialog.create();

                final Window window = dialog.getWindow();
                if (window != null) {
                    // When a window exists, a rounded 20 dp background in the shared dialog colour
                    // replaces the theme's window background.
                    final GradientDrawable background = new GradientDrawable();
                    background.setColor(MediaPlayerActivity.dialogBackgroundColor);
                    background.setCornerRadius(activity.dp(20));
                    window.setBackgroundDrawable(background);
                }

                final PlayerControls chrome = activity.chrome;
                if (chrome == null) {
                    PlayerUtils.throwUninitialized("chrome");

                    throw null;
                } else {
                    // While the dialog is shown, the speed button is tinted with the accent colour
                    // and marked selected. showAnchoredDialog receives a PlayerMenuAction of kind
                    // 4.
                    final TextView speedText = chrome.speedButton;
                    speedText.setTextColor(accent);
                    speedText.setSelected(true);
                    activity.showAnchoredDialog(dialog, R.id.player_speed, true, new PlayerMenuAction(activity, 4));

                    return unit2;
                }
            }
            case 17: {
                final MediaPlayerActivity activity = (MediaPlayerActivity) target;

                // Each press moves to the next resize mode in this fixed order, and labels holds
                // the matching message at the same index. For example, a current mode of 4 sits at
                // index 2, so the next mode is 1 with the width label, and after index 4 the cycle
                // wraps to index 0.
                final int[] resizeModes = new int[]{0, 3, 4, 1, 2};
                final int[] labels = new int[]{R.string.player_aspect_fit, R.string.player_aspect_fill, R.string.player_aspect_zoom, R.string.player_aspect_width, R.string.player_aspect_height};

                // A mode not in the list leaves current at -1, so (-1 + 1) % 5 selects index 0.
                int current = -1;
                for (int n = 5, index = 0; index < n; ++index) {
                    if (activity.resizeMode == resizeModes[index]) {
                        current = index;

                        break;
                    }
                }

                final int nextIndex = (current + 1) % resizeModes.length;
                int mode = resizeModes[nextIndex];
                activity.resizeMode = mode;
                final VideoPlayerView playerView = activity.playerView;
                if (playerView == null) {
                    PlayerUtils.throwUninitialized("playerView");

                    throw null;
                }
                playerView.setResizeMode(mode);
                // Zoom is reset to 1 with zero offsets, so the new resize mode starts without any
                // earlier zoom.
                activity.applyZoom(1.0f, 0.0f, 0.0f, null);
                final String message = activity.getString(labels[nextIndex]);
                PlayerUtils.checkNotNullValue(message, "getString(...)");
                activity.showMessage(message);
                activity.resetControlsTimeout();

                return unit2;
            }
            case 18: {
                final MediaPlayerActivity activity = (MediaPlayerActivity) target;

                // Uses the same guard and the same hide-cancel and dismiss steps as the speed
                // dialog.
                if (!activity.uiReady || !activity.resumed || activity.isFinishing() || activity.isDestroyed()) {
                    return unit2;
                }
                activity.mainHandler.removeCallbacks(activity.controlsHider);
                Dialog activeDialog = activity.dialog;
                if (activeDialog != null) {
                    activeDialog.dismiss();
                }
                final LinearLayout col = new LinearLayout(activity);
                col.setOrientation(1);
                col.setPadding(0, activity.dp(10), 0, activity.dp(6));

                final String settingsTitle = activity.getString(R.string.player_settings);
                PlayerUtils.checkNotNullValue(settingsTitle, "getString(...)");
                TextView titleView = activity.createLabel(settingsTitle, 13.0F);
                titleView.setGravity(17);
                final int accent = PlayerControls.accentColor;
                titleView.setTextColor(accent);

                final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -2);
                titleParams.bottomMargin = activity.dp(4);
                col.addView(titleView, titleParams);

                // The resume row shows the label of the stored resume setting in the accent
                // colour. Its ActionCallback of kind 14 receives the choices YES, NO and ASK in
                // that order.
                final List resumeModes = ArrayUtils.asList(new PlayerResumeMode[]{PlayerResumeMode.YES, PlayerResumeMode.NO, PlayerResumeMode.ASK});
                final String resumeLabel = activity.getString(PlayerUtils.resumeModeLabel(BrowserUtils.getPlayerResumeSetting(activity)));
                PlayerUtils.checkNotNullValue(resumeLabel, "getString(...)");
                TextView resumeValue = activity.createLabel(resumeLabel, 14.0f);
                resumeValue.setTextColor(accent);

                final View resumeRow = activity.createMenuRow(R.string.settings_player_resume, null, resumeValue, new ActionCallback(activity, resumeModes, 14));
                resumeRow.setId(R.id.player_settings_resume);
                col.addView(resumeRow);

                boolean checked = BrowserUtils.isResumeFirstOnly(activity);
                col.addView(activity.createSwitchRow(R.string.settings_player_resume_first, R.string.settings_player_resume_first_detail, checked, new PlayerSettingsToggle(activity, 2)));

                // Each switch starts from its value in the "hedgehog_settings" preferences, with
                // player_return_to_list defaulting to on and player_zoom_point to off. Changes go
                // to a PlayerSettingsToggle of kind 3 and 4 respectively.
                checked = activity.getSharedPreferences("hedgehog_settings", 0).getBoolean("player_return_to_list", true);
                col.addView(activity.createSwitchRow(R.string.settings_player_return, R.string.settings_player_return_detail, checked, new PlayerSettingsToggle(activity, 3)));

                checked = activity.getSharedPreferences("hedgehog_settings", 0).getBoolean("player_zoom_point", false);
                col.addView(activity.createSwitchRow(R.string.settings_player_zoom_point, R.string.settings_player_zoom_point_detail, checked, new PlayerSettingsToggle(activity, 4)));

                final View sep = new View(activity);
                // A 1 dp line of white at alpha 40 of 255 separates the settings from the
                // information row.
                sep.setBackgroundColor(Color.argb(40, 255, 255, 255));
                final LinearLayout.LayoutParams sepParams = new LinearLayout.LayoutParams(-1, activity.dp(1));
                sepParams.topMargin = activity.dp(4);
                sepParams.bottomMargin = activity.dp(4);
                col.addView(sep, sepParams);

                final ImageView infoIcon = new ImageView(activity);
                infoIcon.setImageResource(R.drawable.ic_player_info);
                final View infoRow = activity.createMenuRow(R.string.player_information, null, infoIcon, new PlayerMenuAction(activity, 3));
                infoRow.setId(R.id.player_information_row);
                col.addView(infoRow);

                final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.PlayerDialogTheme).create();

                final ScrollView scrollView = new ScrollView(activity);
                scrollView.addView(col);
                dialog.setView(scrollView, 0, 0, 0, 0);
                dialog.create();

                final Window window = dialog.getWindow();
                if (window != null) {
                    final GradientDrawable background = new GradientDrawable();
                    background.setColor(MediaPlayerActivity.dialogBackgroundColor);
                    background.setCornerRadius(activity.dp(20));
                    window.setBackgroundDrawable(background);
                }
                // Unlike the speed dialog, this one is shown through showMenuDialog with the
                // player_menu id.
                MediaPlayerActivity.showMenuDialog(activity, dialog, R.id.player_menu);

                return unit2;
            }
            case 19: {
                MediaPlayerActivity activity = (MediaPlayerActivity) target;

                final ExoPlayer player = activity.player;
                // Every condition must hold: a player exists, PiP is allowed and not already
                // active, the system feature is present, the activity is resumed, the controls are
                // unlocked, nothing is casting and the activity is not finishing. If any check
                // fails, nothing happens and no message is shown.
                if (player != null && activity.canUsePip() && !activity.isInPip()
                        && activity.getPackageManager().hasSystemFeature("android.software.picture_in_picture")
                        && activity.resumed && !activity.controlsLocked && !activity.isCasting() && !activity.isFinishing()) {
                    PlayerImpl engine = (PlayerImpl) player;
                    // A player error also skips silently. A video with no known size instead shows
                    // the unavailable message below.
                    if (engine.getPlayerError() == null) {
                        // Checks that the call is on the player's application thread before the
                        // videoSize field is read directly.
                        engine.verifyApplicationThread();
                        final VideoSize videoSize = engine.videoSize;
                        PlayerUtils.checkNotNullValue(videoSize, "getVideoSize(...)");
                        if (videoSize.width > 0 && videoSize.height > 0) {
                            // The display aspect ratio is width times pixel aspect ratio over
                            // height. For example, 1920x1080 with a pixel ratio of 1 gives about
                            // 1.7778, which lies inside the clamp and is kept.
                            double ratio = (double) videoSize.width * videoSize.pixelRatio / videoSize.height;
                            // Keep the ratio within what picture-in-picture accepts; fall back to 16:9 if it is not finite.
                            if (!(Math.abs(ratio) <= Double.MAX_VALUE)) {
                                ratio = 1.7777777777777777;
                            } else if (ratio < 0.419) {
                                ratio = 0.419;
                            } else if (ratio > 2.39) {
                                ratio = 2.39;
                            }
                            final PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
                            // The ratio is expressed over a denominator of 10000, so 1.7778
                            // becomes 17778/10000 and the clamp bounds become 4190/10000 and
                            // 23900/10000.
                            int numerator = PlayerUtils.roundDoubleToInt(ratio * 10000);
                            final PictureInPictureParams.Builder paramsBuilder = builder.setAspectRatio(new Rational(numerator, 10000));
                            final Rect sourceRect = new Rect();
                            final VideoPlayerView playerView = activity.playerView;
                            if (playerView == null) {
                                PlayerUtils.throwUninitialized("playerView");

                                throw null;
                            }
                            View videoSurfaceView = playerView.getVideoSurfaceView();
                            // The source rect hint is set only when the video surface is on screen
                            // with a non-empty visible rect.
                            if (videoSurfaceView != null && videoSurfaceView.getGlobalVisibleRect(sourceRect)
                                    && !sourceRect.isEmpty()) {
                                paramsBuilder.setSourceRectHint(sourceRect);
                            }
                            // The playing state is saved and enteringPip is raised before the
                            // request, so updatePipUi already shows the transition.
                            activity.wasPlayingBeforePip = engine.getPlayWhenReady();
                            activity.enteringPip = true;
                            activity.updatePipUi();
                            boolean enterPictureInPictureMode = false;
                            try {
                                enterPictureInPictureMode = activity.enterPictureInPictureMode(paramsBuilder.build());
                            }
                            catch (IllegalArgumentException | IllegalStateException | SecurityException ex) {
                            }
                            // A false result and any of the caught exceptions are handled the same
                            // way: the flag is lowered, the UI is refreshed and the unavailable
                            // message is shown.
                            if (!enterPictureInPictureMode) {
                                activity.enteringPip = false;
                                activity.updatePipUi();
                                final String message = activity.getString(R.string.player_pip_unavailable);
                                PlayerUtils.checkNotNullValue(message, "getString(...)");
                                activity.showMessage(message);
                            }

                            return unit2;
                        }
                        final String message = activity.getString(R.string.player_pip_unavailable);
                        PlayerUtils.checkNotNullValue(message, "getString(...)");
                        activity.showMessage(message);
                    }
                }
                return unit2;
            }
            case 20: {
                final MediaPlayerActivity activity = (MediaPlayerActivity) target;

                final int backgroundColor = MediaPlayerActivity.dialogBackgroundColor;
                // Reads the flag, which defaults to on, and writes its negation. The message
                // describes the new state, so a flag that was on produces the background_off
                // message.
                boolean enabled = activity.getSharedPreferences("hedgehog_settings", 0).getBoolean("player_background", true);
                activity.getSharedPreferences("hedgehog_settings", 0).edit().putBoolean("player_background", !enabled).apply();
                activity.updateBackgroundPlayback();
                final String message = activity.getString(enabled ? R.string.player_background_off : R.string.player_background_on);
                PlayerUtils.checkNotNullValue(message, "getString(...)");
                activity.showMessage(message);
                activity.resetControlsTimeout();

                return unit2;
            }
            case 21: {
                final MediaPlayerActivity activity = (MediaPlayerActivity) target;

                final MultiTypeHolder points = activity.abRange;

                boolean wasSet;
                // A/B repeat moves through three states. Idle becomes armed, and either the armed
                // state or a complete range with both points set clears both points and disarms.
                if (activity.abRepeatArmed || ((Long) points.first != null && (Long) points.second != null)) {
                    wasSet = ((Long) points.first != null) && points.second != null;
                    points.first = null;
                    points.second = null;
                    activity.abRepeatArmed = false;
                    activity.applyAbRepeat();
                    // The off message appears only when a full range was cleared, not when the
                    // user only disarms before both points exist.
                    if (wasSet) {
                        final String message = activity.getString(R.string.player_ab_repeat_off);
                        PlayerUtils.checkNotNullValue(message, "getString(...)");
                        activity.showMessage(message);
                    }
                } else {
                    activity.abRepeatArmed = true;
                }
                activity.updateAbRepeatButton();
                activity.resetControlsTimeout();

                return unit2;
            }
            case 22: {
                final ConnectionSession session = (ConnectionSession) target;

                // The scope's Job is cancelled first, then the session stops, then the connection
                // manager's channel closes. A scope without a Job throws IllegalStateException
                // before any of these steps runs.
                final ContextBoundScope scope = session.coroutineScope;
                if (scope == null) {
                    PlayerUtils.throwUninitialized("coroutineScope");

                    throw null;
                }
                final Job job = (Job) scope.context.get(Job.Key);
                if (job == null) {
                    String message = "Scope cannot be cancelled because it does not have a job: " + scope;
                    throw new IllegalStateException(message);
                }
                job.cancel(null);
                session.stop();
                final ConnectionManager manager = session.connectionManager;
                if (manager == null) {
                    PlayerUtils.throwUninitialized("connectionManager");

                    throw null;
                }
                try {
                    // Any Throwable from close is rethrown unchecked through sneakyThrow.
                    manager.channel.close();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }

                return unit2;
            }
            default:  {
                // Every kind above 22, and every negative kind, ends up here.
                final SheetController controller = (SheetController) target;

                controller.hide();

                return unit2;
            }
        }
    }

    // Rethrows without wrapping, so checked exceptions pass through unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast does nothing at runtime and the original throwable propagates.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns normally.
        throw (T) thrown;
    }
}
