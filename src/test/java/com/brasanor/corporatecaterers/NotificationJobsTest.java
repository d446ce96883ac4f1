/*
 * Drives the notifications tab end to end under Robolectric: each test signs in through AppFlow,
 * reaches MainActivity's tabs, and checks rows, dialogs, loaders and the tab badge against the
 * server that the Host rule provides. The helpers share one order of steps. openNotificationsTab
 * waits for the tab strip, selects the tab, waits for the first page's loader to go, then lets
 * layout settle, so later checks on child rows see laid-out views. startMain builds MainActivity
 * by hand from the intent that sign-in produced, so a test can add the push extra and drive the
 * activity's lifecycle through its controller.
 */
package com.brasanor.corporatecaterers;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brasanor.corporatecaterers.dialogfragments.YesNoDialogFragment;
import com.brasanor.corporatecaterers.home.fragments.MenuItemsFragment;
import com.brasanor.corporatecaterers.main.MainActivity;
import com.brasanor.corporatecaterers.notification.NotificationsFragment;
import com.brasanor.corporatecaterers.notification.services.NotificationsCountService;
import com.brasanor.corporatecaterers.registration.RegistrationActivity;
import com.brasanor.corporatecaterers.util.Constants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs of the notifications tab: the list, delete all, the count badge and opening
 * from a push; then paging, the badge at 0 and a failed list.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {

    /**
     * Each test talks to the server from Host.server(); the failed-list test stops it part way
     * through with Host.stopServer.
     */
    @Rule
    public final TestRule server = Host.server();

    @Test
    public void notificationsTabListsTheNotifications() {
        MainActivity main = AppFlow.signIn(AppFlow.JANE, AppFlow.JANE_PASSWORD);
        RecyclerView list = openNotificationsTab(main);
        assertEquals(1, list.getChildCount());
        // The JANE account has one notification, and a row's texts come out title first, then
        // body.
        assertEquals(Arrays.asList("Delivered", "Your order 50001 was delivered."), Host.texts(list.getChildAt(0)));
        // Also when the page or the delete comes while the app is away.
        tabs(main).getTabAt(Constants.TAB_MENU_ITEMS).select();
        AppFlow.waitForScreen(main, MenuItemsFragment.class);
        AppFlow.away(() -> tabs(main).getTabAt(Constants.TAB_NOTIFICATIONS).select());
        assertEquals(1, ((RecyclerView) view(main, R.id.rvNotifications)).getAdapter().getItemCount());
        // tvRight is delete all; it asks first through a yes/no dialog, and the yes tap is made
        // while away, so the empty message must still show on return.
        AppFlow.click(main, R.id.tvRight);
        View question = AppFlow.waitForDialog(main, YesNoDialogFragment.class);
        AppFlow.away(() -> question.findViewById(R.id.tvYes).performClick());
        assertEquals(View.VISIBLE, view(main, R.id.tvMessage).getVisibility());
    }

    @Test
    public void deleteAllEmptiesTheListOnServerAndScreen() {
        MainActivity main = AppFlow.signIn(AppFlow.JANE, AppFlow.JANE_PASSWORD);
        RecyclerView list = openNotificationsTab(main);
        AppFlow.click(main, R.id.tvRight);
        AppFlow.click(AppFlow.waitForDialog(main, YesNoDialogFragment.class).findViewById(R.id.tvYes));
        // The empty message turning visible is the sign that the delete reply came back; settle
        // then lets the cleared list lay out before its children are counted.
        assertTrue(Host.pumpUntil(() -> view(main, R.id.tvMessage).getVisibility() == View.VISIBLE));
        settle();
        assertEquals(0, list.getChildCount());
        // A new visit of the tab asks the server again.
        tabs(main).getTabAt(Constants.TAB_MENU_ITEMS).select();
        AppFlow.waitForScreen(main, MenuItemsFragment.class);
        // An empty adapter after a fresh fetch shows the server kept the delete, rather than the
        // screen only hiding rows.
        assertEquals(0, openNotificationsTab(main).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(main, R.id.tvMessage).getVisibility());
    }

    @Test
    public void badgeShowsTheServersCountWhileMainActivityRunsAndAgainOnItsReturn() {
        // With no push extra, MainActivity opens as after a normal sign-in and starts the count
        // service itself.
        ActivityController<MainActivity> controller = startMain(null);
        // Robolectric records started services without running them, so the recorded intent is run
        // by hand; its reply sets the badge to the server's count of 1.
        runCountService();
        TextView badge = badge(controller.get());
        assertTrue(Host.pumpUntil(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("1", badge.getText().toString());
        // Stopping the activity must stop the count service, and the stopped-service record names
        // it.
        controller.pause().stop();
        assertEquals(NotificationsCountService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // Returning must start the service again: runCountService fails unless the next started
        // service is the count service.
        controller.restart().resume();
        runCountService();
    }

    @Test
    public void openedFromAPushShowsTheNotificationsTab() {
        // With Constants.PUSH_NOTIFICATION_CLICK as the extra, MainActivity opens on the
        // notifications tab.
        MainActivity main = startMain(Constants.PUSH_NOTIFICATION_CLICK).get();
        AppFlow.waitForScreen(main, NotificationsFragment.class);
        assertEquals(Constants.TAB_NOTIFICATIONS, tabs(main).getSelectedTabPosition());
    }

    /** Sam has 11 notifications: a full page, then one more at the bottom, then an empty page ends it. */
    @Test
    public void listPagesOnScrollToTheBottomUntilAPageIsEmpty() {
        MainActivity main = AppFlow.signIn(AppFlow.SAM, AppFlow.SAM_PASSWORD);
        RecyclerView list = openNotificationsTab(main);
        // The first page holds 10 of the SAM account's 11 notifications.
        assertEquals(10, list.getAdapter().getItemCount());
        // Page 2 brings the eleventh row and page 3 brings none, so the count is 11 after both;
        // the more-loader showing right after each scroll proves each page was asked for.
        for (int page = 2; page <= 3; page++) {
            list.scrollBy(0, 100_000);
            assertEquals("page " + page + " asked", View.VISIBLE, view(main, R.id.pbLoaderMore).getVisibility());
            assertTrue(Host.pumpUntil(() -> view(main, R.id.pbLoaderMore).getVisibility() == View.GONE));
            settle();
            assertEquals(11, list.getAdapter().getItemCount());
        }
        // After the empty third page a further scroll asks for nothing, and the empty message
        // stays hidden because rows exist.
        list.scrollBy(0, 100_000);
        assertEquals(View.GONE, view(main, R.id.pbLoaderMore).getVisibility());
        assertEquals(View.GONE, view(main, R.id.tvMessage).getVisibility());
    }

    @Test
    public void failedListShowsTheErrorAndLeavesNothingToDelete() {
        MainActivity main = AppFlow.signIn(AppFlow.JANE, AppFlow.JANE_PASSWORD);
        // Stopping the server before the tab is picked makes the first list request fail, so the
        // alert shows the app's error text and the loader is hidden.
        Host.stopServer();
        settle();
        tabs(main).getTabAt(Constants.TAB_NOTIFICATIONS).select();
        assertEquals("Content not found. Please try again later.", AppFlow.alertMessage(main));
        assertEquals(View.GONE, view(main, R.id.pbLoader).getVisibility());
        // With no rows loaded, delete all opens no question dialog.
        AppFlow.click(main, R.id.tvRight);
        assertNull(AppFlow.dialog(main, YesNoDialogFragment.class));
    }

    /** Signs in as Jane, then starts MainActivity as sign-in does, with the push extra when given. */
    private static ActivityController<MainActivity> startMain(String pushExtra) {
        RegistrationActivity registration = AppFlow.openRegistration();
        AppFlow.toSignIn(registration);
        AppFlow.submitSignIn(registration, AppFlow.JANE, AppFlow.JANE_PASSWORD, false);
        // Robolectric records the MainActivity start without launching it; the test takes that
        // intent and builds the activity itself so it can add the extra first.
        assertTrue(Host.pumpUntil(() -> shadowOf(registration).peekNextStartedActivity() != null));
        Intent intent = shadowOf(registration).getNextStartedActivity();
        if (pushExtra != null) {
            intent.putExtra(Constants.PUSH_NOTIFICATION_CLICK_KEY, pushExtra);
        }
        // setup() runs create, start and resume; the wait for TAB_COUNT tabs covers tabs added
        // after it returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        assertTrue(Host.pumpUntil(() -> tabs(controller.get()).getTabCount() == Constants.TAB_COUNT));
        return controller;
    }

    /** Runs the count service MainActivity started, as the system would. */
    private static void runCountService() {
        // getNextStartedService takes the intent off the recorded queue, so each call consumes one
        // start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(NotificationsCountService.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, as the first start the system would
        // deliver.
        Robolectric.buildService(NotificationsCountService.class, intent).create().startCommand(0, 1);
    }

    /** Opens the notifications tab and waits until its first page has landed and is laid out. */
    private static RecyclerView openNotificationsTab(MainActivity main) {
        assertTrue(Host.pumpUntil(() -> tabs(main).getTabCount() == Constants.TAB_COUNT));
        settle();
        tabs(main).getTabAt(Constants.TAB_NOTIFICATIONS).select();
        AppFlow.waitForScreen(main, NotificationsFragment.class);
        // The main loader going away marks the first page as landed; settle then lets the list lay
        // out its rows.
        assertTrue(Host.pumpUntil(() -> view(main, R.id.pbLoader).getVisibility() == View.GONE));
        settle();
        return (RecyclerView) view(main, R.id.rvNotifications);
    }

    /** Runs the clock on a little, for the layout passes that wait for the next frame. */
    private static void settle() {
        // Robolectric's paused main looper runs only work that is due, so idling 500 ms runs
        // posted frames and delayed layout passes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static View view(MainActivity main, int id) {
        // Looks only inside the view of AppFlow.screen(main), so it sees the current screen and
        // nothing behind it.
        return AppFlow.screen(main).getView().findViewById(id);
    }

    private static TabLayout tabs(MainActivity main) {
        return main.findViewById(R.id.tlTabs);
    }

    private static TextView badge(MainActivity main) {
        // The counter lives in the tab's custom view, so it exists only once MainActivity has set
        // that view.
        return tabs(main).getTabAt(Constants.TAB_NOTIFICATIONS).getCustomView().findViewById(R.id.tvCounter);
    }
}
