package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * The app's colours: the palette of the chosen theme ("theme" in hedgehog_settings, DARK when
 * unset) and the views styled with it.
 */
public final class ThemeColors {
    /** The application context, which holds the theme setting. */
    public static Context context;
    /** Forces the dark palette, as the browser does for incognito tabs. */
    public static boolean darkMode;

    public static UiPalette palette() {
        String stored = context == null ? null
                : context.getSharedPreferences("hedgehog_settings", Context.MODE_PRIVATE).getString("theme", null);
        ThemeMode mode = ThemeMode.DARK;
        for (Object candidate : ThemeMode.getEntries()) {
            if (((ThemeMode) candidate).name().equals(stored)) mode = (ThemeMode) candidate;
        }
        boolean dark;
        switch (ThemeModeMapping.$EnumSwitchMapping$0[mode.ordinal()]) {
            case 1: dark = true; break;
            case 2: dark = false; break;
            default:
                dark = context != null && (context.getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
        return new UiPalette(darkMode || dark);
    }

    public static int backgroundColor() {
        return palette().colorFor(ThemeColor.background);
    }

    public static int surfaceColor() {
        return palette().colorFor(ThemeColor.card);
    }

    public static int textColor() {
        return palette().colorFor(ThemeColor.text);
    }

    public static int mutedTextColor() {
        return palette().colorFor(ThemeColor.muted);
    }

    public static int accentColor() {
        return palette().colorFor(ThemeColor.accent);
    }

    public static int outlineColor() {
        return palette().colorFor(ThemeColor.cardBorder);
    }

    public static int navBarColor() {
        return palette().colorFor(ThemeColor.card);
    }

    public static int borderColor() {
        return palette().colorFor(ThemeColor.cardBorder);
    }

    /** The header bar, the same purple in both themes, under onHeader text. */
    public static int headerColor() {
        return palette().colorFor(ThemeColor.purple);
    }

    public static int onAccentColor() {
        return palette().colorFor(ThemeColor.onAccent);
    }

    public static int fabColor() {
        return palette().colorFor(ThemeColor.accentFill);
    }

    public static int iconTint() {
        return palette().colorFor(ThemeColor.text);
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A rounded rectangle; the stroke, 1 dp wide, only when a stroke colour is given. */
    public static GradientDrawable roundedBackground(Context context, int color, int radiusDp, Integer strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(context, radiusDp));
        if (strokeColor != null) drawable.setStroke(dp(context, 1), strokeColor);
        return drawable;
    }

    /** A rounded button in the colours of its variant, with a pressed ripple. */
    public static TextView createButton(Context context, String label, ButtonVariant variant) {
        UiPalette palette = palette();
        ThemeColor fill, border, text, pressed;
        switch (variant) {
            case PRIMARY: fill = ThemeColor.accentFill; border = null; text = ThemeColor.onAccent; pressed = ThemeColor.primaryPressed; break;
            case SECONDARY: fill = ThemeColor.card; border = ThemeColor.buttonBorder; text = ThemeColor.text; pressed = ThemeColor.buttonPressed; break;
            case QUIET: fill = ThemeColor.background; border = ThemeColor.quietBorder; text = ThemeColor.text; pressed = ThemeColor.buttonPressed; break;
            default: fill = ThemeColor.card; border = ThemeColor.dangerBorder; text = ThemeColor.danger; pressed = ThemeColor.dangerPressed;
        }
        TextView button = new TextView(context);
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15f);
        button.setTextColor(palette.colorFor(text));
        button.setPadding(dp(context, 18), dp(context, 11), dp(context, 18), dp(context, 11));
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(palette.colorFor(pressed)),
                roundedBackground(context, palette.colorFor(fill), 12, border == null ? null : palette.colorFor(border)), null));
        button.setClickable(true);
        button.setFocusable(true);
        return button;
    }

    /** A pressed ripple for icon buttons and rows; rounded keeps it inside 12 dp corners. */
    public static RippleDrawable rippleBackground(Context context, boolean rounded) {
        return new RippleDrawable(ColorStateList.valueOf(palette().colorFor(ThemeColor.buttonPressed)), null,
                rounded ? roundedBackground(context, 0xFFFFFFFF, 12, null) : null);
    }

    /** A dialog heading: 20 sp, bold, in the text colour. */
    public static TextView createTitle(Context context, String text) {
        TextView title = new TextView(context);
        title.setText(text);
        title.setTextSize(20f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(textColor());
        return title;
    }

    /** A smaller button of the variant with fully rounded ends. */
    public static TextView createPill(Context context, String label, ButtonVariant variant) {
        TextView pill = createButton(context, label, variant);
        pill.setTextSize(13f);
        pill.setPadding(dp(context, 14), dp(context, 7), dp(context, 14), dp(context, 7));
        ((GradientDrawable) ((RippleDrawable) pill.getBackground()).getDrawable(0)).setCornerRadius(dp(context, 100));
        return pill;
    }

    // The names the screens use for the palette's roles.
    public static UiPalette currentPalette() { return palette(); }
    public static int accent() { return accentColor(); }
    /** The second and third accents match the quality row's size and duration colours. */
    public static int secondaryAccent() { return palette().colorFor(ThemeColor.size); }
    public static int tertiaryAccent() { return palette().colorFor(ThemeColor.duration); }
    public static int privacyAccent() { return palette().colorFor(ThemeColor.settingsPrivacy); }
    public static int getErrorColor() { return palette().colorFor(ThemeColor.danger); }
    public static int primaryText() { return textColor(); }
    public static int primaryTextColor() { return textColor(); }
    public static int getTextColor() { return textColor(); }
    public static int headingColor() { return textColor(); }
    public static int secondaryText() { return mutedTextColor(); }
    public static int secondaryTextColor() { return mutedTextColor(); }
    public static int captionColor() { return mutedTextColor(); }
    public static int statusBar() { return backgroundColor(); }
    public static int statusBarColor() { return backgroundColor(); }
    public static int surface() { return surfaceColor(); }
    public static int cardColor() { return surfaceColor(); }
    public static int cardBorderColor() { return outlineColor(); }
    public static int toPx(Context context, int dp) { return dp(context, dp); }
    public static int textPrimary() { return textColor(); }
    public static int text() { return textColor(); }
    public static int textMuted() { return mutedTextColor(); }
    /** The soft fill behind a chosen tab. */
    public static int accentSurface() { return palette().colorFor(ThemeColor.selected); }
    public static int inputBackground() { return fieldBackgroundColor(); }
    public static int inputStroke() { return fieldBorder(); }
    public static int textSecondary() { return mutedTextColor(); }
    public static int outline() { return outlineColor(); }
    /** The header's colour, and the colour of text on it. */
    public static int primary() { return headerColor(); }
    public static int onPrimary() { return palette().colorFor(ThemeColor.onHeader); }
    public static Drawable selectableBackground(Context context, boolean borderless) { return pressable(context, borderless); }

    /** The plain screen background, in the given colour or the palette's background. */
    public static Drawable screenBackground(View view, Integer color, int defaults) {
        return new ColorDrawable(color != null ? color : backgroundColor());
    }

    public static Drawable background(View view, Integer color, int defaults) {
        return screenBackground(view, color, defaults);
    }

    public static Drawable cardBackground(View view, Integer color, int defaults) {
        return screenBackground(view, color, defaults);
    }

    /** A round pressed highlight for a back arrow; on a header it uses the header's pressed colour. */
    public static Drawable backButtonBackground(Context context, boolean onHeader) {
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.OVAL);
        mask.setColor(0xFFFFFFFF);
        return new RippleDrawable(ColorStateList.valueOf(palette().colorFor(onHeader ? ThemeColor.headerPressed : ThemeColor.buttonPressed)), null, mask);
    }

    /** A settings row: the card colour, rounded when asked, with a pressed ripple. */
    public static Drawable rowBackground(Context context, boolean rounded) {
        Drawable content = rounded ? roundedBackground(context, surfaceColor(), 14, null) : new ColorDrawable(surfaceColor());
        return new RippleDrawable(ColorStateList.valueOf(palette().colorFor(ThemeColor.buttonPressed)), content, null);
    }

    /** The colour with another alpha (0-255). */
    public static int withAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | (alpha << 24);
    }

    public static int highlight() {
        return palette().colorFor(ThemeColor.accent);
    }

    public static int onHighlight() {
        return palette().colorFor(ThemeColor.onAccent);
    }

    public static int rippleColor() {
        return palette().colorFor(ThemeColor.buttonPressed);
    }

    public static int thumbBackground() {
        return palette().colorFor(ThemeColor.selected);
    }

    public static int fieldBorder() {
        return palette().colorFor(ThemeColor.inputBorder);
    }

    public static int strokeColor() { return fieldBorder(); }
    /** Input fields sit a shade deeper than the card around them. */
    public static int fieldBackgroundColor() { return backgroundColor(); }
    public static int addTileBackgroundColor() { return surfaceColor(); }

    public static int surfaceBorder() {
        return palette().colorFor(ThemeColor.cardBorder);
    }

    /** A pressed ripple over a transparent view, kept inside its bounds unless borderless. */
    public static RippleDrawable pressable(Context context, boolean borderless) {
        return new RippleDrawable(ColorStateList.valueOf(rippleColor()), null, borderless ? null : new ColorDrawable(-1));
    }

    /** Hides a view from accessibility while something covers it, and shows it again. */
    public static void setObscured(View view, boolean obscured) {
        view.setImportantForAccessibility(obscured ? View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    /** A dialog window's bars: see-through navigation when the content draws under it, icons readable on the palette. */
    public static void applyWindowStyle(Window window, boolean drawsUnderNavigation) {
        if (drawsUnderNavigation) window.setNavigationBarColor(0);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        boolean light = !palette().isDark();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
