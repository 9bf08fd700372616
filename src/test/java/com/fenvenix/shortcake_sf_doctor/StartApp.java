package com.fenvenix.shortcake_sf_doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start command's runner (bash stubs/start), not a test: its name keeps it out of the normal
 * test run. Starts the backend stand-in with stubs/sample-data.json, starts the manifest's launcher
 * activity as Android would, runs the main looper until the splash has handed over, and prints the
 * screen that is open and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in: " + TestEnv.startBackend().getUrl());
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("Launcher: " + screen.getClass().getName());
        // This is wall-clock time; if the splash has not finished by then, the loop stops anyway
        // and the launcher itself may be the screen printed.
        long end = System.currentTimeMillis() + 30000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            // the app's delays run on the looper's clock, its server calls in real time: keep pace
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Sleeping between idles lets real-time server replies land on their background
            // threads before the looper runs again.
            Thread.sleep(20);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Only one hand-over is followed; if the second screen starts another, that one is not
        // opened.
        if (next != null) {
            screen = open(next);
        }
        System.out.println("Open screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The named class must extend Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work posted during creation and resume before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Each shown text view: its text, or its hint in brackets when empty. */
    private static void print(View view) {
        // A view that is not visible is skipped together with all its children, whether it is GONE
        // or INVISIBLE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
