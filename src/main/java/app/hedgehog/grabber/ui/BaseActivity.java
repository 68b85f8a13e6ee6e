package app.hedgehog.grabber.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.LocaleHelper;

/** Base of the app's screens. */
public abstract class BaseActivity extends Activity {
    /** The screens alive now; a change of language or theme recreates them. */
    public static final Set<BaseActivity> screens = new LinkedHashSet<>();

    /** Before Android 13 the chosen language reaches a screen only through its base context. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.createLocalizedContext(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screens.add(this);
    }

    @Override
    protected void onDestroy() {
        screens.remove(this);
        super.onDestroy();
    }
}
