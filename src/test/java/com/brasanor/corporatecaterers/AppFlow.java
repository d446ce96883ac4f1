package com.brasanor.corporatecaterers;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brasanor.corporatecaterers.home.fragments.MenuItemsFragment;
import com.brasanor.corporatecaterers.home.fragments.MenuItemsListFragment;
import com.brasanor.corporatecaterers.home.fragments.PackageDetailFragment;
import com.brasanor.corporatecaterers.main.MainActivity;
import com.brasanor.corporatecaterers.registration.RegistrationActivity;
import com.brasanor.corporatecaterers.registration.fragments.SignInFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Iterator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as a user would: type, click, and wait (pumping the main looper) until
 * the reply of the replacement server lands.
 */
public final class AppFlow {

    public static final String ZIP = "62701";
    public static final String JANE = "jane@example.com";
    public static final String JANE_PASSWORD = "secret1";
    public static final String SAM = "sam@example.com";
    public static final String SAM_PASSWORD = "secret2";

    private AppFlow() {
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        assertTrue("not clickable: " + view, view.performClick());
        Host.pumpUntil(() -> true);
    }

    /** The fragment shown in the activity's fragment_container. */
    public static Fragment screen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits until the container shows a fragment of the given class, and returns it. */
    public static <T extends Fragment> T waitForScreen(FragmentActivity activity, Class<T> type) {
        assertTrue("screen " + type.getSimpleName() + " never showed, got " + screen(activity),
                Host.pumpUntil(() -> type.isInstance(screen(activity)) && screen(activity).isResumed()));
        if (type == MenuItemsFragment.class) {
            waitForMenu((MainActivity) activity);
        }
        return type.cast(screen(activity));
    }

    /** The showing dialog fragment of the given class, anywhere in the activity, or null. */
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends DialogFragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
            if (fragment.isAdded()) {
                T child = find(fragment.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Waits for a showing dialog of the given class, and returns its view. */
    public static View waitForDialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        assertTrue(type.getSimpleName() + " never showed", Host.pumpUntil(() -> dialog(activity, type) != null));
        return dialog(activity, type).getView();
    }

    /** Waits for the alert dialog and returns its message; tapping its button closes it. */
    public static String alertMessage(FragmentActivity activity) {
        View view = waitForDialog(activity, com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment.class);
        return ((TextView) view.findViewById(R.id.tvMessage)).getText().toString();
    }

    public static RegistrationActivity openRegistration() {
        return launch(RegistrationActivity.class, null);
    }

    /**
     * Sets the activity up and, as Android does, destroys the activities that have finished, so
     * that their screens leave the event bus.
     */
    private static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        for (Iterator<ActivityController<?>> i = Host.ACTIVITIES.iterator(); i.hasNext(); ) {
            ActivityController<?> started = i.next();
            if (started.get().isFinishing()) {
                started.pause().stop().destroy();
                i.remove();
            }
        }
        Host.ACTIVITIES.add(controller);
        return controller.get();
    }

    /** From the zip-code screen, the franchise of the zip, to the sign-in screen. */
    public static SignInFragment toSignIn(RegistrationActivity registration) {
        type(registration, R.id.etZipCode, ZIP);
        click(registration, R.id.tvSubmit);
        return waitForScreen(registration, SignInFragment.class);
    }

    /** Types the credentials on the sign-in screen and taps Sign In. */
    public static void submitSignIn(RegistrationActivity registration, String email, String password, boolean remember) {
        type(registration, R.id.etUsername, email);
        type(registration, R.id.etPassword, password);
        ((CheckBox) registration.findViewById(R.id.cbRemeber)).setChecked(remember);
        click(registration, R.id.tvSignIn);
    }

    /** Waits until the activity starts another one, and returns that one, set up. */
    public static <T extends Activity> T next(Activity activity, Class<T> type) {
        assertTrue("no activity started", Host.pumpUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("started " + intent.getComponent(), type.getName().equals(intent.getComponent().getClassName()));
        return launch(type, intent);
    }

    /** The whole start of a signed-in session: zip code, sign in, MainActivity with its tabs. */
    public static MainActivity signIn(String email, String password) {
        RegistrationActivity registration = openRegistration();
        toSignIn(registration);
        submitSignIn(registration, email, password, false);
        MainActivity main = next(registration, MainActivity.class);
        waitForMenu(main);
        return main;
    }

    /**
     * Waits until the menu tab shows its list: a tab switched before then would leave the list's
     * pending transaction without its container.
     */
    public static void waitForMenu(MainActivity main) {
        assertTrue("no menu list", Host.pumpUntil(() -> {
            Fragment list = main.getSupportFragmentManager().findFragmentByTag(MenuItemsListFragment.TAG);
            return list != null && list.isResumed() && list.getView().isAttachedToWindow()
                    && !main.getSupportFragmentManager().executePendingTransactions();
        }));
    }

    /** On the menu tab, scrolls the list as a user would to the item's row, taps it and waits for its detail. */
    public static PackageDetailFragment openItem(MainActivity main, String name) {
        waitForScreen(main, MenuItemsFragment.class);
        View[] row = new View[1];
        assertTrue("no menu row " + name, Host.pumpUntil(() -> {
            RecyclerView list = main.findViewById(R.id.rvMenuItems);
            for (int c = 0; list != null && c < list.getChildCount(); c++) {
                if (Host.texts(list.getChildAt(c)).contains(name)) {
                    row[0] = list.getChildAt(c);
                    return true;
                }
            }
            if (list != null) {
                list.scrollBy(0, 200);
            }
            return false;
        }));
        click(row[0]);
        PackageDetailFragment detail = waitForScreen(main, PackageDetailFragment.class);
        assertTrue(Host.pumpUntil(() -> name.equals(((TextView) main.findViewById(R.id.tvProductName)).getText().toString())));
        return detail;
    }

    /**
     * Taps, sends the current activity to the background at once, lets a second pass for the
     * server's reply to come, and brings the activity back.
     */
    public static void away(Runnable tap) {
        ActivityController<?> controller = Host.ACTIVITIES.get(Host.ACTIVITIES.size() - 1);
        tap.run();
        controller.pause().stop();
        long replied = System.currentTimeMillis() + 1000;
        Host.pumpUntil(() -> System.currentTimeMillis() > replied);
        controller.start().resume();
    }

    /** Puts the item in the cart through the menu tab (detail, quantity, Add to cart) and waits for the menu again. */
    public static void addToCart(MainActivity main, String name, int quantity) {
        openItem(main, name);
        type(main, R.id.etQuantity, String.valueOf(quantity));
        click(main, R.id.tvAddToCart);
        waitForScreen(main, MenuItemsFragment.class);
    }
}
