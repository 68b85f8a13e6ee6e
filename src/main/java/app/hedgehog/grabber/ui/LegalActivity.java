/*
 * Shows a legal text from a raw resource as a scrolling page under a header with a back button.
 * The caller passes the title and document resource ids as int extras; if either is missing the
 * activity finishes without building a view. The document is read whole, cut into paragraphs at
 * blank lines, trimmed, and emptied paragraphs are dropped; each remaining one becomes a TextView
 * styled as a heading, an edition line or body text by the two regex patterns. All views are built
 * in code, with sizes converted from dp through dpToPx.
 */
package app.hedgehog.grabber.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.hedgehog.grabber.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ClickListener;
import unnamed.Closeables;
import unnamed.HedgehogBackgroundDrawable;
import unnamed.InsetsListener;
import unnamed.IterableUtils;
import unnamed.ListUtils;
import unnamed.RegexPattern;
import unnamed.StringUtils;
import unnamed.TextCharsets;
import unnamed.TextStreams;
import unnamed.ThemeColor;
import unnamed.ThemeColors;

public final class LegalActivity extends BaseActivity {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int titleRes = getIntent().getIntExtra("title", 0);
        final int docRes = getIntent().getIntExtra("document", 0);
        // 0 is the default getIntExtra returns, so a missing or zero extra ends the screen here.
        if (titleRes == 0 || docRes == 0) {
            finish();
        } else {
            getWindow().setStatusBarColor(ThemeColors.statusBarColor());
            final LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackground(ThemeColors.cardBackground(root, null, 6));
            root.setOnApplyWindowInsetsListener(new InsetsListener(1));
            final LinearLayout header = new LinearLayout(this);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setPadding(dpToPx(16), 0, dpToPx(16), 0);
            final TextView back = createTextView(getString(R.string.settings_back), 28, false);
            back.setTextColor(ThemeColors.secondaryTextColor());
            back.setContentDescription(getString(R.string.settings_back_description));
            back.setGravity(Gravity.CENTER);
            back.setBackground(ThemeColors.backButtonBackground(this, false));
            back.setOnClickListener(new ClickListener(this, 10));
            header.addView(back, new LinearLayout.LayoutParams(dpToPx(48), dpToPx(64)));
            final TextView title = createTextView(getString(titleRes), 22, true);
            title.setTextColor(ThemeColors.secondaryTextColor());
            title.setPadding(dpToPx(8), 0, 0, 0);
            title.setMaxLines(1);
            title.setGravity(Gravity.CENTER_VERTICAL);
            // The title shrinks from 22 down to 16 in steps of 1, unit 2 being sp, so a long title
            // still fits on its single line.
            title.setAutoSizeTextTypeUniformWithConfiguration(16, 22, 1, 2);
            // Zero width with weight 1 gives the title all the space left beside the 48dp back
            // button.
            header.addView(title, new LinearLayout.LayoutParams(0, dpToPx(40), 1.0F));
            root.addView(header);
            final LinearLayout content = new LinearLayout(this);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(dpToPx(24), dpToPx(16), dpToPx(24), dpToPx(32));
            final InputStream rawText = getResources().openRawResource(docRes);
            final BufferedReader textReader = new BufferedReader(new InputStreamReader(rawText, TextCharsets.DEFAULT), 8192);
            final CharSequence fullText;
            try {
                try {
                    fullText = TextStreams.readText(textReader);
                } catch (Throwable e) {
                    // Close the reader while keeping the read failure as the primary exception.
                    Closeables.closeFinally(textReader, e);
                    throw e;
                }
                // On success the reader is closed normally; a failure while closing also lands in
                // the IOException handler below.
                textReader.close();
            } catch (IOException e) {
                // An IOException from reading or closing is thrown on unchecked, so it fails
                // onCreate instead of being handled here.
                throw rethrowUnchecked(e);
            }
            // Paragraphs are separated by blank lines.
            final Pattern paragraphSplitter = Pattern.compile("\\n\\s*\\n");
            StringUtils.requireNonNegativeLimit(0);
            final Matcher matcher = paragraphSplitter.matcher(fullText);
            final List<String> sections;
            // With no blank line anywhere, the whole text becomes a single section.
            if (!matcher.find()) {
                sections = ListUtils.listOf(fullText.toString());
            } else {
                final ArrayList<String> parts = new ArrayList<>(10);
                int start = 0;
                do {
                    // Each piece runs from the end of the previous separator to the start of the
                    // next, so "A\n\nB\n  \nC" yields A, B and C, since the separator allows
                    // whitespace between the two newlines.
                    parts.add(fullText.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                // The text after the last separator is always added, even when empty, so trailing
                // blank lines give an empty piece that the filter below removes.
                parts.add(fullText.subSequence(start, fullText.length()).toString());
                sections = parts;
            }
            final ArrayList<String> trimmedSections = new ArrayList<>(IterableUtils.collectionSizeOrDefault(sections));
            for (String section : sections) {
                trimmedSections.add(StringUtils.trim(section).toString());
            }
            final ArrayList<String> nonEmptySections = new ArrayList<>();
            for (String section : trimmedSections) {
                // Sections that held only whitespace are empty after trimming and are dropped
                // here.
                if (section.length() > 0) {
                    nonEmptySections.add(section);
                }
            }
            for (String sectionText : nonEmptySections) {
                final TextView sectionView;
                // The heading test runs first and needs a full match with no newline, so only a
                // whole one-line paragraph such as "1. Terms" becomes a bold 17sp heading.
                if (HEADING_PATTERN.matches(sectionText)) {
                    sectionView = createTextView(sectionText, 17, true);
                    sectionView.setTextColor(ThemeColors.headingColor());
                    sectionView.setPadding(0, dpToPx(10), 0, 0);
                } else if (VERSION_PATTERN.containsMatchIn(sectionText)) {
                    sectionView = createTextView(sectionText, 13, false);
                    sectionView.setTextColor(ThemeColors.captionColor());
                } else {
                    sectionView = createTextView(sectionText, 15, false);
                    sectionView.setTextColor(ThemeColors.palette().colorOf(ThemeColor.bodyText));
                    sectionView.setLineSpacing(0.0F, 1.2F);
                }

                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, with 12dp between
                // sections.
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                lp.topMargin = dpToPx(12);
                content.addView(sectionView, lp);
            }
            final ScrollView scroll = new ScrollView(this);
            scroll.setBackground(new HedgehogBackgroundDrawable(this));
            scroll.addView(content);
            // Height 0 with weight 1 makes the scroll view fill whatever height the header leaves.
            root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0F));
            setContentView(root);
        }
    }

    public static final RegexPattern HEADING_PATTERN = new RegexPattern("^\\d+\\.\\s+\\S[^\\n]*$");

    public static final RegexPattern VERSION_PATTERN = new RegexPattern("^(Редакция от|Version of|\\d{4}年\\d{1,2}月\\d{1,2}日版)");

    public final int dpToPx(final int dp) {
        final float factor = (getResources().getDisplayMetrics()).density;
        // Adding 0.5 before truncating rounds to nearest: 6dp at density 2.625 is 15.75, plus 0.5
        // gives 16.25, which becomes 16 px.
        return (int) (dp * factor + 0.5F);
    }

    public final TextView createTextView(final String text, final float sizeSp, final boolean bold) {
        final TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(sizeSp);
        // Primary text color is only a default; every section in onCreate sets its own color
        // afterwards.
        tv.setTextColor(ThemeColors.primaryTextColor());
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }

        return tv;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrowUnchecked(e).
        throw (T) thrown;
    }
}
