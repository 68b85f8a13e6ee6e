/*
 * Names the manifest's launcher aliases, each with its class name and label, and builds the
 * ComponentName for an alias in the running app's package.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import app.hedgehog.grabber.R;

/**
 * The launcher entries of the manifest (activity-alias), each with the name it shows.
 */
public enum AppIconAlias {
    LAUNCHER("app.hedgehog.grabber.Launcher", R.string.app_name),
    VIDEO_SAVER("app.hedgehog.grabber.VideoSaver", R.string.app_name_video_saver);

    /**
     * Built once from values(), so getEntries returns the same object on every call.
     */
    private static final EnumEntries $ENTRIES = new EnumEntries(values());
    public static final AppIconRepository Companion = new AppIconRepository();
    private final String className;
    private final int label;

    AppIconAlias(String className, int label) {
        this.className = className;
        this.label = label;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getLabel() {
        return label;
    }

    public final ComponentName component(Context context) {
        // The package comes from the context at run time; only the alias class name is fixed here.
        return new ComponentName(context.getPackageName(), className);
    }
}
