package app.hedgehog.grabber.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What the screen tests look up and tap, the way a user finds it: by its text. */
final class Screens {
    private Screens() {
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps a label: the nearest view that takes the click gets it. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }
}
