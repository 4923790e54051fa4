/*
 * main runs the nested App test through JUnitCore, so Robolectric supplies the Android
 * environment, and exits with status 0 or 1 by its result. App.start picks the activity to open,
 * grants the location, camera and storage permissions, and builds the activity. It then clicks
 * each listed id, follows any activity a click started, and calls show() after the launch and
 * after every click. show() lets about a second of virtual and real time pass, prints the visible
 * texts and writes a PNG named by activity and step. One activity reference is passed along from
 * step to step, and current() replaces it when a click starts another screen.
 */
package com.ralvelio.trafficmanager.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.ralvelio.trafficmanager.util.LocationUtil;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric (its host here). Launches the manifest's launcher activity,
 * or -Dstart.activity=&lt;class&gt;, with MainApplication; clicks the views named by -Dstart.clicks=id,id in
 * turn; after each step prints the visible texts of the screen and saves a PNG under target/start/.
 * The app's server is the stand-in StubServer. Run it with {@code mvn -q -Pstart}.
 */
public class Start {

    public static void main(String[] args) {
        try {
            // Loads the class without running its static initializer. If it can't be loaded, main
            // prints a line and returns without running anything.
            Class.forName("com.ralvelio.trafficmanager.MainApplication", false, Start.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            System.out.println("No launcher activity is built yet: the app is still outside the build.");
            return;
        }
        // the app's server is the stand-in on 127.0.0.1 (RetrofitFactory reads this setting)
        System.setProperty("trafficmanager.baseUrl", StubServer.start());
        // Running through JUnitCore lets RobolectricTestRunner set up the application before
        // App.start runs.
        Result result = new JUnitCore().run(App.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when the run had no failures, e.g. when nothing failed in the
        // launch or any click.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {

        @Test
        public void start() throws Exception {
            Intent intent;
            // The empty default means no activity was named, and the launcher lookup below is
            // used.
            String name = System.getProperty("start.activity", "");
            if (name.isEmpty()) {
                // The query is limited to the app's own package, so launchers of other installed
                // packages are not found.
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                        .queryIntentActivities(launcher, 0);
                if (found.isEmpty()) {
                    System.out.println("No launcher activity is built yet.");
                    return;
                }
                // If several activities match, the first one is taken.
                name = found.get(0).activityInfo.name;
            }
            // the user allows what the screens ask for
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Class<?> type;
            try {
                // The name may come from the command line; a class that can't be loaded ends the
                // run with a message, and the test still passes.
                type = Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.out.println("Not built yet: " + name);
                return;
            }
            // Only an activity named on the command line gets this step; the launcher path reaches
            // location through its own screens.
            if (!System.getProperty("start.activity", "").isEmpty()) {
                // as after the home screen: its location client runs and has given the first fix
                LocationUtil.startLocate(RuntimeEnvironment.getApplication());
                idle();
            }
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
            Activity activity = controller.get();
            System.out.println("Started " + name);
            // Step 0 is the first screen, and every click id adds one step, even one with no view,
            // so files go e.g. MainActivity-0.png, MainActivity-1.png.
            int step = 0;
            show(activity, step++);
            String clicks = System.getProperty("start.clicks", "");
            // Blank entries are skipped, so "a,,b" gives two clicks and an unset property gives
            // none.
            for (String id : clicks.split(",")) {
                if (id.trim().isEmpty()) continue;
                // getIdentifier returns 0 for an unknown name, and the view is then null.
                int res = activity.getResources().getIdentifier(id.trim(), "id", activity.getPackageName());
                View view = res == 0 ? null : activity.findViewById(res);
                System.out.println("click " + id.trim() + (view == null ? ": no such view" : ""));
                if (view != null) {
                    view.performClick();
                    idle();
                }
                // A click that opened a screen moves the later clicks and screenshots to that
                // screen.
                activity = current(activity);
                show(activity, step++);
            }
        }

        /** The activity a click started, when it started one; else the one shown. */
        private Activity current(Activity activity) {
            // peek leaves the intent in the queue; an implicit intent without a component keeps
            // the current activity.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next == null || next.getComponent() == null) return activity;
            // Consumes the intent now, so the next click's peek sees only what that click starts.
            shadowOf(activity).getNextStartedActivity();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                // The earlier activity is left as it is; only the returned one is clicked and
                // shown from here on.
                Activity started = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("Started " + type.getName());
                return started;
            } catch (ClassNotFoundException e) {
                return activity;
            }
        }

        private void idle() {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Runs only the tasks due now, without moving the clock forward.
            looper.idle();
        }

        /** Lets about a second pass, on the clock and for real, so that replies and fixes arrive. */
        private void settle() throws InterruptedException {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Ten rounds of 100 ms on the looper's clock plus 100 ms of real sleep, about one
            // second of each.
            for (int i = 0; i < 10; i++) {
                looper.idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        }

        private void show(Activity activity, int step) throws Exception {
            settle();
            // the layout pass is a frame of the choreographer, which idle() alone does not run
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = activity.getWindow().getDecorView();
            texts(root, "  ");
            // A decor view that was never laid out has width 0, so the bitmap falls back to 480 ×
            // 800.
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            // Names repeat from run to run, so a new run overwrites the files of the last one.
            File file = new File(dir, activity.getClass().getSimpleName() + "-" + step + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + file.getPath());
        }

        private void texts(View view, String indent) {
            // An invisible or gone view is skipped together with all its children.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // Empty texts are not printed.
                if (text != null && text.length() > 0) {
                    System.out.println(indent + view.getClass().getSimpleName() + ": " + text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Children get the same indent, so the texts print as a flat list in tree order.
                for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), indent);
            }
        }
    }
}
