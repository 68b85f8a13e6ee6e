/*
 * Builds and drives the browser's bottom address bar and a full-screen address editor, both made
 * as views in code. The constructor creates the toolbar row and a hidden editor overlay, and wires
 * taps to the callbacks the activity passes in. A tap on the field calls openEditor, which reads
 * the clipboard, fills the input with currentUrl and draws suggestions. submit closes the editor
 * before handing the text to onNavigate. The editing flag makes opening and closing idempotent and
 * gates redraws on typing. refresh keeps the action icon in step with the page.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.BrowserActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The browser's address bar at the bottom: the page's address, reload or stop, the tab count and
 * the menu. A tap on the address opens the editor over the page, with suggestions from history
 * and bookmarks and the link on the clipboard.
 */
public final class AddressBarController {
    /** The clipboard link the user dismissed, by the time it was copied. */
    public static long lastHistoryId;
    /** The clipboard link offered now, by the time it was copied. */
    public static long lastDownloadId;

    public final BrowserActivity activity;
    public final Context context;
    public final ValueProvider onReload;
    public final ValueProvider onShowTabs;
    public final Transformer onShowMenu;
    public final Transformer onStopLoading;
    public final Transformer onNavigate;
    /** The area the popups of the editor may use. */
    public final ValueProvider shortcuts;
    /** The title of the page shown. */
    public final ValueProvider pageTitle;
    /**
     * Made here rather than supplied by the caller, as BrowserActionTask kind 4 over the activity.
     */
    public final ValueProvider bookmarks;
    public final LinearLayout toolbarRow;
    public final LinearLayout addressField;
    public final ImageView searchIcon;
    public final TextView addressText;
    public final ImageView actionIcon;
    public final FrameLayout tabsButton;
    public final TextView countView;
    public final ImageView menuIcon;
    /**
     * Overlay holding the editor; it covers the page only while editing is true.
     */
    public final FrameLayout addressView;
    public final EditText input;
    public final LinearLayout suggestions;
    /**
     * True while the overlay is open; openEditor and closeEditor test it first, so repeated calls
     * do nothing, and the text watcher redraws only while it is set.
     */
    public boolean editing;
    public boolean incognito;
    /**
     * Starts empty, so the constructor's refresh hides the action icon until showUrl supplies an
     * address.
     */
    public String currentUrl = "";
    /**
     * The link offered at the top of the suggestions, or null; readClipboard recomputes it each
     * time the editor opens.
     */
    public String clipboardLink;
    /**
     * When non-null as the editor closes, this popup is dismissed so it does not outlive the
     * editor.
     */
    public MenuPopup dismissCallback;

    public AddressBarController(BrowserActivity activity, ValueProvider onReload, ValueProvider onShowTabs, Transformer onShowMenu,
            Transformer onStopLoading, Transformer onNavigate, ValueProvider shortcuts, ValueProvider pageTitle) {
        this.activity = activity;
        this.context = activity;
        this.onReload = onReload;
        this.onShowTabs = onShowTabs;
        this.onShowMenu = onShowMenu;
        this.onStopLoading = onStopLoading;
        this.onNavigate = onNavigate;
        this.shortcuts = shortcuts;
        this.pageTitle = pageTitle;
        this.bookmarks = new BrowserActionTask(activity, 4);

        toolbarRow = new LinearLayout(activity);
        toolbarRow.setGravity(Gravity.CENTER_VERTICAL);
        // Padding is given in dp and converted, so the bar keeps its size across screen densities.
        toolbarRow.setPadding(dpToPx(8), dpToPx(6), dpToPx(4), dpToPx(6));
        toolbarRow.setBackgroundColor(ThemeColors.navBarColor());

        addressField = new LinearLayout(activity);
        addressField.setGravity(Gravity.CENTER_VERTICAL);
        addressField.setPadding(dpToPx(12), 0, dpToPx(4), 0);
        addressField.setBackground(ThemeColors.roundedBackground(activity, ThemeColors.cardColor(), 23, ThemeColors.borderColor()));
        addressField.setContentDescription(activity.getString(R.string.browser_address_hint));
        addressField.setOnClickListener(v -> openEditor());
        searchIcon = icon(R.drawable.ic_media_search, ThemeColors.mutedTextColor());
        addressField.addView(searchIcon, new LinearLayout.LayoutParams(dpToPx(18), dpToPx(18)));
        addressText = new TextView(activity);
        addressText.setHint(R.string.browser_address_hint);
        addressText.setTextSize(15f);
        addressText.setSingleLine(true);
        addressText.setEllipsize(TextUtils.TruncateAt.END);
        addressText.setTextColor(ThemeColors.textColor());
        addressText.setHintTextColor(ThemeColors.mutedTextColor());
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO: screen readers skip the text and read the field's
        // content description instead, the hint at first and the full URL after showUrl.
        addressText.setImportantForAccessibility(2);
        // Width 0 with weight 1 lets the text take all space left beside the icons; -2 is
        // WRAP_CONTENT.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1f);
        textParams.leftMargin = dpToPx(8);
        addressField.addView(addressText, textParams);
        actionIcon = icon(R.drawable.ic_media_restore, ThemeColors.textColor());
        actionIcon.setOnClickListener(v -> {
            // Stop or reload is chosen from the current tab at tap time, not from the image shown;
            // the refresh after it updates the image to match.
            if (activity.getCurrentTab().loading) {
                onStopLoading.transform(null);
            } else {
                onReload.getValue2();
            }
            refresh();
        });
        addressField.addView(actionIcon, new LinearLayout.LayoutParams(dpToPx(38), dpToPx(38)));
        toolbarRow.addView(addressField, new LinearLayout.LayoutParams(0, dpToPx(46), 1f));

        tabsButton = new FrameLayout(activity);
        tabsButton.setBackground(ThemeColors.rippleBackground(activity, true));
        tabsButton.setOnClickListener(v -> onShowTabs.getValue2());
        countView = new TextView(activity);
        countView.setTextSize(12f);
        countView.setGravity(Gravity.CENTER);
        countView.setTextColor(ThemeColors.textColor());
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(dpToPx(5));
        outline.setStroke(dpToPx(2), ThemeColors.textColor());
        countView.setBackground(outline);
        countView.setImportantForAccessibility(2);
        tabsButton.addView(countView, new FrameLayout.LayoutParams(dpToPx(24), dpToPx(24), Gravity.CENTER));
        toolbarRow.addView(tabsButton, new LinearLayout.LayoutParams(dpToPx(46), dpToPx(46)));
        menuIcon = icon(R.drawable.ic_media_more, ThemeColors.textColor());
        menuIcon.setContentDescription(activity.getString(R.string.settings_title));
        menuIcon.setOnClickListener(v -> onShowMenu.transform(v));
        toolbarRow.addView(menuIcon, new LinearLayout.LayoutParams(dpToPx(46), dpToPx(46)));

        addressView = new FrameLayout(activity);
        addressView.setBackgroundColor(ThemeColors.backgroundColor());
        // Clickable so that taps on the overlay are consumed and do not reach the page beneath.
        addressView.setClickable(true);
        // 8 is View.GONE, so the overlay takes no layout space until openEditor sets it to 0,
        // VISIBLE.
        addressView.setVisibility(8);
        LinearLayout editor = new LinearLayout(activity);
        editor.setOrientation(1);
        editor.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), 0);
        input = new EditText(activity);
        input.setHint(R.string.browser_address_hint);
        input.setSingleLine(true);
        input.setTextSize(16f);
        // With select-all on focus, the first keystroke replaces the whole address.
        input.setSelectAllOnFocus(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        input.setImeOptions(EditorInfo.IME_ACTION_GO);
        input.setTextColor(ThemeColors.textColor());
        input.setHintTextColor(ThemeColors.mutedTextColor());
        GradientDrawable inputBackground = new GradientDrawable();
        inputBackground.setColor(ThemeColors.cardColor());
        inputBackground.setCornerRadius(dpToPx(23));
        inputBackground.setStroke(dpToPx(2), ThemeColors.accentColor());
        input.setBackground(inputBackground);
        input.setPadding(dpToPx(16), dpToPx(10), dpToPx(16), dpToPx(10));
        input.setOnEditorActionListener((v, actionId, event) -> {
            // Handles the keyboard's Go action, or Enter from a key event; any other action
            // returns false and is left to the system.
            if (actionId != EditorInfo.IME_ACTION_GO && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                return false;
            }
            submit(input.getText().toString());
            return true;
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Redraws only while editing; openEditor sets editing before setText, so that
                // setText also passes through here.
                if (editing) {
                    renderSuggestions();
                }
            }
        });
        editor.addView(input, new LinearLayout.LayoutParams(-1, -2));
        ScrollView scroll = new ScrollView(activity);
        suggestions = new LinearLayout(activity);
        suggestions.setOrientation(1);
        suggestions.setPadding(0, dpToPx(8), 0, dpToPx(8));
        scroll.addView(suggestions);
        // Height 0 with weight 1 makes the suggestion list fill the space below the input and
        // scroll when longer.
        editor.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1f));
        addressView.addView(editor, new FrameLayout.LayoutParams(-1, -1));
        // At this point currentUrl is empty, so the action icon starts hidden.
        refresh();
    }

    public final ImageView icon(int res, int color) {
        ImageView view = new ImageView(context);
        view.setImageResource(res);
        view.setImageTintList(ColorStateList.valueOf(color));
        // CENTER draws the drawable at its own size in the middle of the view, whatever size the
        // parent gives.
        view.setScaleType(ImageView.ScaleType.CENTER);
        return view;
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 2.75, 6 dp is 16.5 + 0.5 = 17 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /** Shows the page's address without its scheme. */
    public final void showUrl(String url) {
        currentUrl = url;
        String shown = StringUtils.removePrefix(StringUtils.removePrefix(url, "https://"), "http://");
        addressText.setText(StringUtils.removePrefix(shown, "www."));
        // Screen readers get the full address, scheme included.
        addressField.setContentDescription(url);
        refresh();
    }

    /** Reload on a loaded page, stop while one loads, nothing on the start page. */
    public final void refresh() {
        boolean blank = StringUtils.isBlank(currentUrl);
        // The tab lookup runs only when a tab exists and the index is set, so an empty tab list
        // shows reload rather than failing.
        boolean loading = !activity.tabs.isEmpty() && activity.currentTabIndex >= 0 && activity.getCurrentTab().loading;
        // On the blank start page there is nothing to reload, so the icon is hidden.
        actionIcon.setVisibility(blank ? 8 : 0);
        actionIcon.setImageResource(loading ? R.drawable.ic_media_close : R.drawable.ic_media_restore);
        actionIcon.setContentDescription(activity.getString(loading ? R.string.cancel : R.string.retry_download));
    }

    public final void openEditor() {
        if (editing) {
            return;
        }
        editing = true;
        // The clipboard is read first so that renderSuggestions below sees the new clipboardLink.
        readClipboard();
        input.setText(currentUrl);
        addressView.setVisibility(0);
        // Raises the overlay above its siblings so the page views do not draw over it.
        addressView.bringToFront();
        renderSuggestions();
        input.requestFocus();
        input.selectAll();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, 0);
        // The activity's found row and header depend on whether the editor is open, so both are
        // refreshed after editing changes.
        activity.updateFoundRow();
        activity.updateAppHeader();
    }

    /** Closes the editor; false when it was not open. */
    public final boolean closeEditor() {
        if (!editing) {
            return false;
        }
        editing = false;
        MenuPopup popup = dismissCallback;
        if (popup != null) {
            popup.dismiss();
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
        addressView.setVisibility(8);
        activity.updateFoundRow();
        activity.updateAppHeader();
        return true;
    }

    public final void submit(String text) {
        // Blank text is ignored and the editor stays open.
        if (StringUtils.isBlank(text)) {
            return;
        }
        // The editor closes before navigating, so the page underneath is showing when loading
        // starts.
        closeEditor();
        onNavigate.transform(text);
    }

    /** Draws the suggestions again after one was removed, and keeps typing where it was. */
    public final void refreshAndFocus() {
        // Does nothing when the editor is closed, so a late removal cannot reopen the list.
        if (!editing) {
            return;
        }
        renderSuggestions();
        input.requestFocus();
    }

    /** Offers a link copied since the editor last offered one, unless that was dismissed. */
    public final void readClipboard() {
        clipboardLink = null;
        // A missing setting counts as on.
        if (!context.getSharedPreferences("hedgehog_settings", 0).getBoolean("clipboard_auto_paste", true)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        ClipDescription description = clip.getDescription();
        // The clip's timestamp stands as its identity; a clip with no description counts as 0.
        long id = description != null ? description.getTimestamp() : 0L;
        CharSequence text = clip.getItemAt(0).getText();
        String link = text != null ? text.toString().trim() : "";
        if (id == lastHistoryId || !(StringUtils2.startsWith(link, "http://", true) || StringUtils2.startsWith(link, "https://", true))) {
            return;
        }
        // Remembers which clip is on offer by its timestamp.
        lastDownloadId = id;
        clipboardLink = link;
    }

    public final void renderSuggestions() {
        suggestions.removeAllViews();
        // A clipboard link, when present, is always the first row, above every history and
        // bookmark match.
        if (clipboardLink != null) {
            String link = clipboardLink;
            LinearLayout chip = BrowserUtils.createRow(context, link, activity.getString(R.string.settings_clipboard_paste));
            chip.setBackground(ThemeColors.roundedBackground(context, ThemeColors.palette().colorFor(ThemeColor.clipboard), 12,
                    ThemeColors.palette().colorFor(ThemeColor.clipboardBorder)));
            chip.addView(icon(R.drawable.ic_settings_paste, ThemeColors.textColor()), 0, new LinearLayout.LayoutParams(dpToPx(24), dpToPx(24)));
            chip.setOnClickListener(v -> submit(link));
            ImageView dismiss = BrowserUtils.createRowButton(context, R.drawable.ic_media_close, activity.getString(R.string.cancel));
            dismiss.setOnClickListener(v -> new ClearAction(this, 2).getValue2());
            chip.addView(dismiss, new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40)));
            LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(-1, -2);
            chipParams.bottomMargin = dpToPx(8);
            suggestions.addView(chip, chipParams);
        }
        // Trimmed and lowercased with Locale.ROOT, so matching ignores case the same way on every
        // device locale.
        String query = input.getText().toString().trim().toLowerCase(Locale.ROOT);
        Set historyUrls = new LinkedHashSet();
        // Keyed by URL in insertion order: bookmarks first, then history whose URL is not
        // bookmarked yet, so each page appears once, in its bookmark position when it has one.
        LinkedHashMap entries = new LinkedHashMap();
        Set bookmarked = new LinkedHashSet();
        for (Object item : HedgehogGrabberHelper.loadBookmarks(activity)) {
            BookmarkEntry entry = (BookmarkEntry) item;
            bookmarked.add(entry.url);
            entries.put(entry.url, entry);
        }
        for (Object item : CollectionUtils.sortedWith(HedgehogGrabberHelper.loadHistory(activity), new SortKeyComparator(8))) {
            BookmarkEntry entry = (BookmarkEntry) item;
            // historyUrls gets every history URL, bookmarked or not, for the long-press handler.
            historyUrls.add(entry.url);
            if (!entries.containsKey(entry.url)) {
                entries.put(entry.url, entry);
            }
        }
        List shown = new ArrayList();
        for (Object item : entries.values()) {
            BookmarkEntry entry = (BookmarkEntry) item;
            // An empty query matches every entry; otherwise the query may occur anywhere in the
            // URL or the title.
            if (query.isEmpty() || entry.url.toLowerCase(Locale.ROOT).contains(query) || entry.title.toLowerCase(Locale.ROOT).contains(query)) {
                shown.add(new SuggestEntry(entry, bookmarked.contains(entry.url)));
            }
            // Tested after adding, so at most 8 rows show: with 20 entries and an empty query, the
            // first 8 in map order are kept.
            if (shown.size() == 8) {
                break;
            }
        }
        for (Object item : shown) {
            SuggestEntry suggestion = (SuggestEntry) item;
            BookmarkEntry page = suggestion.page;
            // A page with an empty title is labelled by its URL.
            LinearLayout row = BrowserUtils.createRow(context, page.title.isEmpty() ? page.url : page.title, page.url);
            // Index 0 puts the bookmark or history icon before the row's texts.
            row.addView(icon(suggestion.bookmarked ? R.drawable.ic_browser_bookmark_filled : R.drawable.ic_browser_history,
                    ThemeColors.mutedTextColor()), 0, new LinearLayout.LayoutParams(dpToPx(24), dpToPx(24)));
            row.setOnClickListener(v -> submit(page.url));
            row.setOnLongClickListener(v -> {
                // The long press hands the suggestion and historyUrls to MultiActionCallback kind
                // 1; returning true consumes the press so no click follows.
                new MultiActionCallback(1, this, suggestion, historyUrls).transform(v);
                return true;
            });
            suggestions.addView(row);
        }
        // The bookmarks button shows whenever any bookmark exists, even if none matched the query.
        if (bookmarked.size() > 0) {
            TextView all = ThemeColors.createButton(context, activity.getString(R.string.browser_bookmarks), ButtonVariant.QUIET);
            all.setOnClickListener(v -> new ClearAction(this, 0).getValue2());
            LinearLayout.LayoutParams allParams = new LinearLayout.LayoutParams(-1, -2);
            allParams.topMargin = dpToPx(8);
            suggestions.addView(all, allParams);
        }
    }
}
