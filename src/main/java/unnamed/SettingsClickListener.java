/*
 * Turns taps on the settings screen into actions: one listener class serves every row, and the
 * index given at construction picks which branch of onClick runs. Most branches build a
 * ChoiceDialogBuilder, add options whose selected state comes from values saved in the
 * "hedgehog_settings" preferences, attach a cancel button and show it; the option callbacks
 * receive the builder and perform the change later. Other branches open another screen, start a
 * share chooser or a Telegram link, clear WebView cache, or show a confirmation dialog carrying a
 * SettingsClearTask for a reset or sign-out. Nothing is stored on the listener besides the index
 * and the activity, so every click re-reads current state.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.AboutActivity;
import app.hedgehog.grabber.ui.BoostyLoginActivity;
import app.hedgehog.grabber.ui.HelpActivity;
import app.hedgehog.grabber.ui.InstagramLoginActivity;
import app.hedgehog.grabber.ui.ProActivity;
import app.hedgehog.grabber.ui.SettingsActivity;
import app.hedgehog.grabber.ui.ShareActivity;
import app.hedgehog.grabber.ui.SponsrLoginActivity;
import app.hedgehog.grabber.ui.VkLoginActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance is created per row with a fixed index, so a row always runs the same branch no
 * matter how often it is tapped.
 */
public final class SettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 23 have their own cases and any other value, negatives
     * included, falls to the private-entry picker in the default branch.
     */
    public final int index;
    /**
     * The settings screen, used as the Context for dialogs, intents, strings and preferences, and
     * as the host passed to every callback so they can update it after a choice.
     */
    public final SettingsActivity activity;

    /**
     * Both values are final, so the mapping from row to action cannot change after the listener is
     * attached.
     */
    public SettingsClickListener(SettingsActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    /**
     * Every branch returns right after starting its dialog or activity, so no result flows back
     * through this method; later effects happen in the callbacks it hands out.
     */
    @Override
    public final void onClick(View view) {
        // Each index handles one row of the settings screen.
        switch (this.index) {
            // PIN setup: the watcher from ListModeHolder is handed both to the dialog and, through
            // hasPin(), to the refresh listener.
            case 0: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                MediaWatcher listMode = ListModeHolder.watcher(settingsActivity);
                // hasPin() is read at click time, so the refresh listener knows whether a PIN
                // existed before the dialog could change it.
                new PinDialog(settingsActivity, listMode, new SubscriptionRefreshListener(settingsActivity, listMode.hasPin(), 0), null, 8).showDialog();
                return;
            }
            // Resume-mode picker: the saved key is matched against every PlayerResumeMode, and the
            // matching mode is marked as selected.
            case 1: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(settingsActivity, settingsActivity.getString(R.string.settings_player_resume));
                PlayerResumeModeCompanion playerResumeModeCompanion = PlayerResumeMode.Companion;
                // Reads with a null default, so a key that was never written matches no entry
                // unless some entry's key is itself null.
                String savedKey = settingsActivity.getSharedPreferences("hedgehog_settings", 0).getString("player_resume", null);
                PlayerResumeMode current = null;
                // Linear scan that stops at the first entry whose key equals the saved string;
                // with a stored key that no entry has, current stays null.
                Iterator<PlayerResumeMode> entries = PlayerResumeMode.getEntries().iterator();
                while (entries.hasNext()) {
                    PlayerResumeMode entry = entries.next();
                    if (PlayerUtils.equalsNullable(entry.getKey(), savedKey)) {
                        current = entry;
                        break;
                    }
                }
                // An unknown or missing key falls back to ASK, so exactly one of the three options
                // below is always highlighted.
                if (current == null) {
                    current = PlayerResumeMode.ASK;
                }
                // The options are listed explicitly in the order YES, NO, ASK rather than taken
                // from getEntries(), so the dialog's order is fixed here.
                for (PlayerResumeMode mode : (List<PlayerResumeMode>) CollectionUtils2.listOfArray(new PlayerResumeMode[]{PlayerResumeMode.YES, PlayerResumeMode.NO, PlayerResumeMode.ASK})) {
                    // Each option gets its own DispatchingTask carrying the builder and the mode,
                    // so the handler can both apply the choice and close this dialog.
                    builder.addOption(settingsActivity.getString(PlayerUtils.resumeModeLabel(mode)), mode == current, new DispatchingTask(13, builder, settingsActivity, mode));
                }
                // The same cancel button is added to every picker in this method.
                builder.addButton(settingsActivity.getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
                builder.show();
                return;
            }
            // Search engine picker: unlike the resume-mode case, the current value comes already
            // resolved from BrowserUtils.getSearchEngine.
            case 2: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(settingsActivity, settingsActivity.getString(R.string.settings_search_engine));
                SearchEngine current = BrowserUtils.getSearchEngine(settingsActivity);
                Iterator<SearchEngine> engines = SearchEngine.getEntries().iterator();
                while (engines.hasNext()) {
                    SearchEngine engine = engines.next();
                    // An option is selected by reference equality with the current engine, so one
                    // engine is highlighted only if getSearchEngine returns one of the entries.
                    builder.addOption(settingsActivity.getString(PlayerUtils.searchEngineLabel(engine)), engine == current, new DispatchingTask(14, builder, settingsActivity, engine));
                }
                builder.addButton(settingsActivity.getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
                builder.show();
                return;
            }
            // Clears the WebView cache right away, with no confirmation step.
            case 3: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                // A throwaway WebView is built only to reach clearCache; clearCache(true) also
                // removes cached files on disk.
                WebView webView = new WebView(this.activity);
                webView.clearCache(true);
                // Destroyed straight away because it is never attached to a layout and is used
                // only for the cache call.
                webView.destroy();
                // Toast length 0 is the platform's short duration.
                Toast.makeText(this.activity, R.string.settings_clear_cache_done, 0).show();
                return;
            }
            // Clears browser history only after confirmation: the SettingsClearTask is handed to
            // the dialog rather than run here, so this click by itself deletes nothing.
            case 4: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                HedgehogGrabberHelper.showConfirmDialog(settingsActivity, settingsActivity.getString(R.string.browser_history_clear), settingsActivity.getString(R.string.browser_history_clear_message), settingsActivity.getString(R.string.settings_clear_browser_action), ButtonVariant.DANGER, null, null, new SettingsClearTask(settingsActivity, 4), 96);
                return;
            }
            // Same confirmation flow as the history row but with task code 2 and the cookies
            // texts.
            case 5: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                HedgehogGrabberHelper.showConfirmDialog(settingsActivity, settingsActivity.getString(R.string.settings_clear_cookies), settingsActivity.getString(R.string.settings_clear_cookies_message), settingsActivity.getString(R.string.settings_clear_browser_action), ButtonVariant.DANGER, null, null, new SettingsClearTask(settingsActivity, 2), 96);
                return;
            }
            // Same confirmation flow with task code 3; all three reset rows reuse the
            // settings_clear_browser_action button label and the DANGER style.
            case 6: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                HedgehogGrabberHelper.showConfirmDialog(settingsActivity, settingsActivity.getString(R.string.settings_clear_browser), settingsActivity.getString(R.string.settings_clear_browser_message), settingsActivity.getString(R.string.settings_clear_browser_action), ButtonVariant.DANGER, null, null, new SettingsClearTask(settingsActivity, 3), 96);
                return;
            }
            case 7: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                this.activity.startActivity(new Intent(this.activity, ProActivity.class));
                return;
            }
            // VK row doubles as sign-in and sign-out: without a session it opens the login screen
            // and returns, otherwise it offers to sign out.
            case 8: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                VkApiClient vkApiClient = VkApiClient.INSTANCE;
                boolean hasSession = VkApiClient.hasSession();
                SettingsActivity settingsActivity = this.activity;
                if (!hasSession) {
                    settingsActivity.startActivity(new Intent(settingsActivity, VkLoginActivity.class));
                    return;
                }
                // When the stored user name is missing, a background thread starts loading the
                // profile while the dialog is shown; the UI thread does not wait for it.
                if (VkApiClient.getStoredUserName(settingsActivity) == null) {
                    new Thread(new VkProfileLoader(settingsActivity, 7)).start();
                }
                // Reached only with an active session; task code 6 is what the confirmation runs.
                HedgehogGrabberHelper.showConfirmDialog(settingsActivity, settingsActivity.getString(R.string.vk_sign_out_title), settingsActivity.getString(R.string.vk_sign_out_message), settingsActivity.getString(R.string.vk_sign_out_action), ButtonVariant.DANGER, null, null, new SettingsClearTask(settingsActivity, 6), 96);
                return;
            }
            // Instagram follows the same login-or-sign-out pattern, reusing the VK sign-out button
            // label with its own title and message.
            case 9: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                InstagramAccount instagramAccount = InstagramAccount.INSTANCE;
                boolean loggedIn = InstagramAccount.isLoggedIn();
                SettingsActivity settingsActivity = this.activity;
                if (!loggedIn) {
                    settingsActivity.startActivity(new Intent(settingsActivity, InstagramLoginActivity.class));
                    return;
                }
                HedgehogGrabberHelper.showConfirmDialog(settingsActivity, settingsActivity.getString(R.string.instagram_sign_out_title), settingsActivity.getString(R.string.instagram_sign_out_message), settingsActivity.getString(R.string.vk_sign_out_action), ButtonVariant.DANGER, null, null, new SettingsClearTask(settingsActivity, 5), 96);
                return;
            }
            // Boosty uses the same pattern; its session check is a static call with no context
            // argument.
            case 10: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                boolean loggedIn = BoostySession.isLoggedIn();
                SettingsActivity settingsActivity = this.activity;
                if (!loggedIn) {
                    settingsActivity.startActivity(new Intent(settingsActivity, BoostyLoginActivity.class));
                    return;
                }
                HedgehogGrabberHelper.showConfirmDialog(settingsActivity, settingsActivity.getString(R.string.boosty_sign_out_title), settingsActivity.getString(R.string.boosty_sign_out_message), settingsActivity.getString(R.string.vk_sign_out_action), ButtonVariant.DANGER, null, null, new SettingsClearTask(settingsActivity, 7), 96);
                return;
            }
            // Sponsr uses the same pattern, but the signed-in check needs the activity as an
            // argument.
            case 11: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SponsrAuth sponsrAuth = SponsrAuth.INSTANCE;
                SettingsActivity settingsActivity = this.activity;
                if (!SponsrAuth.isSignedIn(settingsActivity)) {
                    settingsActivity.startActivity(new Intent(settingsActivity, SponsrLoginActivity.class));
                    return;
                }
                HedgehogGrabberHelper.showConfirmDialog(settingsActivity, settingsActivity.getString(R.string.sponsr_sign_out_title), settingsActivity.getString(R.string.sponsr_sign_out_message), settingsActivity.getString(R.string.vk_sign_out_action), ButtonVariant.DANGER, null, null, new SettingsClearTask(settingsActivity, 1), 96);
                return;
            }
            // Shares a text message about the app through the system chooser.
            case 12: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                // The message is the settings_share_app_text string with the download link
                // formatted into it.
                Intent shareIntent = new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", settingsActivity.getString(R.string.settings_share_app_text, "https://video-saver.example/download/"));
                PlayerUtils.requireNotNullNamed(shareIntent, "putExtra(...)");
                // EXCLUDE_COMPONENTS removes this app's own ShareActivity from the chooser, so the
                // app is not listed as a target for its own share.
                settingsActivity.startActivity(Intent.createChooser(shareIntent, settingsActivity.getString(R.string.settings_share_app)).putExtra("android.intent.extra.EXCLUDE_COMPONENTS", (Parcelable[]) new ComponentName[]{new ComponentName(settingsActivity, ShareActivity.class)}));
                return;
            }
            // Opens the Telegram channel through a tg: link.
            case 13: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                try {
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tg://resolve?domain=sample_channel")));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.activity, R.string.settings_telegram_missing, 1).show();
                    return;
                }
            }
            case 14: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                this.activity.startActivity(new Intent(this.activity, HelpActivity.class));
                return;
            }
            case 15: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                this.activity.startActivity(new Intent(this.activity, AboutActivity.class));
                return;
            }
            // Download folder picker with two or three options: the default folder, the chosen
            // folder when one exists, and an entry that starts a new folder choice.
            case 16: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(settingsActivity, settingsActivity.getString(R.string.settings_folder));
                // A custom folder counts as set only when a tree URI is stored.
                boolean custom = BrowserUtils.getDownloadTreeUri(settingsActivity) != null;
                // The default entry is selected only when no tree URI is stored, so exactly one of
                // the first two entries is highlighted.
                builder.addOption(settingsActivity.getString(R.string.settings_default_folder), !custom, new FolderChoiceListener(builder, settingsActivity, 0));
                if (custom) {
                    // Display name of the chosen tree; when it is missing, the generic
                    // selected-folder string is shown.
                    String treeName = settingsActivity.getSharedPreferences("hedgehog_settings", 0).getString("download_tree_name", null);
                    if (treeName == null) {
                        treeName = settingsActivity.getString(R.string.settings_selected_folder);
                    }
                    // The existing folder is always shown as selected; its callback gets only the
                    // builder and none of the folder listeners.
                    builder.addOption(treeName, true, new TaskRunner2(builder, 11));
                }
                // Never shown as selected; FolderChoiceListener with mode 1 handles picking a new
                // folder, while mode 0 on the default entry handles the reset.
                builder.addOption(settingsActivity.getString(R.string.settings_choose_folder), false, new FolderChoiceListener(builder, settingsActivity, 1));
                builder.addButton(settingsActivity.getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
                builder.show();
                return;
            }
            // Delegates fully to the activity, which owns the concurrency picker.
            case 17: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                this.activity.showConcurrencyPicker();
                return;
            }
            // Threads-per-download picker drawn as a grid of numbered buttons instead of a list of
            // options.
            case 18: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(settingsActivity, settingsActivity.getString(R.string.settings_threads));
                TextView detailView = settingsActivity.createTextView(14, settingsActivity.getString(R.string.settings_threads_detail), false);
                detailView.setTextColor(ThemeColors.secondaryTextColor());
                // -1 and -2 are the platform's match-parent and wrap-content sizes: full width,
                // natural height.
                LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(-1, -2);
                detailParams.bottomMargin = settingsActivity.dp(14);
                builder.addView(detailView, detailParams);
                // The stored count, with 5 as the default when absent, is passed through
                // MathUtils.clamp with bounds 1 and 10 before it is compared with the buttons.
                int concurrent = MathUtils.clamp(settingsActivity.getSharedPreferences("hedgehog_settings", 0).getInt("threads_per_download", 5), 1, 10);
                // Each row value yields one horizontal strip of five buttons (orientation 0 is
                // horizontal).
                Iterator rowIterator = MathUtils.rangeOf(0, 2).iterator();
                while (rowIterator.hasNext()) {
                    int row = (Integer) rowIterator.next();
                    LinearLayout rowLayout = new LinearLayout(settingsActivity);
                    rowLayout.setOrientation(0);
                    Iterator cellIterator = new ClosedIntRange(1, 5, 1).iterator();
                    while (cellIterator.hasNext()) {
                        int cell = (Integer) cellIterator.next();
                        // Button value runs row by row: row 0 gives 1 to 5, row 1 gives 6 to 10;
                        // for row 1, cell 3 the value is 1*5+3 = 8.
                        int value = row * 5 + cell;
                        String label = settingsActivity.getString(R.string.settings_concurrent_value, value);
                        // Only the button equal to the clamped count is drawn in the PRIMARY
                        // style.
                        TextView button = ThemeColors.createButton(settingsActivity, label, value == concurrent ? ButtonVariant.PRIMARY : ButtonVariant.SECONDARY);
                        button.setTextSize(18.0f);
                        // The listener receives the builder and the value of this button, so a tap
                        // can save the number and close the dialog.
                        button.setOnClickListener(new SettingsClickListener2(builder, settingsActivity, value, 0));
                        // Width 0 with weight 1 shares the row evenly among the five buttons; only
                        // buttons after the first get an 8dp left gap.
                        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, settingsActivity.dp(52), 1.0f);
                        if (cell > 1) {
                            cellParams.leftMargin = settingsActivity.dp(8);
                        }
                        rowLayout.addView(button, cellParams);
                    }
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    // Only rows after the first get a top margin, so the grid starts flush under
                    // the detail text.
                    if (row > 0) {
                        rowParams.topMargin = settingsActivity.dp(8);
                    }
                    builder.addView(rowLayout, rowParams);
                }
                builder.addButton(settingsActivity.getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
                builder.show();
                return;
            }
            // Default quality picker: resolution buttons laid out three per row, plus one extra
            // button for asking each time.
            case 19: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                final SettingsActivity settingsActivity = this.activity;
                final ChoiceDialogBuilder builder = new ChoiceDialogBuilder(settingsActivity, settingsActivity.getString(R.string.settings_default_quality));
                TextView detailView = settingsActivity.createTextView(14, settingsActivity.getString(R.string.settings_default_quality_detail), false);
                detailView.setTextColor(ThemeColors.secondaryTextColor());
                LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams(-1, -2);
                detailParams.bottomMargin = settingsActivity.dp(14);
                builder.addView(detailView, detailParams);
                // A missing preference reads as 0.
                int savedQuality = settingsActivity.getSharedPreferences("hedgehog_settings", 0).getInt("default_quality", 0);
                Integer selected = savedQuality;
                // Zero or negative means no fixed quality, and selected becomes null so it matches
                // the null "ask" entry added below.
                if (savedQuality <= 0) {
                    selected = null;
                }
                // Single-null list merged with ProGate.RESOLUTIONS; the null item becomes the ask
                // button.
                List askOption = MediaUtils.singletonListOf(null);
                int row = 0;
                // chunked(3, ...) splits the merged list into rows of at most three; the last row
                // holds whatever remains.
                for (Object chunk : CollectionUtils.chunked(3, CollectionUtils.mergeLists(ProGate.RESOLUTIONS, askOption))) {
                    int nextRow = row + 1;
                    // Guard against the row counter having wrapped past Integer.MAX_VALUE; with a
                    // handful of rows it does not trigger.
                    if (row < 0) {
                        ArrayUtils.throwIndexOverflow();
                        throw null;
                    }
                    Iterable heights = (List) chunk;
                    final LinearLayout rowLayout = new LinearLayout(settingsActivity);
                    rowLayout.setOrientation(0);
                    rowLayout.setBaselineAligned(false);
                    int column = 0;
                    for (Object item : heights) {
                        int nextColumn = column + 1;
                        if (column < 0) {
                            ArrayUtils.throwIndexOverflow();
                            throw null;
                        }
                        final Integer height = (Integer) item;
                        String label;
                        // A null height takes the short ask label; otherwise the height is
                        // formatted into the quality_height string.
                        if (height == null || (label = settingsActivity.getString(R.string.quality_height, String.valueOf(height.intValue()))) == null) {
                            label = settingsActivity.getString(R.string.settings_default_quality_ask_short);
                        }
                        // equalsNullable treats the null entry and a null selection alike, so the
                        // ask button is highlighted when no quality is saved.
                        final TextView button = ThemeColors.createButton(settingsActivity, label, PlayerUtils.equalsNullable(height, selected) ? ButtonVariant.PRIMARY : ButtonVariant.SECONDARY);
                        button.setMaxLines(1);
                        button.setPadding(settingsActivity.dp(6), 0, settingsActivity.dp(6), 0);
                        // Text shrinks in 1sp steps between 11 and 16sp (unit 2 is sp), so longer
                        // labels fit the narrow 48dp buttons on one line.
                        button.setAutoSizeTextTypeUniformWithConfiguration(11, 16, 1, 2);
                        // The height, null for ask, is passed to the handler, which saves it and
                        // closes the builder.
                        button.setOnClickListener(new ClickHandler2(2, builder, settingsActivity, height));
                        LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, settingsActivity.dp(48), 1.0f);
                        // Columns after the first get an 8dp gap, matching the row spacing below.
                        if (column > 0) {
                            cellParams.leftMargin = settingsActivity.dp(8);
                        }
                        rowLayout.addView(button, cellParams);
                        column = nextColumn;
                    }
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                    if (row > 0) {
                        rowParams.topMargin = settingsActivity.dp(8);
                    }
                    builder.addView(rowLayout, rowParams);
                    row = nextRow;
                }
                builder.addButton(settingsActivity.getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
                builder.show();
                return;
            }
            // Free-text editor for custom ignore entries, prefilled with the saved text.
            case 20: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                EditText editText = new EditText(this.activity);
                // Defaults to an empty string when absent; the following null check also covers a
                // stored null.
                String customText = this.activity.getSharedPreferences("hedgehog_settings", 0).getString("ignored_custom", "");
                editText.setText(customText != null ? customText : "");
                editText.setHint(this.activity.getString(R.string.settings_custom_hint));
                editText.setMinLines(5);
                editText.setMaxLines(10);
                // Text starts at the top-left so the box looks like a multi-line area even when
                // empty.
                editText.setGravity(android.view.Gravity.TOP | android.view.Gravity.START);
                editText.setTextSize(15.0f);
                editText.setTextColor(ThemeColors.primaryTextColor());
                editText.setHintTextColor(ThemeColors.secondaryTextColor());
                editText.setBackground(ThemeColors.roundedBackground(this.activity, ThemeColors.surfaceColor(), 12, ThemeColors.outlineColor()));
                editText.setPadding(this.activity.dp(14), this.activity.dp(12), this.activity.dp(14), this.activity.dp(12));
                editText.setInputType(655361);
                SettingsActivity settingsActivity = this.activity;
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(settingsActivity, settingsActivity.getString(R.string.settings_ignore_section));
                TextView summaryView = this.activity.createSummaryView(this.activity.getString(R.string.settings_custom_detail));
                LinearLayout.LayoutParams summaryParams = new LinearLayout.LayoutParams(-1, -2);
                summaryParams.bottomMargin = this.activity.dp(10);
                builder.addView(summaryView, summaryParams);
                // The editor is placed after the summary view, so the explanation sits above the
                // input.
                ChoiceDialogBuilder.setCustomView(builder, editText);
                builder.addButton(this.activity.getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
                // Save hands the EditText itself to ActionCallback, so its text is read at save
                // time rather than now.
                builder.addButton(this.activity.getString(R.string.settings_save), ButtonVariant.PRIMARY, new ActionCallback(this.activity, editText, 24));
                // The window is adjusted before show() so the soft-input setting is in place when
                // the keyboard first opens; getWindow() may return null, hence the check.
                Window window = ((Dialog) builder.dialog).getWindow();
                if (window != null) {
                    window.setSoftInputMode(16);
                }
                builder.show();
                return;
            }
            // Theme picker: one option per ThemeMode, marked selected when it matches the saved
            // theme.
            case 21: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                final ChoiceDialogBuilder builder = new ChoiceDialogBuilder(settingsActivity, settingsActivity.getString(R.string.settings_theme));
                Iterator<ThemeMode> themes = ThemeMode.getEntries().iterator();
                while (themes.hasNext()) {
                    final ThemeMode mode = themes.next();
                    String label = this.activity.getString(SettingsActivity.themeLabelRes(mode));
                    // Reread and matched again for each option, so every option compares against
                    // the same current mode.
                    String savedTheme = this.activity.getSharedPreferences("hedgehog_settings", 0).getString("theme", null);
                    ThemeMode current = null;
                    Iterator<ThemeMode> candidates = ThemeMode.getEntries().iterator();
                    while (candidates.hasNext()) {
                        ThemeMode candidate = candidates.next();
                        // Saved value is compared with the enum constant's name(), not with a
                        // separate key as in the other pickers.
                        if (StringUtils2.textEquals(candidate.name(), savedTheme)) {
                            current = candidate;
                            break;
                        }
                    }
                    // With no saved theme or an unknown name, DARK is treated as current and is
                    // the one highlighted.
                    if (current == null) {
                        current = ThemeMode.DARK;
                    }
                    builder.addOption(label, current == mode, new DispatchingTask(15, builder, settingsActivity, mode));
                }
                builder.addButton(settingsActivity.getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
                builder.show();
                return;
            }
            // Language picker: the supported tags from resources, sorted, followed by a
            // system-default entry.
            case 22: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(settingsActivity, settingsActivity.getString(R.string.settings_language));
                // The system entry carries an empty tag.
                List systemOption = MediaUtils.singletonListOf(new LanguageOption("", settingsActivity.getString(R.string.appearance_system)));
                String[] supportedTags = settingsActivity.getResources().getStringArray(R.array.supported_language_tags);
                // The sorted list of supported tags is merged with the system entry into one
                // option list.
                List options = CollectionUtils.mergeLists(IntentFactory.sortTags(CollectionUtils2.asList(supportedTags)), systemOption);
                // Only the tags are collected, so matching works on tag strings and not on labels.
                ArrayList availableTags = new ArrayList<>(ListUtils.sizeOf(options));
                for (LanguageOption option : (List<LanguageOption>) options) {
                    availableTags.add(option.tag);
                }
                // Starts as the same tag the system entry carries, so when matchLanguageTag yields
                // null the system entry is the one highlighted.
                String selectedTag = "";
                // Matches the saved language against the available tags; a non-null result
                // replaces the default selection.
                String matchedTag = IntentFactory.matchLanguageTag(LocaleHelper.getSavedLanguage(settingsActivity), availableTags);
                if (matchedTag != null) {
                    selectedTag = matchedTag;
                }
                for (LanguageOption lang : (List<LanguageOption>) options) {
                    // The whole LanguageOption is given to the callback, so the handler gets both
                    // tag and label.
                    builder.addOption(lang.label, selectedTag.equals(lang.tag), new DispatchingTask(12, builder, settingsActivity, lang));
                }
                builder.addButton(settingsActivity.getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
                builder.show();
                return;
            }
            // App name picker switching between icon aliases; a hint follows the options.
            case 23: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                final ChoiceDialogBuilder builder = new ChoiceDialogBuilder(settingsActivity, settingsActivity.getString(R.string.settings_app_name));
                // Current alias is read once and passed to every callback, so a handler can tell
                // whether the user picked the alias already in use.
                final AppIconAlias current = AppIconRepository.currentAlias(settingsActivity);
                Iterator<AppIconAlias> aliases = AppIconAlias.getEntries().iterator();
                while (aliases.hasNext()) {
                    final AppIconAlias alias = aliases.next();
                    builder.addOption(settingsActivity.getString(alias.getLabel()), current == alias, new DispatchTask3(builder, current, alias, settingsActivity, 5));
                }
                // Added after all options so the hint appears below the list.
                TextView hintView = settingsActivity.createTextView(13, settingsActivity.getString(R.string.settings_app_name_hint), false);
                hintView.setTextColor(ThemeColors.secondaryTextColor());
                LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-1, -2);
                hintParams.topMargin = settingsActivity.dp(10);
                builder.addView(hintView, hintParams);
                builder.addButton(settingsActivity.getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
                builder.show();
                return;
            }
            // Private-entry picker for how private browsing is opened; any index not covered above
            // also ends here.
            default: {
                int defaultValue = SettingsActivity.DEFAULT_VALUE;
                SettingsActivity settingsActivity = this.activity;
                final ChoiceDialogBuilder builder = new ChoiceDialogBuilder(settingsActivity, settingsActivity.getString(R.string.settings_private_entry));
                // Saved key matched against each BrowseMode's key with the same null-aware
                // comparison as the resume mode.
                String savedEntry = settingsActivity.getSharedPreferences("hedgehog_settings", 0).getString("private_entry", null);
                BrowseMode found = null;
                Iterator<BrowseMode> modes = BrowseMode.getEntries().iterator();
                while (modes.hasNext()) {
                    BrowseMode candidate = modes.next();
                    if (PlayerUtils.equalsNullable(candidate.getKey(), savedEntry)) {
                        found = candidate;
                        break;
                    }
                }
                // Missing or unknown keys fall back to MENU.
                final BrowseMode current = found != null ? found : BrowseMode.MENU;
                // Each entry pairs a mode with a pair of title and hint string resources, so both
                // strings travel with their mode.
                Pair3[] entries = new Pair3[2];
                entries[0] = new Pair3(BrowseMode.MENU, new Pair3(Integer.valueOf(R.string.private_entry_menu), Integer.valueOf(R.string.private_entry_menu_hint)));
                entries[1] = new Pair3(BrowseMode.HOLD, new Pair3(Integer.valueOf(R.string.private_entry_hold), Integer.valueOf(R.string.private_entry_hold_hint)));
                for (Pair3 entry : (List<Pair3>) CollectionUtils2.listOfArray(entries)) {
                    BrowseMode mode = (BrowseMode) entry.first;
                    Pair3 labels = (Pair3) entry.second;
                    int titleRes = ((Number) labels.first).intValue();
                    // The callback gets both the current mode and the one offered, as in the app
                    // name picker.
                    builder.addOption(settingsActivity.getString(titleRes), current == mode, new DispatchTask3(builder, current, mode, settingsActivity, 4));
                    int summaryRes = ((Number) labels.second).intValue();
                    TextView summaryView = settingsActivity.createTextView(13, settingsActivity.getString(summaryRes), false);
                    summaryView.setTextColor(ThemeColors.secondaryTextColor());
                    summaryView.setPadding(settingsActivity.dp(14), 0, settingsActivity.dp(14), settingsActivity.dp(6));
                    // Added right after its option, so each hint sits directly under the title it
                    // explains.
                    ChoiceDialogBuilder.setCustomView(builder, summaryView);
                }
                builder.addButton(settingsActivity.getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
                builder.show();
                return;
            }
        }
    }
}
