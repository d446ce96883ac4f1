package com.brasanor.corporatecaterers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasanor.corporatecaterers.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start command: the replacement server on 127.0.0.1, the
 * setting that points the app at it, the main looper pumped until a reply lands, and what a
 * screen shows.
 */
public final class Host {

    public static final String SERVER_URL_PROPERTY = "corporatecaterers.server.url";

    /** The activities the tests have started in this test, for AppFlow to destroy once finished. */
    static final List<ActivityController<?>> ACTIVITIES = new ArrayList<>();

    private Host() {
    }

    /**
     * Starts a fresh replacement server and points the app at it. As in a new process, the app's
     * singletons start empty: Robolectric keeps static fields from one test to the next.
     */
    public static void startServer() throws IOException {
        System.setProperty(SERVER_URL_PROPERTY, StubServer.start());
        ACTIVITIES.clear();
        String[][] singletons = {{"util.AppSP", "instance"}, {"util.CorporateCaterersPref", "instance"},
                {"util.LocalStore", "instance"}, {"controller.ApiController", "ourInstance"}};
        try {
            for (String[] singleton : singletons) {
                Field field = Class.forName("com.brasanor.corporatecaterers." + singleton[0])
                        .getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void stopServer() {
        StubServer.stop();
    }

    /** Starts the replacement server before each test of the class that holds it, and stops it after. */
    public static TestRule server() {
        return new ExternalResource() {
            @Override
            protected void before() throws IOException {
                startServer();
            }

            @Override
            protected void after() {
                stopServer();
            }
        };
    }

    /** Runs the main looper until the condition holds (at most 10 s); returns whether it did. */
    public static boolean pumpUntil(Callable<Boolean> condition) {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
        long deadline = System.currentTimeMillis() + 10_000;
        try {
            looper.idle();
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    return false;
                }
                looper.poll(50);
                looper.idle();
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static File screenshot(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
