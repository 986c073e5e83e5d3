/*
 * Runs the app under Robolectric from a plain main method and reports what the user would see
 * first. main starts StandInServer, prints the backend.url system property, runs the nested Host
 * class through JUnitCore, prints any failure traces and exits with a status code. Host.start
 * grants permissions and builds the launcher activity. It then follows each explicit activity
 * intent the shown screen starts, so the last activity reached is the one reported. printTexts
 * walks the decor view tree, and the same view is then drawn into a bitmap.
 */
package com.belvotec.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvotec.scanner.testing.StandInServer;
import com.belvotec.scanner.uinew.activity.ApplicationLauncher;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host, against the stand-in server. ESApplication
 * is created, the launcher activity starts, the activities it opens are followed, and the screen
 * shown is printed (activity and visible texts) and drawn to target/screen.png.
 */
public class StartApp {

    public static void main(String[] args) {
        StandInServer.start();
        System.out.println("Event server stand-in at " + System.getProperty("backend.url"));
        // JUnitCore runs Host in this process; RobolectricTestRunner on Host supplies the Android
        // environment, so main itself never touches Android classes.
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when every test passed; System.exit also ends the JVM while
        // other threads may still be running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Host {

        @Test
        public void start() throws Exception {
            // the permissions the user grants when the system asks
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
            // setup() takes the activity through create, start and resume, during which the
            // launcher may start its next activity.
            Activity shown = Robolectric.buildActivity(ApplicationLauncher.class).setup().get();
            Intent next;
            // Each intent the current activity started is turned into a new activity, until none
            // was started or the intent has no component, which happens for implicit intents that
            // Class.forName could not resolve.
            while ((next = shadowOf(shown).getNextStartedActivity()) != null && next.getComponent() != null) {
                // asSubclass throws ClassCastException if the named class is not an Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
            }
            // Running the main looper's pending tasks lets the final screen finish work it posted
            // before its views are read.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Screen: " + shown.getClass().getName());
            View root = shown.getWindow().getDecorView();
            printTexts(root);
            // Bitmap.createBitmap throws IllegalArgumentException if the decor view was laid out
            // with zero width or height.
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            // The relative path is resolved against the working directory; if target does not
            // exist, FileOutputStream throws FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // PNG is lossless, so the quality argument of 100 is ignored by the compressor.
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Drawn to target/screen.png");
        }

        /**
         * Prints in depth-first pre-order. Returning when isShown() is false prunes the whole
         * subtree, since no descendant of a hidden view is shown. A TextInputLayout prints its
         * hint, and its children are still visited, so a non-empty EditText inside it prints too.
         * TextViews with no text are skipped.
         */
        private static void printTexts(View view) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextInputLayout) {
                System.out.println("  field: " + ((TextInputLayout) view).getHint());
            } else if (view instanceof TextView && ((TextView) view).length() > 0) {
                System.out.println("  " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    printTexts(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
