package app.hedgehog.grabber.ui;

import android.app.Activity;
import android.os.Bundle;

import java.util.LinkedHashSet;
import java.util.Set;

/** Base of the app's screens. */
public abstract class BaseActivity extends Activity {
    /** The screens alive now; a change of language or theme recreates them. */
    public static final Set<BaseActivity> screens = new LinkedHashSet<>();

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
