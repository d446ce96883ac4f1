/*
 * Drives the app through Robolectric from its launcher activity, screen by screen. Each pass of
 * the loop lets the main looper run, prints the current activity's visible texts with a screenshot
 * path, then builds the activity that screen asked to start. It stops at the first screen that
 * started nothing with a named component. The server rule runs before the test, so the app talks
 * to the stub server.
 */
package com.brasanor.corporatecaterers;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (`mvn -q test -Dtest=LaunchApp`; the default test run skips this class):
 * Robolectric hosts the app. It starts the replacement server, launches the LAUNCHER activity and
 * follows each activity it starts, printing each screen's texts and writing its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Rule
    public final TestRule server = Host.server();

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.brasanor.corporatecaterers");
        // The launcher class is the first activity the package manager finds for MAIN plus
        // LAUNCHER in this package; get(0) throws if there is none.
        String launcherClass = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(launcherClass).asSubclass(Activity.class))
                .setup().get();
        while (activity != null) {
            // Advancing the clock five seconds runs posts delayed up to that long before the
            // screen is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
            Host.pumpUntil(() -> true);
            String name = activity.getClass().getSimpleName();
            System.out.println("Screen " + name + ": " + Host.texts(activity.getWindow().getDecorView())
                    + " -> " + Host.screenshot(activity.getWindow().getDecorView(), "launch-" + name));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                System.out.println("Reached screen: " + name);
                return;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
    }
}
