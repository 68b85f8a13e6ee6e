/*
 * Builds the About screen in code through MultiTypeHolder. A centred header holds the mark, the
 * app name and the version, followed by five clickable rows. Each row gets its own AboutActions
 * whose second argument, 0 to 4, selects the row's behaviour. onResume also passes the file held
 * in BrowserUtils.storageDir to MediaUtils.installApk once installing unknown apps is allowed, and
 * clears that field.
 */
package app.hedgehog.grabber.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.hedgehog.grabber.R;

import java.io.File;

import unnamed.AboutActions;
import unnamed.BrowserUtils;
import unnamed.MediaUtils;
import unnamed.MultiTypeHolder;
import unnamed.ThemeColors;

public final class AboutActivity extends BaseActivity {

        public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MultiTypeHolder root = new MultiTypeHolder(this, R.string.settings_about);
        LinearLayout header = root.createCard();
        // Clearing the background removes the card styling from the header while keeping the card
        // container.
        header.setBackground(null);
        header.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView mark = new ImageView(this);
        mark.setImageResource(R.drawable.ic_hedgehog_mark);
        mark.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The mark is decorative and sits next to the app name, so screen readers skip it.
        mark.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        // The mark is sized at 80dp on each side, converted to pixels for the current density.
        header.addView(mark, new LinearLayout.LayoutParams(root.dpToPx(80), root.dpToPx(80)));

        TextView title = root.buildTextView(26, getString(R.string.app_name), true);
        LinearLayout.LayoutParams titleParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = root.dpToPx(12);
        header.addView(title, titleParams);

        String versionName;
        try {
            // versionName may be null, and the label then shows an empty version rather than the
            // text "null".
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapping the call in throw lets the compiler treat versionName as definitely
            // assigned. sneakyThrow itself never returns.
            throw sneakyThrow(e);
        }
        TextView version = MultiTypeHolder.createLabel(15, 4, root,
                getString(R.string.about_version, versionName == null ? "" : versionName));
        version.setTextColor(ThemeColors.getTextColor());
        LinearLayout.LayoutParams versionParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        versionParams.topMargin = root.dpToPx(6);
        header.addView(version, versionParams);

        // Rows appear in call order, and the integer must stay paired with its string resource.
        root.addClickableRow(R.string.settings_check_update, new AboutActions(this, 0));
        root.addClickableRow(R.string.settings_licenses, new AboutActions(this, 1));
        root.addClickableRow(R.string.settings_terms, new AboutActions(this, 2));
        root.addClickableRow(R.string.settings_privacy, new AboutActions(this, 3));
        root.addClickableRow(R.string.settings_offer, new AboutActions(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        File browserStorageDir = BrowserUtils.storageDir;
        // If installs are not yet permitted, storageDir is left set so a later onResume can try
        // again.
        if ((browserStorageDir != null) && MediaUtils.canInstallUnknownApps(this)) {
            // The field is cleared before installing so the same file is not handed to the
            // installer on every resume. A file that no longer exists is dropped without an
            // install attempt.
            BrowserUtils.storageDir = null;
            if (browserStorageDir.exists()) {
                MediaUtils.installApk(this, browserStorageDir);
            }
        }
    }

    // Пробрасывает проверяемое исключение без объявления в сигнатуре.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the checked exception escapes
        // without a throws clause. It is rethrown as-is, not wrapped.
        throw (T) thrown;
    }
}
