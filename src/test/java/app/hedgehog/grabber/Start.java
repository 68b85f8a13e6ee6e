package app.hedgehog.grabber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README): starts the app as Android does, runs the main looper, saves a
 * screenshot and prints the texts on screen. Not part of the test run. System properties:
 * start.action, start.data, start.type, start.text (EXTRA_TEXT), start.extra.NAME=VALUE (true and
 * false become booleans), start.seconds (3), start.png (target/start.png).
 */
@RunWith(Start.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public final class Start {
    /** Runs the manifest's Application class, or the plain one while that class is out of the build. */
    public static final class Runner extends RobolectricTestRunner {
        static {
            try {
                // Passing false only checks that the class can be found; its static initializer
                // does not run.
                Class.forName("app.hedgehog.grabber.HedgehogApplication", false, Start.class.getClassLoader());
            } catch (ClassNotFoundException absent) {
                System.out.println("HedgehogApplication is not in the build: the plain Application runs");
                // Changes Robolectric's global default config through reflection; this runs once,
                // when Runner is first loaded, before any runner instance reads its config.
                ReflectionHelpers.setStaticField(DeprecatedTestRunnerDefaultConfigProvider.class, "globalConfig",
                        new Config.Builder().setApplication(Application.class).build());
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        startServer();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(System.getProperty("start.action", System.getProperty("start.text") != null
                ? Intent.ACTION_SEND : System.getProperty("start.data") != null ? Intent.ACTION_VIEW : Intent.ACTION_MAIN));
        String data = System.getProperty("start.data"), type = System.getProperty("start.type");
        if (System.getProperty("start.text") != null) {
            intent.putExtra(Intent.EXTRA_TEXT, System.getProperty("start.text"));
            // Shared text without start.type is sent as text/plain.
            if (type == null) type = "text/plain";
        }
        // setDataAndType sets both together, because on Android setData clears the type and
        // setType clears the data.
        if (data != null || type != null) intent.setDataAndType(data == null ? null : Uri.parse(data), type);
        for (Map.Entry<Object, Object> p : System.getProperties().entrySet()) {
            String key = p.getKey().toString(), value = p.getValue().toString();
            if (!key.startsWith("start.extra.")) continue;
            // substring(12) drops "start.extra.", so start.extra.auto=true puts the boolean extra
            // "auto"; only lowercase "true" and "false" become booleans, and "TRUE" stays a
            // string.
            if (value.equals("true") || value.equals("false")) intent.putExtra(key.substring(12), Boolean.parseBoolean(value));
            else intent.putExtra(key.substring(12), value);
        }
        // MAIN is given the launcher category so that it resolves to the launcher activity.
        if (intent.getAction().equals(Intent.ACTION_MAIN)) intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Resolution is limited to the app's own package.
        intent.setPackage(app.getPackageName());
        Activity top = null;
        ActivityController<? extends Activity> controller = null;
        // Each activity started in the app's package is started in turn, as the system would.
        while (intent != null) {
            ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            // For an activity alias, the real activity class in targetActivity is built.
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            System.out.println("starting " + name + " with " + intent);
            intent.setComponent(new ComponentName(app, name));
            // The previous activity is torn down only if it finished itself; otherwise it stays
            // alive behind the new one.
            if (top != null && top.isFinishing()) controller.pause().stop().destroy();
            // setup drives the activity from creation through resume, as a launch would.
            controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
            top = controller.get();
            // Only the next intent started by each activity is followed.
            intent = shadowOf(top).getNextStartedActivity();
            // The component's package counts before the intent's package; an intent naming neither
            // compares unequal and ends the chain as leaving the app.
            if (intent != null && !app.getPackageName().equals(intent.getComponent() != null
                    ? intent.getComponent().getPackageName() : intent.getPackage())) {
                System.out.println("leaves the app: " + intent);
                intent = null;
            }
        }
        // With the default of 3, the loop ends 3000 ms after this line.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 3);
        while (System.currentTimeMillis() < end) {
            // Real sleep lets background threads work while idleFor moves the looper's clock
            // forward by the same 50 ms; 3 seconds gives about 60 rounds.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View decor = top.getWindow().getDecorView();
        // The bitmap takes the top activity's decor size; under the 360x640 dp xhdpi qualifiers a
        // full-screen decor is 720x1280 pixels.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // Windows are kept in the order they were added (a dialog shown in onCreate comes before its
        // activity's window); drawn by type, activity windows come first and dialogs and popups above.
        List<View> windows = new ArrayList<>(ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews"));
        // List.sort is stable, so windows of the same type keep the order in which they were
        // added.
        windows.sort(Comparator.comparingInt(window -> ((WindowManager.LayoutParams) window.getLayoutParams()).type));
        for (View window : windows) {
            if (!window.isShown()) continue;
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            canvas.save();
            // The activity's decor is drawn at the origin; any other window is centered across and
            // placed by its vertical gravity.
            if (window != decor) {
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // The alpha byte is dimAmount times 255 over black: 0.6 gives 153, so
                    // 0x99000000 darkens everything drawn before it.
                    canvas.drawColor(Math.round(params.dimAmount * 255) << 24);
                }
                int vertical = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                // TOP goes to 0 and BOTTOM to the height difference; anything else is centered, so
                // a 400-pixel window in a 1280-pixel shot starts at 440.
                canvas.translate((shot.getWidth() - window.getWidth()) / 2f, vertical == Gravity.TOP ? 0
                        : vertical == Gravity.BOTTOM ? shot.getHeight() - window.getHeight() : (shot.getHeight() - window.getHeight()) / 2f);
            }
            window.draw(canvas);
            // restore undoes this window's translation before the next window is drawn.
            canvas.restore();
            System.out.println("== window " + params.getTitle());
            printTexts(window);
        }
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /** Starts the stand-in of the app's server when the build has it. */
    private static void startServer() throws Exception {
        Class<?> server;
        try {
            server = Class.forName("app.hedgehog.grabber.stub.ApiServer");
        } catch (ClassNotFoundException absent) {
            System.out.println("no server stand-in in the build");
            return;
        }
        Object running = server.getMethod("start", int.class).invoke(null, 0);
        System.out.println("server stand-in at " + server.getMethod("url").invoke(running));
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, so it can be told apart from typed text.
            if (text.getText().length() > 0) System.out.println(text.getText());
            else if (text.getHint() != null) System.out.println("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in child order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
