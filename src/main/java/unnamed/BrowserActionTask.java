/*
 * Carries out one browser action on a BrowserActivity, chosen by an integer mode. getValue2 either
 * returns a value or performs a side effect and returns Unit2.INSTANCE. The values are the current
 * tab title, a snapshot of the tabs, the current tab index or a new ProGate. The side effects open
 * tabs, toggle desktop mode, start SettingsActivity, or build and show bottom sheets for
 * bookmarks, history and the tab list. Tasks also create further instances of this class as
 * callbacks: mode 3 hands over a mode-9 task, and mode 9 passes modes 10 to 13 into the tab sheet.
 */
package unnamed;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;
import app.hedgehog.grabber.ui.SettingsActivity;

import java.text.DateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

// Runs one browser action, chosen by mode.
public final class BrowserActionTask implements ValueProvider {

    /**
     * Picks the branch of getValue2; it is final and set once in the constructor, so a task always
     * repeats the same action.
     */
    public final int mode;
    public final BrowserActivity activity;

    public BrowserActionTask(BrowserActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Modes 0, 7, 10 and 11 return their value; every other mode returns Unit2.INSTANCE. Any mode
     * not matched by a case, including 13, runs the default branch.
     */
    @Override
    public final Object getValue2() {
        int mode = this.mode;
        Unit2 unit = Unit2.INSTANCE;
        BrowserActivity activity = this.activity;
        switch (mode) {
            // Prefers the tab's stored title; when it is blank, falls back to the WebView's title
            // and then to an empty string. For example, a stored title of "  " with a page titled
            // "News" yields "News", and the same tab with no WebView yields "".
            case 0:
                Set loginErrorIds = BrowserActivity.loginErrorIds;
                String title = activity.getCurrentTab().title;
                if (StringUtils.isBlank(title)) {
                    WebView webView = activity.getCurrentTab().webView;
                    if (webView != null) {
                        title = webView.getTitle();
                    } else {
                        title = null;
                    }
                    if (title == null) {
                        title = "";
                    }
                }
                return title;
            // Modes 1 and 12 make identical openTab calls, and so do mode 2 and the default
            // branch, which is where mode 13 lands.
            case 1:
                BrowserActivity.openTab(activity, null, null, 6);
                return unit;
            case 2:
                BrowserActivity.openTab(activity, null, null, 4);
                return unit;
            case 3:
                Set loginErrorIds2 = BrowserActivity.loginErrorIds;
                // Closes the link menu, if one is open, before the current tab's preview is
                // captured.
                MenuPopup menu = activity.linkMenu;
                if (menu != null) {
                    menu.dismiss();
                }
                // capturePreview receives a mode-9 task, which builds the tab switcher sheet; when
                // that task runs is decided by capturePreview.
                activity.capturePreview(activity.getCurrentTab(), new BrowserActionTask(activity, 9));
                return unit;
            case 4:
                Set loginErrorIds3 = BrowserActivity.loginErrorIds;
                BrowserActivity browser = this.activity;
                browser.getClass();
                Predicate2 predicate = new Predicate2(browser, 10);
                LinearLayout layout = new LinearLayout(browser);
                // Orientation 1 is LinearLayout.VERTICAL, so bookmark rows stack top to bottom.
                layout.setOrientation(1);
                float paddingDp = 16;
                // Converts dp to pixels by multiplying by the display density and adding 0.5
                // before truncating, which rounds to nearest. At density 1.3, 16dp is 20.8 px and
                // becomes 21, while 8dp is 10.4 px and becomes 10.
                layout.setPadding((int) ((browser.getResources().getDisplayMetrics().density * paddingDp) + 0.5f), 0, (int) ((browser.getResources().getDisplayMetrics().density * paddingDp) + 0.5f), (int) ((8 * browser.getResources().getDisplayMetrics().density) + 0.5f));
                Object viewShowCounts = BottomSheetDialog.viewShowCounts;
                String string = browser.getString(R.string.browser_bookmarks);
                PlayerUtils.requireNotNullNamed(string, "getString(...)");
                // renderBookmarks receives the sheet along with the layout it fills; show is
                // called only after the rows have been added.
                BottomSheetDialog sheet = new BottomSheetDialog(browser, string, layout, null, null, null, null, 120);
                BrowserUtils.renderBookmarks(layout, browser, sheet, predicate);
                sheet.show();
                return unit;
            case 5:
                Set loginErrorIds4 = BrowserActivity.loginErrorIds;
                BrowserActivity browser2 = this.activity;
                browser2.getClass();
                Predicate2 predicate2 = new Predicate2(browser2, 9);
                LinearLayout layout2 = BrowserUtils.createPaddedColumn(browser2);
                String string2 = browser2.getString(R.string.browser_history_clear);
                PlayerUtils.requireNotNullNamed(string2, "getString(...)");
                // The clear-history button gets its own padded row, layout3, separate from the
                // history column layout2; both are handed to the sheet.
                View view = ThemeColors.createButton(browser2, string2, ButtonVariant.DANGER);
                LinearLayout layout3 = new LinearLayout(browser2);
                layout3.setPadding(BrowserUtils.dpToPx(16, browser2), BrowserUtils.dpToPx(8, browser2), BrowserUtils.dpToPx(16, browser2), 0);
                // -1 is MATCH_PARENT, so the button spans the row's width at a fixed 46dp height.
                layout3.addView(view, new LinearLayout.LayoutParams(-1, BrowserUtils.dpToPx(46, browser2)));
                Object viewShowCounts2 = BottomSheetDialog.viewShowCounts;
                String string3 = browser2.getString(R.string.browser_history);
                PlayerUtils.requireNotNullNamed(string3, "getString(...)");
                BottomSheetDialog sheet2 = new BottomSheetDialog(browser2, string3, layout2, null, null, layout3, null, 88);
                // renderHistory receives the device's default time zone and the system time
                // format, which follows the user's 12- or 24-hour setting.
                ZoneId zoneId = ZoneId.systemDefault();
                DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(browser2);
                // The clear button's listener is attached before renderHistory runs, and it is
                // given the sheet it belongs to.
                view.setOnClickListener(new ClickDispatcher(browser2, sheet2, 5));
                BrowserUtils.renderHistory(layout2, browser2, layout3, zoneId, timeFormat, sheet2, predicate2);
                sheet2.show();
                return unit;
            case 6:
                // Toggle desktop mode, persist it and re-apply settings to every open tab.
                boolean desktop = activity.desktopMode ^ true;
                activity.desktopMode = desktop;
                // Mode 0 is MODE_PRIVATE; apply writes the flag asynchronously, so the desktopMode
                // field set just above is the value used right away.
                activity.getSharedPreferences("browser_settings", 0).edit().putBoolean("desktop_site", desktop).apply();
                // Tabs whose WebView is null are skipped; every other tab's settings go through
                // applyUserAgent after desktopMode has been updated.
                for (BrowserTab2 browserTab2 : (ArrayList<BrowserTab2>) activity.tabs) {
                    WebView webView2 = browserTab2.webView;
                    if (webView2 != null) {
                        WebSettings settings = webView2.getSettings();
                        PlayerUtils.requireNotNullNamed(settings, "getSettings(...)");
                        activity.applyUserAgent(settings);
                    }
                }
                activity.reloadCurrent();
                return unit;
            case 7:
                Set loginErrorIds5 = BrowserActivity.loginErrorIds;
                // Returns a new ProGate on every call rather than a shared one.
                return new ProGate(activity);
            case 8:
                Set loginErrorIds6 = BrowserActivity.loginErrorIds;
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return unit;
            case 9:
                // Builds and shows the tab switcher sheet.
                Set loginErrorIds7 = BrowserActivity.loginErrorIds;
                BrowserActivity browser3 = this.activity;
                // Skipped when the activity is finishing or destroyed, since a dialog cannot
                // attach to a window that is going away; the task then just returns
                // Unit2.INSTANCE.
                if (!browser3.isFinishing() && !browser3.isDestroyed()) {
                    // Modes 10 and 11 let renderTabs read the tab snapshot and the current index
                    // on demand; modes 12 and 13 are what the new-tab and incognito buttons run.
                    BrowserActionTask tabListAction = new BrowserActionTask(browser3, 10);
                    BrowserActionTask currentIndexAction = new BrowserActionTask(browser3, 11);
                    Predicate2 predicate3 = new Predicate2(browser3, 6);
                    Predicate2 predicate4 = new Predicate2(browser3, 7);
                    Predicate2 predicate5 = new Predicate2(browser3, 8);
                    BrowserClickAction clickAction = new BrowserClickAction(browser3);
                    ActivityAction2 closeAllAction = new ActivityAction2(0, browser3, BrowserActivity.class, "closeAllTabs", "closeAllTabs()V", 0, 0, 9);
                    BrowserActionTask newTabAction = new BrowserActionTask(browser3, 12);
                    SynchronizedLazy incognitoSupported = IncognitoDataManager.incognitoSupported;
                    // When incognito is unsupported this stays null, and no incognito button is
                    // created or wired below.
                    BrowserActionTask incognitoAction = IncognitoDataManager.isSupported() ? new BrowserActionTask(browser3, 13) : null;
                    LinearLayout layout4 = BrowserUtils.createPaddedColumn(browser3);
                    String string4 = browser3.getString(R.string.browser_new_tab);
                    PlayerUtils.requireNotNullNamed(string4, "getString(...)");
                    View view2 = ThemeColors.createButton(browser3, string4, ButtonVariant.PRIMARY);
                    TextView view1 = null;
                    if (incognitoAction != null) {
                        String string5 = browser3.getString(R.string.browser_incognito);
                        PlayerUtils.requireNotNullNamed(string5, "getString(...)");
                        view1 = ThemeColors.createButton(browser3, string5, ButtonVariant.SECONDARY);
                        view1.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_browser_incognito, 0, 0, 0);
                        view1.setCompoundDrawableTintList(ColorStateList.valueOf(ThemeColors.iconTint()));
                        view1.setCompoundDrawablePadding(BrowserUtils.dpToPx(8, browser3));
                        view1.setPadding(BrowserUtils.dpToPx(16, browser3), 0, BrowserUtils.dpToPx(16, browser3), 0);
                    }
                    LinearLayout layout5 = new LinearLayout(browser3);
                    // Orientation 0 is horizontal; the new-tab button below has width 0 with
                    // weight 1, so it takes whatever width the incognito button leaves.
                    layout5.setOrientation(0);
                    layout5.setPadding(BrowserUtils.dpToPx(16, browser3), BrowserUtils.dpToPx(8, browser3), BrowserUtils.dpToPx(16, browser3), 0);
                    layout5.addView(view2, new LinearLayout.LayoutParams(0, BrowserUtils.dpToPx(46, browser3), 1.0f));
                    if (view1 != null) {
                        // -2 is WRAP_CONTENT, so the incognito button is only as wide as its icon
                        // and label, set 8dp from the new-tab button.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, BrowserUtils.dpToPx(46, browser3));
                        layoutParams.leftMargin = BrowserUtils.dpToPx(8, browser3);
                        layout5.addView(view1, layoutParams);
                    }
                    // The close button and both action buttons need the sheet, yet the sheet is
                    // built from those views. Their listeners therefore get this holder, and the
                    // sheet is stored in holder.value afterwards.
                    ConnectionHolder holder = new ConnectionHolder(0);
                    ImageView closeButton = new ImageView(browser3);
                    closeButton.setImageResource(R.drawable.ic_media_delete);
                    closeButton.setImageTintList(ColorStateList.valueOf(ThemeColors.iconTint()));
                    closeButton.setScaleType(ImageView.ScaleType.CENTER);
                    closeButton.setContentDescription(browser3.getString(R.string.browser_close_all_tabs));
                    closeButton.setBackground(ThemeColors.rippleBackground(browser3, true));
                    closeButton.setOnClickListener(new ClickHandler2(0, browser3, holder, closeAllAction));
                    Object viewShowCounts3 = BottomSheetDialog.viewShowCounts;
                    String string6 = browser3.getString(R.string.browser_tabs);
                    PlayerUtils.requireNotNullNamed(string6, "getString(...)");
                    holder.value = new BottomSheetDialog(browser3, string6, layout4, null, null, layout5, closeButton, 24);
                    view2.setOnClickListener(new ClickDispatcher(holder, newTabAction, 3));
                    if (view1 != null) {
                        view1.setOnClickListener(new ClickDispatcher(holder, incognitoAction, 4));
                    }
                    // renderTabs runs after holder.value is set, so anything it wires through the
                    // holder can reach the sheet.
                    BrowserUtils.renderTabs(layout4, tabListAction, predicate3, browser3, predicate4, currentIndexAction, holder, predicate5, clickAction);
                    Object sheet3 = holder.value;
                    if (sheet3 == null) {
                        PlayerUtils.throwUninitialized("sheet");
                        throw null;
                    }
                    ((BottomSheetDialog) sheet3).show();
                }
                return unit;
            case 10:
                // Copies each tab's id, url and title into a new list presized to the current tab
                // count, giving the caller a snapshot separate from later changes to
                // activity.tabs.
                ArrayList list = activity.tabs;
                int size = ListUtils.sizeOf(list);
                ArrayList list2 = new ArrayList<>(size);
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    BrowserTab2 tab = (BrowserTab2) it.next();
                    long tabId = tab.tabId;
                    String url = tab.url;
                    String title2 = tab.title;
                    list2.add(new BrowserTab(tabId, url, title2));
                }
                return list2;
            case 11:
                return activity.currentTabIndex;
            case 12:
                BrowserActivity.openTab(activity, null, null, 6);
                return unit;
            default:
                BrowserActivity.openTab(activity, null, null, 4);
                return unit;
        }
    }
}
