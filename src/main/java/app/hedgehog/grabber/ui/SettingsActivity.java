/*
 * Builds the settings screen entirely in code and keeps its summary texts in step with stored
 * state. onCreate lays out a header and a scroll of titled cards, each filled with rows from
 * createSettingRow, createNavigationRow or createToggleRow, and keeps references to the summary
 * TextViews it will later rewrite. refreshSummaries reads the "hedgehog_settings" and
 * "pro_license" preferences plus several account helpers, then writes the current value into each
 * of those views. It runs at the end of onCreate, on every resume and after a download folder is
 * picked. Row clicks and switch changes are handed to listener objects built with this activity
 * and a numeric code, and three of the account summary methods may each start a background loader.
 */
package app.hedgehog.grabber.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.hedgehog.grabber.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import unnamed.PackageInfoUtil;
import unnamed.ValueProvider;
import unnamed.LanguageOption;
import unnamed.ButtonVariant;
import unnamed.Transformer;
import unnamed.MultiActionCallback;
import unnamed.HedgehogBackgroundDrawable;
import unnamed.MediaUtil;
import unnamed.ArrowTouchListener;
import unnamed.ThemeMode;
import unnamed.InsetsListener;
import unnamed.SponsrAuth;
import unnamed.ThemeColors;
import unnamed.HedgehogGrabberHelper;
import unnamed.ToggleListener;
import unnamed.ThemeColor;
import unnamed.BoostySession;
import unnamed.CollectionUtils;
import unnamed.VkProfileLoader;
import unnamed.MediaUtils;
import unnamed.SettingsClickListener;
import unnamed.StringUtils;
import unnamed.FeatureFlagSupplier;
import unnamed.ListUtils;
import unnamed.SettingsClearTask;
import unnamed.BrowseMode;
import unnamed.InstagramAccount;
import unnamed.SettingToggleListener;
import unnamed.ChoiceDialogBuilder;
import unnamed.Subscription;
import unnamed.ClickListener;
import unnamed.SequenceUtils;
import unnamed.SettingsClickListener2;
import unnamed.MathUtils;
import unnamed.ClosedIntRange;
import unnamed.CommonUtils;
import unnamed.BrowserUtils;
import unnamed.VkApiClient;
import unnamed.BoolRef;
import unnamed.CollectionUtils2;
import unnamed.IntentFactory;
import unnamed.SchoolStore;
import unnamed.PlayerUtils;
import unnamed.StringUtils2;
import unnamed.AppIconRepository;
import unnamed.ConnectionHolder;
import unnamed.ListModeHolder;
import unnamed.ResultUtils;
import unnamed.SignatureVerifier;
import unnamed.LocaleHelper;
import unnamed.IllegalEnumException;

public final class SettingsActivity extends BaseActivity {

	public static final int DEFAULT_VALUE = 0;

	/**
	 * Each summary view below is created in onCreate and rewritten by refreshSummaries or the
	 * update*Summary methods; all must be assigned before the first refreshSummaries call, which
	 * dereferences them without null checks.
	 */
	public TextView themeSummary;
	public TextView searchEngineSummary;
	public TextView appNameSummary;
	public TextView languageSummary;
	public TextView vkSummary;
	public TextView instagramSummary;
	/**
	 * Set before an Instagram name loader thread starts, so later summary refreshes do not start
	 * another one while it stays true.
	 */
	public boolean instagramFetching;
	public TextView boostySummary;
	/**
	 * Same guard for the loader started by updateBoostySummary.
	 */
	public boolean boostyFetching;
	public TextView sponsrSummary;
	/**
	 * Same guard for the loader started by updateSponsrSummary; it blocks both of that method's
	 * start conditions.
	 */
	public boolean sponsrFetching;
	public TextView proSummary;
	public TextView folderSummary;
	public TextView qualitySummary;
	public TextView concurrentSummary;
	public TextView threadsSummary;
	public TextView privateEntrySummary;
	public TextView privatePinSummary;
	public TextView playerResumeSummary;
	/**
	 * Created only on Android 10 (Q) and newer and stays null on older versions, which
	 * setSyncSwitchSilently tolerates.
	 */
	public Switch syncSwitch;
	public ScrollView settingsScroll;
	/**
	 * True only while setSyncSwitchSilently changes syncSwitch, so a change listener running
	 * inside that setChecked call can tell a programmatic update from a user tap.
	 */
	public boolean ignoreSwitchChange;

	/**
	 * The vertical root holds the header and a weighted scroll. Every summary field is assigned
	 * here before refreshSummaries at the end reads them.
	 */
	@Override public final void onCreate(Bundle state) {
		super.onCreate(state);
		getWindow().setStatusBarColor(ThemeColors.statusBarColor());
		final var root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackground(ThemeColors.screenBackground(root, null, 6));
		root.setOnApplyWindowInsetsListener(new InsetsListener(3));
		root.addView(PackageInfoUtil.createHeader(this, getString(R.string.settings_title), new SettingsClearTask(this, 0)));

		final var content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		// The 28dp bottom padding leaves room below the last card; dp converts to pixels at the
		// current density.
		content.setPadding(0, dp(4), 0, dp(28));
		final var scroll = new ScrollView(this);
		scroll.setBackground(new HedgehogBackgroundDrawable(this));
		scroll.addView(content);
		settingsScroll = scroll;
		// A height of 0 with weight 1 makes the scroll take all the vertical space left under the
		// header.
		root.addView(scroll, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
		));

		// Each createSectionHeader call adds a caption and an empty card to content and returns
		// the card. Rows go into the card, not into content, and the order of these calls sets the
		// order of sections on screen.
		final LinearLayout proCard = createSectionHeader(content, R.string.settings_pro_section);
		proSummary = createSummaryView("");
		final var proRow = createNavigationRow(
				this, R.drawable.ic_settings_star, ThemeColors.palette().color(ThemeColor.settingsPro),
				R.string.pro_title, proSummary
		);
		// Every navigation row's click goes to a SettingsClickListener built with this activity
		// and a code that no other row in this method uses; the action for each code is decided by
		// that listener.
		proRow.setOnClickListener(new SettingsClickListener(this, 7));
		addRowWithDivider(proCard, proRow);

		final LinearLayout downloadCard = createSectionHeader(content, R.string.settings_download_section);
		folderSummary = createSummaryView("");
		final var folderRow = createNavigationRow(
				this, R.drawable.ic_settings_folder, ThemeColors.palette().color(ThemeColor.settingsFolder),
				R.string.settings_folder, folderSummary
		);
		folderRow.setOnClickListener(new SettingsClickListener(this, 16));
		addRowWithDivider(downloadCard, folderRow);

		// The concurrency and thread rows show a bold accent-coloured value at the right end
		// instead of an arrow. So they use createSettingRow with no summary and append the value
		// view after the text column.
		concurrentSummary = createTextView(19, "", true);
		concurrentSummary.setTextColor(ThemeColors.accent());
		concurrentSummary.setPadding(dp(8), 0, dp(6), 0);
		final var concurrentRow = createSettingRow(
				R.drawable.ic_settings_layers, ThemeColors.secondaryAccent(), R.string.settings_concurrent, null
		);
		concurrentRow.addView(concurrentSummary);
		concurrentRow.setOnClickListener(new SettingsClickListener(this, 17));
		addRowWithDivider(downloadCard, concurrentRow);

		threadsSummary = createTextView(19, "", true);
		threadsSummary.setTextColor(ThemeColors.accent());
		threadsSummary.setPadding(dp(8), 0, dp(6), 0);
		final var threadsRow = createSettingRow(
				R.drawable.ic_settings_speed, ThemeColors.palette().color(ThemeColor.success), R.string.settings_threads, null
		);
		threadsRow.addView(threadsSummary);
		threadsRow.setOnClickListener(new SettingsClickListener(this, 18));
		addRowWithDivider(downloadCard, threadsRow);

		qualitySummary = createSummaryView("");
		final var qualityRow = createNavigationRow(
				this, R.drawable.ic_settings_quality, ThemeColors.palette().color(ThemeColor.resolution),
				R.string.settings_default_quality, qualitySummary
		);
		qualityRow.setOnClickListener(new SettingsClickListener(this, 19));
		addRowWithDivider(downloadCard, qualityRow);

		// Toggle rows read their initial checked state straight from "hedgehog_settings". The
		// defaults passed here, true for clipboard auto paste and for the mobile data warning,
		// apply until a value is stored.
		final var clipboardPrefs = getSharedPreferences("hedgehog_settings", MODE_PRIVATE);
		addRowWithDivider(downloadCard, createToggleRow(
				R.drawable.ic_settings_paste, ThemeColors.accent(),
				R.string.settings_clipboard_paste, R.string.settings_clipboard_paste_detail,
				clipboardPrefs.getBoolean("clipboard_auto_paste", true),
				new SettingToggleListener(this, 6)
		));
		addRowWithDivider(downloadCard, createToggleRow(
				R.drawable.ic_settings_cellular, ThemeColors.palette().color(ThemeColor.settingsMobile),
				R.string.settings_mobile_warning, R.string.settings_mobile_warning_detail,
				clipboardPrefs.getBoolean("mobile_data_warning", true),
				new SettingToggleListener(this, 7)
		));
		final var ignoreRow = createNavigationRow(
				this, R.drawable.ic_settings_link, ThemeColors.accent(),
				R.string.settings_ignore_section, createSummaryView(getString(R.string.settings_custom_detail))
		);
		ignoreRow.setOnClickListener(new SettingsClickListener(this, 20));
		addRowWithDivider(downloadCard, ignoreRow);

		final LinearLayout notificationsCard = createSectionHeader(content, R.string.settings_notifications_section);
		// Same preferences file as clipboardPrefs. Notifications default to on and vibration to
		// off.
		final var notificationPrefs = getSharedPreferences("hedgehog_settings", MODE_PRIVATE);
		addRowWithDivider(notificationsCard, createToggleRow(
				R.drawable.ic_settings_notifications, ThemeColors.palette().color(ThemeColor.settingsBell),
				R.string.settings_notifications, R.string.settings_notifications_detail,
				notificationPrefs.getBoolean("notifications", true),
				new SettingToggleListener(this, 5)
		));
		addRowWithDivider(notificationsCard, createToggleRow(
				R.drawable.ic_settings_vibration, ThemeColors.palette().color(ThemeColor.settingsVibration),
				R.string.settings_vibration, R.string.settings_vibration_detail,
				notificationPrefs.getBoolean("vibration", false),
				new SettingToggleListener(this, 8)
		));

		final LinearLayout appearanceCard = createSectionHeader(content, R.string.settings_appearance_section);
		themeSummary = createSummaryView("");
		final var themeRow = createNavigationRow(
				this, R.drawable.ic_settings_theme, ThemeColors.palette().color(ThemeColor.settingsBell),
				R.string.settings_theme, themeSummary
		);
		themeRow.setOnClickListener(new SettingsClickListener(this, 21));
		addRowWithDivider(appearanceCard, themeRow);

		languageSummary = createSummaryView("");
		final var languageRow = createNavigationRow(
				this, R.drawable.ic_settings_language, ThemeColors.accent(),
				R.string.settings_language, languageSummary
		);
		languageRow.setOnClickListener(new SettingsClickListener(this, 22));
		addRowWithDivider(appearanceCard, languageRow);
		appNameSummary = createSummaryView("");
		final var appNameRow = createNavigationRow(
				this, R.drawable.ic_settings_gear, ThemeColors.accent(),
				R.string.settings_app_name, appNameSummary
		);
		appNameRow.setOnClickListener(new SettingsClickListener(this, 23));
		addRowWithDivider(appearanceCard, appNameRow);

		final var hedgehogPrefs = getSharedPreferences("hedgehog_settings", MODE_PRIVATE);
		// The backdrop toggle defaults to off when the key has never been stored.
		addRowWithDivider(appearanceCard, createToggleRow(
				R.drawable.ic_settings_hedgehogs, ThemeColors.accent(),
				R.string.settings_hide_backdrop, R.string.settings_hide_backdrop_detail,
				hedgehogPrefs.getBoolean("hide_background_hedgehogs", false),
				new SettingToggleListener(this, 9)
		));

		final LinearLayout mediaCard = createSectionHeader(content, R.string.settings_media_section);
		// The folder sync row exists only on API 29 and above. Its initial state comes from
		// MediaUtil.isFolderSyncAvailable rather than from a stored flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			final LinearLayout syncRow = createToggleRow(
					R.drawable.ic_settings_folder, ThemeColors.palette().color(ThemeColor.settingsFolder),
					R.string.settings_folder_sync, R.string.settings_folder_sync_detail,
					MediaUtil.isFolderSyncAvailable(this),
					new SettingToggleListener(this, 10)
			);
			// The row's switch is looked up among its children so it can be updated later.
			final var indices = MathUtils.until(0, syncRow.getChildCount());
			// Children are copied into a list, then filtered to Switch instances. createToggleRow
			// adds exactly one Switch next to an ImageView and a LinearLayout, so firstOrNull
			// returns that switch.
			final ArrayList<View> children = new ArrayList<>(ListUtils.sizeHint(indices));
			for (final Object index : indices) children.add(syncRow.getChildAt((Integer) index));
			final ArrayList<View> switches = new ArrayList<>();
			for (final View child : children) {
				if (child instanceof Switch) switches.add(child);
			}
			syncSwitch = (Switch) CollectionUtils.firstOrNull(switches);
			addRowWithDivider(mediaCard, syncRow);
		}
		privateEntrySummary = createSummaryView("");
		final var privateEntryRow = createNavigationRow(
				this, R.drawable.ic_media_lock, ThemeColors.privacyAccent(),
				R.string.settings_private_entry, privateEntrySummary
		);
		privateEntryRow.setOnClickListener(new SettingsClickListener(this, 24));
		addRowWithDivider(mediaCard, privateEntryRow);
		privatePinSummary = createSummaryView("");
		final var privatePinRow = createNavigationRow(
				this, R.drawable.ic_settings_pin, ThemeColors.privacyAccent(),
				R.string.settings_private_pin, privatePinSummary
		);
		privatePinRow.setOnClickListener(new SettingsClickListener(this, 0));
		addRowWithDivider(mediaCard, privatePinRow);

		final LinearLayout playerCard = createSectionHeader(content, R.string.settings_player_section);
		playerResumeSummary = createSummaryView("");
		final var playerResumeRow = createNavigationRow(
				this, R.drawable.ic_player_play, ThemeColors.accent(),
				R.string.settings_player_resume, playerResumeSummary
		);
		playerResumeRow.setOnClickListener(new SettingsClickListener(this, 1));
		addRowWithDivider(playerCard, playerResumeRow);
		// Unlike the other player toggles, the resume-first state is read through
		// BrowserUtils.isResumeFirstOnly instead of a preference key.
		addRowWithDivider(playerCard, createToggleRow(
				R.drawable.ic_player_next, ThemeColors.secondaryAccent(),
				R.string.settings_player_resume_first, R.string.settings_player_resume_first_detail,
				BrowserUtils.isResumeFirstOnly(this),
				new SettingToggleListener(this, 0)
		));
		addRowWithDivider(playerCard, createToggleRow(
				R.drawable.ic_media_list, ThemeColors.palette().color(ThemeColor.success),
				R.string.settings_player_return, R.string.settings_player_return_detail,
				hedgehogPrefs.getBoolean("player_return_to_list", true),
				new SettingToggleListener(this, 1)
		));
		addRowWithDivider(playerCard, createToggleRow(
				R.drawable.ic_media_search, ThemeColors.palette().color(ThemeColor.settingsVibration),
				R.string.settings_player_zoom_point, R.string.settings_player_zoom_point_detail,
				hedgehogPrefs.getBoolean("player_zoom_point", false),
				new SettingToggleListener(this, 2)
		));
		addRowWithDivider(playerCard, createToggleRow(
				R.drawable.ic_player_headphones, ThemeColors.palette().color(ThemeColor.settingsBell),
				R.string.settings_background_playback, R.string.settings_background_playback_detail,
				hedgehogPrefs.getBoolean("player_background", true),
				new SettingToggleListener(this, 3)
		));

		final LinearLayout browserCard = createSectionHeader(content, R.string.settings_browser_section);
		searchEngineSummary = createSummaryView("");
		final var searchEngineRow = createNavigationRow(
				this, R.drawable.ic_media_search, ThemeColors.accent(),
				R.string.settings_search_engine, searchEngineSummary
		);
		searchEngineRow.setOnClickListener(new SettingsClickListener(this, 2));
		addRowWithDivider(browserCard, searchEngineRow);
		addRowWithDivider(browserCard, createToggleRow(
				R.drawable.ic_settings_block, ThemeColors.tertiaryAccent(),
				R.string.settings_ad_block, R.string.settings_ad_block_detail,
				hedgehogPrefs.getBoolean("ad_block", true),
				new SettingToggleListener(this, 4)
		));
		// The holder is created before the row because the toggle callback is built with it before
		// the switch exists. Its value is filled in below, once the row and so the switch have
		// been built.
		final var savePasswordPair = new ConnectionHolder(0);
		final LinearLayout savePasswordsRow = createToggleRow(
				R.drawable.ic_media_lock, ThemeColors.privacyAccent(),
				R.string.settings_save_passwords, R.string.settings_save_passwords_detail,
				hedgehogPrefs.getBoolean("browser_save_passwords", false),
				new MultiActionCallback(6, new BoolRef(), this, savePasswordPair)
		);
		// Same child scan as for the sync row, finding the single Switch that createToggleRow
		// added.
		final var passwordIndices = MathUtils.until(0, savePasswordsRow.getChildCount());
		final ArrayList<View> passwordChildren = new ArrayList<>(ListUtils.sizeHint(passwordIndices));
		for (final Object index : passwordIndices) passwordChildren.add(savePasswordsRow.getChildAt((Integer) index));
		final ArrayList<View> passwordSwitches = new ArrayList<>();
		for (final View child : passwordChildren) {
			if (child instanceof Switch) passwordSwitches.add(child);
		}
		// From this point on, the holder given to the callback refers to this row's switch.
		savePasswordPair.value = CollectionUtils.firstOrNull(passwordSwitches);
		addRowWithDivider(browserCard, savePasswordsRow);
		final var clearCacheRow = createNavigationRow(
				this, R.drawable.ic_settings_clear, ThemeColors.palette().color(ThemeColor.settingsClear),
				R.string.settings_clear_cache, createSummaryView(getString(R.string.settings_clear_cache_detail))
		);
		clearCacheRow.setOnClickListener(new SettingsClickListener(this, 3));
		addRowWithDivider(browserCard, clearCacheRow);
		final var clearHistoryRow = createNavigationRow(
				this, R.drawable.ic_browser_history, ThemeColors.privacyAccent(),
				R.string.settings_clear_history, createSummaryView(getString(R.string.settings_clear_history_detail))
		);
		clearHistoryRow.setOnClickListener(new SettingsClickListener(this, 4));
		addRowWithDivider(browserCard, clearHistoryRow);
		final var clearCookiesRow = createNavigationRow(
				this, R.drawable.ic_settings_cookie, ThemeColors.palette().color(ThemeColor.settingsTerms),
				R.string.settings_clear_cookies, createSummaryView(getString(R.string.settings_clear_cookies_detail))
		);
		clearCookiesRow.setOnClickListener(new SettingsClickListener(this, 5));
		addRowWithDivider(browserCard, clearCookiesRow);
		final var clearBrowserRow = createNavigationRow(
				this, R.drawable.ic_settings_clear, ThemeColors.palette().color(ThemeColor.settingsClear),
				R.string.settings_clear_browser, createSummaryView(getString(R.string.settings_clear_browser_detail))
		);
		clearBrowserRow.setOnClickListener(new SettingsClickListener(this, 6));
		addRowWithDivider(browserCard, clearBrowserRow);

		final LinearLayout accountsCard = createSectionHeader(content, R.string.settings_accounts_section);
		vkSummary = createSummaryView("");
		final var vkRow = createNavigationRow(
				this, R.drawable.ic_settings_vk, ThemeColors.secondaryAccent(),
				R.string.settings_vk, vkSummary
		);
		vkRow.setOnClickListener(new SettingsClickListener(this, 8));
		addRowWithDivider(accountsCard, vkRow);

		instagramSummary = createSummaryView("");
		final var instagramRow = createNavigationRow(
				this, R.drawable.ic_settings_instagram, ThemeColors.palette().color(ThemeColor.settingsVibration),
				R.string.settings_instagram, instagramSummary
		);
		instagramRow.setOnClickListener(new SettingsClickListener(this, 9));
		addRowWithDivider(accountsCard, instagramRow);

		boostySummary = createSummaryView("");
		final var boostyRow = createNavigationRow(
				this, R.drawable.ic_settings_boosty, ThemeColors.palette().color(ThemeColor.settingsClear),
				R.string.settings_boosty, boostySummary
		);
		boostyRow.setOnClickListener(new SettingsClickListener(this, 10));
		addRowWithDivider(accountsCard, boostyRow);

		sponsrSummary = createSummaryView("");
		final var sponsrRow = createNavigationRow(
				this, R.drawable.ic_settings_sponsr, ThemeColors.tertiaryAccent(),
				R.string.settings_sponsr, sponsrSummary
		);
		sponsrRow.setOnClickListener(new SettingsClickListener(this, 11));
		addRowWithDivider(accountsCard, sponsrRow);
		// A blank string resource counts as absent: the note becomes null and no warning text is
		// added.
		String bannedNote = getString(R.string.meta_banned_note);
		if (StringUtils.isBlank(bannedNote)) bannedNote = null;
		if (bannedNote != null) {
			final var warning = createTextView(12, bannedNote, false);
			warning.setTextColor(ThemeColors.secondaryText());
			warning.setPadding(dp(28), dp(8), dp(28), 0);
			// The warning is added to content directly, so it appears under the accounts card
			// rather than as a row inside it.
			content.addView(warning);
		}

		final LinearLayout moreCard = createSectionHeader(content, R.string.settings_misc_section);
		final var shareRow = createNavigationRow(
				this, R.drawable.ic_media_share, ThemeColors.palette().color(ThemeColor.settingsInfo),
				R.string.settings_share_app, null
		);
		shareRow.setOnClickListener(new SettingsClickListener(this, 12));
		addRowWithDivider(moreCard, shareRow);
		final var telegramRow = createNavigationRow(
				this, R.drawable.ic_settings_telegram, ThemeColors.secondaryAccent(), R.string.settings_telegram,
				createSummaryView(getString(R.string.settings_telegram_detail))
		);
		telegramRow.setOnClickListener(new SettingsClickListener(this, 13));
		addRowWithDivider(moreCard, telegramRow);
		final var helpRow = createNavigationRow(
				this, R.drawable.ic_settings_mail, ThemeColors.accent(),
				R.string.settings_help, null
		);
		helpRow.setOnClickListener(new SettingsClickListener(this, 14));
		addRowWithDivider(moreCard, helpRow);
		final var aboutRow = createNavigationRow(
				this, R.drawable.ic_settings_info, ThemeColors.palette().color(ThemeColor.settingsInfo),
				R.string.settings_about, null
		);
		aboutRow.setOnClickListener(new SettingsClickListener(this, 15));
		addRowWithDivider(moreCard, aboutRow);

		// The view tree is installed first, and refreshSummaries then fills in the texts of the
		// summary fields assigned above.
		setContentView(root);
		refreshSummaries();
		// The picker is queued only on a fresh start, when state is null, so recreating the
		// activity after a configuration change does not open it again. root.post runs it after
		// the current message, once the content view is set.
		if (state == null && getIntent().getBooleanExtra("choose_concurrency", false))
			root.post(new VkProfileLoader(this, 1));
	}

	@Override public final void onResume() {
		super.onResume();
		// An update APK left in the static storageDir is installed only once installs from unknown
		// sources are allowed. It is cleared before installing, so it is handled at most once.
		// Without the permission it stays pending for a later resume.
		final var pendingFolder = BrowserUtils.storageDir;
		if (pendingFolder != null && MediaUtils.canInstallUnknownApps(this)) {
			BrowserUtils.storageDir = null;
			if (pendingFolder.exists()) MediaUtils.installApk(this, pendingFolder);
		}
		refreshSummaries();
		// The switch is re-synced with the current availability because that may have changed
		// while the activity was paused. setSyncSwitchSilently keeps this from looking like a user
		// change.
		setSyncSwitchSilently(MediaUtil.isFolderSyncAvailable(this));
	}

	@Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 812 handles a folder pick for media sync. The switch mirrors whether
		// handleFolderPickResult reported success, and a long toast shows on failure. The return
		// keeps this result out of the download folder branch.
		if (requestCode == 812) {
			final boolean synced = MediaUtil.handleFolderPickResult(this, resultCode, data);
			setSyncSwitchSilently(synced);
			if (!synced) Toast.makeText(this, MediaUtil.getMediaSyncPickFolderText(this), Toast.LENGTH_LONG).show();
			return;
		}
		// Only a successful 801 result carrying a URI sets the download folder. A cancellation or
		// missing data leaves the stored folder untouched.
		if (requestCode != 801 || resultCode != RESULT_OK || data == null) return;
		final var uri = data.getData();
		if (uri == null) return;
		// Persisting the read and write grant keeps access to the tree across restarts. If taking
		// the grant throws SecurityException, nothing is written and an error message is shown
		// instead.
		try {
			getContentResolver().takePersistableUriPermission(
					uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
			);
			final String folderName = resolveFolderName(uri);
			// The URI and its display name are stored together, so refreshSummaries can show the
			// name without querying the provider again.
			getSharedPreferences("hedgehog_settings", MODE_PRIVATE).edit()
					.putString("download_tree", uri.toString())
					.putString("download_tree_name", folderName)
					.apply();
			refreshSummaries();
		} catch (SecurityException e) {
			HedgehogGrabberHelper.showMessage(this, getString(R.string.settings_folder_error));
		}
	}

	@Override public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The permission is re-checked through ensureStoragePermission instead of reading
		// grantResults, and the switch follows that result.
		if (requestCode == 812) {
			final boolean granted = MediaUtil.ensureStoragePermission(this);
			setSyncSwitchSilently(granted);
			if (!granted) Toast.makeText(this, R.string.media_sync_denied, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Recomputes every summary text from stored state. Repeated calls only re-read preferences and
	 * reset texts, and the account methods at the end start no second loader while their fetching
	 * flags are set.
	 */
	public final void refreshSummaries() {
		final String storedTheme = getSharedPreferences("hedgehog_settings", MODE_PRIVATE).getString("theme", null);
		ThemeMode theme = null;
		// The stored theme is matched against each ThemeMode name. A missing or unknown value
		// leaves theme null, and the label falls back to DARK.
		for (final Object entry : ThemeMode.getEntries()) {
			if (StringUtils2.textEquals(((ThemeMode) entry).name(), storedTheme)) {
				theme = (ThemeMode) entry;
				break;
			}
		}
		themeSummary.setText(themeLabelRes(theme == null ? ThemeMode.DARK : theme));
		searchEngineSummary.setText(PlayerUtils.searchEngineLabel(BrowserUtils.getSearchEngine(this)));
		appNameSummary.setText(AppIconRepository.currentAlias(this).getLabel());
		final String[] languageTags = getResources().getStringArray(R.array.supported_language_tags);
		// Tags from the resource array are parsed into options, and pickLanguage chooses one of
		// their tags from the saved language. The matching option's label is shown; with no match
		// or a null label, the system appearance string is shown instead.
		final ArrayList<LanguageOption> tags = IntentFactory.parseLanguages(CollectionUtils2.toList(languageTags));
		final ArrayList options = new ArrayList<>(ListUtils.sizeHint(tags));
		for (final LanguageOption option : tags) options.add(option.tag);
		final String selected = IntentFactory.pickLanguage(LocaleHelper.getSavedLanguage(this), options);
		LanguageOption match = null;
		for (final LanguageOption option : tags) {
			if (Objects.equals(option.tag, selected)) {
				match = option;
				break;
			}
		}
		String languageLabel;
		if (match == null || (languageLabel = match.label) == null) {
			languageLabel = getString(R.string.appearance_system);
		}
		languageSummary.setText(languageLabel);

		final SharedPreferences licensePrefs = getSharedPreferences("pro_license", MODE_PRIVATE);
		final String token = licensePrefs.getString("token", null);
		Subscription proLicense;
		// A license object is built only when a token is stored. A missing plan becomes an empty
		// string, and an expiry of 0 or below becomes null.
		if (token == null) {
			proLicense = null;
		} else {
			final long tokenExp = licensePrefs.getLong("token_exp", 0L);
			final int graceHours = licensePrefs.getInt("grace_hours", 0);
			final String plan = licensePrefs.getString("plan", "");
			final long expiresAt = licensePrefs.getLong("license_expires_at", 0L);
			proLicense = new Subscription(token, tokenExp, graceHours, plan == null ? "" : plan,
					expiresAt > 0L ? Long.valueOf(expiresAt) : null);
		}
		// The stored license is only shown while it still verifies.
		if (proLicense != null) {
			// Time is in seconds here, matching the multiplication by 1000 when the expiry is
			// formatted. The app signature check, a freshly loaded stored license and that
			// license's validity at now must all pass, or the summary falls back to the free plan.
			final long now = System.currentTimeMillis() / 1000;
			Subscription verified;
			if (!SignatureVerifier.isSignatureValid(this) || (verified = MediaUtils.loadStoredLicense(this)) == null
					|| !MediaUtils.isLicenseValid(verified, now)) {
				proLicense = null;
			}
		}
		// There are three outcomes. No valid license gives the free label, and a null expiry gives
		// the unlimited label. Otherwise the expiry in seconds is multiplied by 1000 for
		// formatDate, so 1,000 seconds becomes 1,000,000 milliseconds.
		proSummary.setText(proLicense == null ? getString(R.string.settings_pro_free) :
				proLicense.expiresAt == null ? getString(R.string.pro_unlimited) :
				getString(R.string.pro_until, LocaleHelper.formatDate(this, proLicense.expiresAt * 1000)));
		// When no download tree is set, the default folder label is shown. Otherwise the saved
		// name is shown, falling back to the generic selected folder label if no name was stored.
		folderSummary.setText(BrowserUtils.getDownloadTreeUri(this) == null
				? getString(R.string.settings_default_folder)
				: getSharedPreferences("hedgehog_settings", MODE_PRIVATE).getString("download_tree_name", getString(R.string.settings_selected_folder)));
		// A stored height above 0 is shown as a quality; for example, 720 is passed as "720" to
		// quality_height. Zero, the default, selects the settings_default_quality_ask label.
		final int storedQuality = getSharedPreferences("hedgehog_settings", MODE_PRIVATE).getInt("default_quality", 0);
		final Integer quality = storedQuality > 0 ? Integer.valueOf(storedQuality) : null;
		qualitySummary.setText(quality == null ? getString(R.string.settings_default_quality_ask)
				: getString(R.string.quality_height, String.valueOf(quality.intValue())));
		// Defaults are 3 parallel downloads and 5 threads per download. Before display, the stored
		// values go through MathUtils.clamp with bounds 1 to 8 and 1 to 10; 1 to 8 is the same
		// range showConcurrencyPicker offers.
		concurrentSummary.setText(getString(
				R.string.settings_concurrent_value,
				MathUtils.clamp(getSharedPreferences("hedgehog_settings", MODE_PRIVATE).getInt("parallel_downloads", 3), 1, 8)
		));
		threadsSummary.setText(getString(
				R.string.settings_concurrent_value,
				MathUtils.clamp(getSharedPreferences("hedgehog_settings", MODE_PRIVATE).getInt("threads_per_download", 5), 1, 10)
		));
		// The stored key is matched against each BrowseMode key, and MENU is used when none
		// matches. That mode's getOpensOnViewHold flag picks between the hold and menu labels.
		final String storedEntry = getSharedPreferences("hedgehog_settings", MODE_PRIVATE).getString("private_entry", null);
		BrowseMode privateList = null;
		for (final Object entry : BrowseMode.getEntries()) {
			if (Objects.equals(((BrowseMode) entry).getKey(), storedEntry)) {
				privateList = (BrowseMode) entry;
				break;
			}
		}
		privateEntrySummary.setText((privateList == null ? BrowseMode.MENU : privateList).getOpensOnViewHold()
				? R.string.private_entry_hold : R.string.private_entry_menu);
		playerResumeSummary.setText(PlayerUtils.resumeModeLabel(BrowserUtils.getPlayerResumeSetting(this)));
		final var listHolder = ListModeHolder.watcher(this);
		privatePinSummary.setText(listHolder.hasPin() ? R.string.settings_private_pin_change : R.string.settings_private_pin_unset);
		// Account summaries are refreshed last. The Instagram, Boosty and Sponsr methods may each
		// start a name loader thread.
		updateVkSummary();
		updateInstagramSummary();
		updateBoostySummary();
		updateSponsrSummary();
	}

	/** Runs a task off the main thread, as the clearing actions do. */
	public final void runInBackground(ValueProvider task) {
		// Each call starts a new thread, and the value returned by getValue2 is discarded.
		new Thread(() -> task.getValue2()).start();
	}

	/**
	 * Reads only the stored session and name and starts no background fetch, unlike the other
	 * three account summaries.
	 */
	public final void updateVkSummary() {
		String summary;
		if (!VkApiClient.hasSession()) {
			summary = getString(R.string.settings_vk_signed_out);
		} else {
			final String name = VkApiClient.getStoredUserName(this);
			summary = name != null
					? getString(R.string.settings_vk_signed_in, name)
					: getString(R.string.settings_vk_signed_in_unnamed);
		}
		vkSummary.setText(summary);
	}

	public final void updateInstagramSummary() {
		// A loader starts only when the user is signed in, no name is cached and no loader was
		// started before. The summary is then built from whatever name is cached right now, so a
		// first refresh can show the unnamed text.
		if (!instagramFetching && InstagramAccount.isLoggedIn()
				&& InstagramAccount.getSavedAccountName(this) == null) {
			instagramFetching = true;
			new Thread(new VkProfileLoader(this, 0)).start();
		}
		String summary;
		if (!InstagramAccount.isLoggedIn()) {
			summary = getString(R.string.settings_instagram_signed_out);
		} else {
			final String name = InstagramAccount.getSavedAccountName(this);
			summary = name != null
					? getString(R.string.settings_vk_signed_in, name)
					: getString(R.string.settings_vk_signed_in_unnamed);
		}
		instagramSummary.setText(summary);
	}

	public final void updateBoostySummary() {
		// Same pattern as the Instagram summary, guarded by boostyFetching and the Boosty cached
		// name.
		if (!boostyFetching && BoostySession.isLoggedIn() && BoostySession.getCachedName(this) == null) {
			boostyFetching = true;
			new Thread(new VkProfileLoader(this, 3)).start();
		}
		String summary;
		if (!BoostySession.isLoggedIn()) {
			summary = getString(R.string.settings_boosty_signed_out);
		} else {
			final String name = BoostySession.getCachedName(this);
			summary = name != null
					? getString(R.string.settings_vk_signed_in, name)
					: getString(R.string.settings_vk_signed_in_unnamed);
		}
		boostySummary.setText(summary);
	}

	public final void updateSponsrSummary() {
		// Because && binds tighter than ||, a loader starts in two cases. One is a session cookie
		// while the "sponsr_account" preferences do not yet mark the user signed in; the other is
		// a signed-in user with no saved name. sponsrFetching blocks both.
		if (!sponsrFetching && (
				SponsrAuth.hasSessionCookie() && !getSharedPreferences("sponsr_account", MODE_PRIVATE)
						.getBoolean("signed_in", false)
						|| SponsrAuth.isSignedIn(this) && SponsrAuth.getSavedName(this) == null
		)) {
			sponsrFetching = true;
			new Thread(new VkProfileLoader(this, 2)).start();
		}
		String summary;
		if (!SponsrAuth.isSignedIn(this)) {
			summary = getString(R.string.settings_sponsr_signed_out);
		} else {
			final String name = SponsrAuth.getSavedName(this);
			summary = name != null
					? getString(R.string.settings_vk_signed_in, name)
					: getString(R.string.settings_vk_signed_in_unnamed);
		}
		sponsrSummary.setText(summary);
	}

	/**
	 * Shows a dialog with two rows of four buttons and highlights the stored count, which is
	 * clamped with the same default and bounds as its summary.
	 */
	public final void showConcurrencyPicker() {
		final var dialog = new ChoiceDialogBuilder(this, getString(R.string.settings_concurrent));
		final int current = MathUtils.clamp(
				getSharedPreferences("hedgehog_settings", MODE_PRIVATE).getInt("parallel_downloads", 3),
				1,
				8
		);
		for (final Object rowItem : MathUtils.until(0, 2)) {
			final int rowIndex = (Integer) rowItem;
			final var row = new LinearLayout(this);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (final Object columnItem : new ClosedIntRange(1, 4, 1)) {
				final int columnIndex = (Integer) columnItem;
				// The row index and column combine into the value. Row 0 gives 1 to 4 and row 1
				// gives 5 to 8; for example, row 1, column 3 gives 1 * 4 + 3 = 7.
				final int value = rowIndex * 4 + columnIndex;
				final var button = ThemeColors.createButton(
						this, getString(R.string.settings_concurrent_value, value),
						value == current ? ButtonVariant.PRIMARY : ButtonVariant.SECONDARY
				);
				button.setTextSize(18);
				// Each button's listener is built with the dialog, this activity and the button's
				// own value.
				button.setOnClickListener(new SettingsClickListener2(dialog, this, value, 1));
				final var params = new LinearLayout.LayoutParams(
						0, dp(52), 1f
				);
				// Only columns after the first get a left margin, so the 8dp gaps fall between
				// buttons and the four equal weights share the remaining width.
				if (columnIndex > 1) params.leftMargin = dp(8);
				row.addView(button, params);
			}
			final var params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			// Likewise, only the second row gets a top margin.
			if (rowIndex > 0) params.topMargin = dp(8);
			dialog.addView(row, params);
		}
		dialog.addButton(getString(R.string.cancel), ButtonVariant.SECONDARY, new FeatureFlagSupplier(22));
		dialog.show();
	}

	/**
	 * Clears each service's stored session and cookies, then refreshes the four account summaries.
	 * The caller's onDone runs right after the Boosty sign out, before the other services are
	 * cleared.
	 */
	public final void signOutAllAccounts(ValueProvider onDone) {
		BoostySession.signOut(this);
		onDone.getValue2();
		getSharedPreferences("vk_account", MODE_PRIVATE).edit().clear().apply();
		CommonUtils.clearCookies(VkApiClient.vkHosts);
		getSharedPreferences("instagram_account", MODE_PRIVATE).edit().clear().apply();
		CommonUtils.clearCookies(InstagramAccount.INSTAGRAM_HOSTS);
		SponsrAuth.signOut(this);
		final SharedPreferences schoolPrefs = getSharedPreferences("getcourse_account", MODE_PRIVATE);
		// The school origins are read before their preferences are cleared, because clearing
		// removes the keys they come from. toList fixes them in a list that is walked twice below.
		final Iterator<String> schoolKeys = SchoolStore.loadSchools(schoolPrefs).keys();
		final Iterable origins = SequenceUtils.toList(SequenceUtils.asSequence(schoolKeys));
		getSharedPreferences("getcourse_account", MODE_PRIVATE).edit().clear().apply();
		final ArrayList cookieUrls = new ArrayList<>(ListUtils.sizeHint(origins));
		// Cookies are cleared by each origin's host as returned by SchoolStore.hostOf.
		for (final String origin : (Iterable<String>) origins) cookieUrls.add(SchoolStore.hostOf(origin));
		CommonUtils.clearCookies(cookieUrls);
		for (final String origin : (Iterable<String>) origins) {
			// Each origin's web storage is deleted separately, and a failure is caught per origin
			// so the remaining origins are still processed.
			try {
				WebStorage.getInstance().deleteOrigin(origin);
			} catch (Throwable t) {
				ResultUtils.createFailure(t);
			}
		}
		updateVkSummary();
		updateInstagramSummary();
		updateBoostySummary();
		updateSponsrSummary();
	}

	/**
	 * Static, so it takes the activity explicitly. It removes the background createSettingRow set
	 * and appends a "›" arrow after the text column.
	 */
	public static LinearLayout createNavigationRow(SettingsActivity activity, int icon, int color, int title, TextView summary) {
		final var row = activity.createSettingRow(icon, color, title, summary);
		row.setBackground(null);
		final var arrow = activity.createTextView(26, "›", false);
		arrow.setTextColor(ThemeColors.secondaryText());
		arrow.setPadding(activity.dp(8), 0, activity.dp(4), activity.dp(3));
		row.addView(arrow);
		// The touch listener gets 4dp as a float pixel value that is not truncated as dp() does,
		// for example 12.0 at density 3.
		row.setOnTouchListener(new ArrowTouchListener(arrow, 4 * row.getResources().getDisplayMetrics().density));
		return row;
	}

	public final LinearLayout createToggleRow(
			int icon,
			int color,
			int title,
			int detail,
			boolean checked,
			Transformer onCheckedChange
	) {
		// The detail string becomes a secondary summary under the title.
		final var row = createSettingRow(icon, color, title, createSummaryView(getString(detail)));
		final var toggle = new Switch(this);
		toggle.setChecked(checked);
		toggle.setContentDescription(getString(title));
		// Changes reach onCheckedChange through a ToggleListener wrapper.
		toggle.setOnCheckedChangeListener(new ToggleListener(onCheckedChange, 2));
		final var params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		params.leftMargin = dp(8);
		row.addView(toggle, params);
		// The row gets its own click listener built with the switch, in addition to the switch's
		// change listener.
		row.setOnClickListener(new ClickListener(toggle, 18));
		return row;
	}

	/**
	 * Adds an uppercase accent caption and then a rounded card below it to content, and returns
	 * the card for rows.
	 */
	public final LinearLayout createSectionHeader(LinearLayout content, int title) {
		final var header = createTextView(13, getString(title), true);
		header.setTextColor(ThemeColors.accent());
		header.setAllCaps(true);
		header.setLetterSpacing(0.06f);
		header.setPadding(dp(28), dp(22), dp(16), dp(10));
		content.addView(header);
		final var card = new LinearLayout(this);
		card.setOrientation(LinearLayout.VERTICAL);
		card.setBackground(ThemeColors.roundedBackground(this, ThemeColors.cardColor(), 18, ThemeColors.palette().color(ThemeColor.sectionBorder)));
		// Clipping to the outline keeps row backgrounds and dividers inside the card's rounded
		// corners.
		card.setClipToOutline(true);
		final var params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		params.leftMargin = dp(16);
		params.rightMargin = dp(16);
		content.addView(card, params);
		return card;
	}

	public final void addRowWithDivider(LinearLayout card, LinearLayout row) {
		// A divider is inserted only before the second and later rows, so a card never starts with
		// one.
		if (card.getChildCount() > 0) {
			final var divider = new View(this);
			divider.setBackgroundColor(ThemeColors.palette().color(ThemeColor.sectionBorder));
			final var dividerParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					dp(1)
			);
			// 68dp is the row's 14dp left padding plus the 40dp icon box and its 14dp right
			// margin, so the divider starts where the text column starts.
			dividerParams.leftMargin = dp(68);
			card.addView(divider, dividerParams);
		}
		card.addView(row);
	}

	/**
	 * Builds a horizontal row with a tinted icon box and a text column holding the title and
	 * optional summary. Callers append trailing views such as an arrow, a switch or a value.
	 */
	public final LinearLayout createSettingRow(int icon, int color, int title, TextView summary) {
		final var row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(dp(14), dp(12), dp(14), dp(12));
		row.setMinimumHeight(dp(64));
		row.setBackground(ThemeColors.rowBackground(this, true));
		final var mark = new ImageView(this);
		mark.setImageResource(icon);
		mark.setImageTintList(ColorStateList.valueOf(color));
		mark.setScaleType(ImageView.ScaleType.CENTER);
		// The icon box keeps the icon colour's RGB at alpha 46 of 255, about 18 percent opacity.
		final int markColor = Color.argb(46, Color.red(color), Color.green(color), Color.blue(color));
		final var markBackground = new GradientDrawable();
		markBackground.setColor(markColor);
		markBackground.setCornerRadius(ThemeColors.toPx(this, 11));
		mark.setBackground(markBackground);
		final var markParams = new LinearLayout.LayoutParams(dp(40), dp(40));
		markParams.rightMargin = dp(14);
		row.addView(mark, markParams);
		final var textColumn = new LinearLayout(this);
		textColumn.setOrientation(LinearLayout.VERTICAL);
		textColumn.addView(createTextView(16, getString(title), false));
		if (summary != null) {
			final var summaryParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			summaryParams.topMargin = dp(2);
			textColumn.addView(summary, summaryParams);
		}
		// A width of 0 with weight 1 lets the text column take the leftover width, which pushes
		// any view added after it to the right edge.
		row.addView(textColumn, new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f
		));
		row.setClickable(true);
		row.setFocusable(true);
		return row;
	}

	/**
	 * Small text in the secondary colour, used both for row details and for values that
	 * refreshSummaries later replaces.
	 */
	public final TextView createSummaryView(String text) {
		final var summary = createTextView(13, text, false);
		summary.setTextColor(ThemeColors.secondaryText());
		return summary;
	}

	/**
	 * setTextSize with a plain number uses scaled pixels, so these sizes follow the user's font
	 * scale. Bold keeps the current typeface and adds the bold style.
	 */
	public final TextView createTextView(int size, String text, boolean bold) {
		final var view = new TextView(this);
		view.setText(text);
		view.setTextSize(size);
		view.setTextColor(ThemeColors.primaryText());
		if (bold) view.setTypeface(view.getTypeface(), Typeface.BOLD);
		return view;
	}

	/**
	 * Nothing happens when the switch is absent or already in the wanted state, so no change event
	 * is triggered in those cases.
	 */
	public final void setSyncSwitchSilently(boolean checked) {
		if (syncSwitch != null && syncSwitch.isChecked() != checked) {
			ignoreSwitchChange = true;
			syncSwitch.setChecked(checked);
			ignoreSwitchChange = false;
		}
	}

	/**
	 * Any constant other than the three listed throws IllegalEnumException. A null mode would fail
	 * at the switch itself, which refreshSummaries avoids by defaulting to DARK.
	 */
	public static int themeLabelRes(ThemeMode mode) {
		return switch (mode) {
			case LIGHT -> R.string.theme_light;
			case DARK -> R.string.theme_dark;
			case SYSTEM -> R.string.appearance_system;
			default -> throw new IllegalEnumException();
		};
	}

	/**
	 * Looks up the tree root's display name through the document provider. Any failure along the
	 * way is caught, and a null or blank name yields the generic selected folder label.
	 */
	public final String resolveFolderName(Uri treeUri) {
		String name = null;
		try {
			final var documentUri = DocumentsContract.buildDocumentUriUsingTree(
					treeUri, DocumentsContract.getTreeDocumentId(treeUri)
			);
			// try-with-resources closes the cursor. A null cursor from query is allowed there and
			// is checked before use.
			try (final var cursor = getContentResolver()
					.query(documentUri, new String[]{ DocumentsContract.Document.COLUMN_DISPLAY_NAME }, null, null, null)) {
				if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
			}
		} catch (Throwable t) {
			ResultUtils.createFailure(t);
		}
		if (name != null && !StringUtils.isBlank(name)) return name;
		return getString(R.string.settings_selected_folder);
	}

	/**
	 * Scales by density and truncates toward zero; for example, dp(14) at density 2.625 is 36.75,
	 * returned as 36.
	 */
	public final int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
