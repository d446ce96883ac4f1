/*
 * Robolectric tests that drive the app's splash, zip code, sign-in, forgot-password, sign-up and
 * logout flows against the server rule, checking the screens reached, dialog and field messages,
 * stored preferences and what the server recorded. Most tests enter through openRegistration or a
 * built splash and move on with the AppFlow helpers. The helpers at the end prepare or inspect
 * state: newProcess clears three in-memory singletons by reflection to imitate a restart,
 * serverCustomer reads the stub server's customer records, and http sends raw requests to the
 * server. A test that restarts must call newProcess before building the next activity, so that the
 * activity creates fresh singletons while preferences stay.
 */
package com.brasanor.corporatecaterers;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brasanor.corporatecaterers.activities.SplashActivity;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.home.fragments.MenuItemsFragment;
import com.brasanor.corporatecaterers.main.MainActivity;
import com.brasanor.corporatecaterers.pushnotification.PushNotification;
import com.brasanor.corporatecaterers.pushnotification.RegistrationIntentService;
import com.brasanor.corporatecaterers.registration.RegistrationActivity;
import com.brasanor.corporatecaterers.registration.fragments.ForgotPasswordFragment;
import com.brasanor.corporatecaterers.registration.fragments.SignInFragment;
import com.brasanor.corporatecaterers.registration.fragments.SignUpFragment;
import com.brasanor.corporatecaterers.registration.fragments.ZipCodeFragment;
import com.brasanor.corporatecaterers.util.AppSP;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.LocalStore;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.brasanor.corporatecaterers.AppFlow.JANE;
import static com.brasanor.corporatecaterers.AppFlow.JANE_PASSWORD;
import static com.brasanor.corporatecaterers.AppFlow.alertMessage;
import static com.brasanor.corporatecaterers.AppFlow.click;
import static com.brasanor.corporatecaterers.AppFlow.next;
import static com.brasanor.corporatecaterers.AppFlow.openRegistration;
import static com.brasanor.corporatecaterers.AppFlow.submitSignIn;
import static com.brasanor.corporatecaterers.AppFlow.toSignIn;
import static com.brasanor.corporatecaterers.AppFlow.type;
import static com.brasanor.corporatecaterers.AppFlow.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the start and registration screens, and the log out. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationJobsTest {

    /**
     * The Robolectric application, used here for string resources, preferences and as the context
     * for InstanceID and the service intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Applied around every test; http builds its URLs from the system property named by
     * Host.SERVER_URL_PROPERTY.
     */
    @Rule
    public final TestRule server = Host.server();

    @Test
    public void startShowsPlayServicesNoticeThenZipCodeScreenAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With Play services absent, the splash shows its dialog at once, before any delay passes.
        assertTrue("Play services dialog", ShadowDialog.getLatestDialog().isShowing());
        // Idling 2900 ms and then 100 ms more brackets the three-second delay: nothing is started
        // at 2.9 s, and registration is started at 3.0 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RegistrationActivity registration = next(splash, RegistrationActivity.class);
        assertTrue(splash.isFinishing());
        waitForScreen(registration, ZipCodeFragment.class);
    }

    @Test
    public void pushTokenIsStoredAndSentWithSignIn() throws Exception {
        RegistrationActivity registration = openRegistration();
        // Play services are absent here, so the host starts the service the app asks for.
        Robolectric.buildService(RegistrationIntentService.class, new Intent(app, RegistrationIntentService.class))
                .create().startCommand(0, 1);
        AppSP prefs = AppSP.getInstance(app);
        // The token is written asynchronously, so this polls; an empty string counts as not yet
        // stored.
        assertTrue(Host.pumpUntil(() -> !prefs.readString(PushNotification.TAG_DEVICE_TOKEN).isEmpty()));
        // The expected token is asked for with the same sender id resource and the "GCM" scope, so
        // the service and this line must use the same two arguments.
        String expected = InstanceID.getInstance(app).getToken(app.getString(R.string.defaultSenderId), "GCM", null);
        assertEquals(expected, prefs.readString(PushNotification.TAG_DEVICE_TOKEN));
        toSignIn(registration);
        submitSignIn(registration, JANE, JANE_PASSWORD, false);
        next(registration, MainActivity.class);
        // Read from the server's own records, which proves that sign-in sent the stored token and
        // the device type.
        assertEquals(expected, serverCustomer(JANE, "DeviceToken"));
        assertEquals("android", serverCustomer(JANE, "DeviceType"));
    }

    @Test
    public void knownZipCodeOpensSignInAlsoWhenTheReplyCameInTheBackground() {
        RegistrationActivity registration = openRegistration();
        type(registration, R.id.etZipCode, AppFlow.ZIP);
        // The click runs while the app is away, so the reply arrives in the background and the
        // screen change must still happen on return.
        AppFlow.away(() -> registration.findViewById(R.id.tvSubmit).performClick());
        waitForScreen(registration, SignInFragment.class);
        // AppFlow.ZIP is expected to belong to franchise 1.
        assertEquals(1, LocalStore.getInstance().getFranchise().getFranchiseId());
    }

    @Test
    public void zipCodeEmptyOrUnknownIsRefused() {
        RegistrationActivity registration = openRegistration();
        // Input of only spaces must be refused as empty, not sent as a zip code.
        type(registration, R.id.etZipCode, "  ");
        click(registration, R.id.tvSubmit);
        assertEquals(app.getString(R.string.must_not_be_empty), error(registration, R.id.etZipCode));
        type(registration, R.id.etZipCode, "99999");
        click(registration, R.id.tvSubmit);
        assertEquals("Sorry, we do not deliver to zip code 99999 yet.", alertMessage(registration));
        // A refused zip code keeps the user on the zip screen.
        assertTrue(AppFlow.screen(registration) instanceof ZipCodeFragment);
    }

    @Test
    public void signInOpensMainWithTabsAndCartBadgeAlsoWhenTheReplyCameInTheBackground() throws Exception {
        // A cart line of item 101 with quantity 10 is added first; the badge later reads "1", so
        // it counts cart lines, not quantity.
        http("AddItemToOrder", "{\"CustomerId\":1,\"FranchiseId\":1,\"ItemId\":101,\"ItemType\":\"Package\",\"Quantity\":10}",
                "application/json");
        RegistrationActivity registration = openRegistration();
        toSignIn(registration);
        type(registration, R.id.etUsername, JANE);
        type(registration, R.id.etPassword, JANE_PASSWORD);
        AppFlow.away(() -> registration.findViewById(R.id.tvSignIn).performClick());
        MainActivity main = next(registration, MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tlTabs);
        // The tabs appear asynchronously, so this polls until all Constants.TAB_COUNT tabs exist.
        assertTrue(Host.pumpUntil(() -> tabs.getTabCount() == Constants.TAB_COUNT));
        waitForScreen(main, MenuItemsFragment.class);
        // The cart tab's custom view holds the counter badge.
        TextView badge = tabs.getTabAt(Constants.TAB_CART).getCustomView().findViewById(R.id.tvCounter);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        assertEquals(1, LocalStore.getInstance().getUserInfo(app).getNumberOfItemsInCart());
    }

    @Test
    public void signInEmptyFieldsOrWrongPasswordAreRefused() {
        RegistrationActivity registration = openRegistration();
        toSignIn(registration);
        // A single space is refused like an empty field; each refused submit stays on the sign-in
        // screen.
        submitSignIn(registration, " ", JANE_PASSWORD, false);
        assertEquals(app.getString(R.string.must_not_be_empty), error(registration, R.id.etUsername));
        submitSignIn(registration, JANE, " ", false);
        assertEquals(app.getString(R.string.must_not_be_empty), error(registration, R.id.etPassword));
        submitSignIn(registration, JANE, "wrong", false);
        assertEquals("The e-mail or password is incorrect.", alertMessage(registration));
        // getNextStartedActivity also removes the intent it returns, so null here means no
        // MainActivity was started by any of the three submits.
        assertNull(shadowOf(registration).getNextStartedActivity());
        // The app restarted on this screen has neither the zip's franchise nor a stored user.
        ActivityController<?> controller = Host.ACTIVITIES.get(Host.ACTIVITIES.size() - 1);
        // The singletons are cleared before recreate, so the recreated screen finds neither
        // franchise nor user, and a correct sign-in ends in the generic toast instead of an alert.
        newProcess();
        registration = (RegistrationActivity) controller.recreate().get();
        submitSignIn(registration, JANE, JANE_PASSWORD, false);
        assertEquals(app.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(registration).getNextStartedActivity());
    }

    @Test
    public void rememberedSignInSignsInByItselfOnTheNextStart() {
        RegistrationActivity registration = openRegistration();
        toSignIn(registration);
        // The last argument checks the remember box, which is what lets the next start sign in
        // without input.
        submitSignIn(registration, JANE, JANE_PASSWORD, true);
        next(registration, MainActivity.class);
        newProcess();
        // After the restart the splash leads to registration, which goes straight on to
        // MainActivity.
        MainActivity main = next(splashToRegistration(), MainActivity.class);
        assertEquals(JANE, LocalStore.getInstance().getUserInfo(main).getEmail());
    }

    @Test
    public void signInSendsTheZipsFranchiseElseTheRememberedUsersUntilUnchecked() throws Exception {
        // Jane is a customer of franchise 1; zip 60601 is franchise 2's.
        RegistrationActivity registration = openRegistration();
        // Signing in with this zip's franchise 2 is refused, because Jane belongs to franchise 1.
        type(registration, R.id.etZipCode, "60601");
        click(registration, R.id.tvSubmit);
        waitForScreen(registration, SignInFragment.class);
        submitSignIn(registration, JANE, JANE_PASSWORD, true);
        assertEquals("The e-mail or password is incorrect.", alertMessage(registration));
        // Back leads to the zip screen, and toSignIn then reaches sign-in as in the other tests,
        // where Jane's sign-in succeeds and is remembered.
        registration.onBackPressed();
        toSignIn(registration);
        submitSignIn(registration, JANE, JANE_PASSWORD, true);
        next(registration, MainActivity.class);
        // Her password changes elsewhere: the remembered start fails, and no zip code was asked.
        http("ChangePassword/1/" + JANE_PASSWORD + "/secret9/secret9", null, null);
        newProcess();
        registration = splashToRegistration();
        // The remembered sign-in still sends the old password, so it is refused, and no franchise
        // was set because the zip screen was skipped.
        assertEquals("The e-mail or password is incorrect.", alertMessage(registration));
        assertNull(LocalStore.getInstance().getFranchise());
        // Signing in without remember ends the remembering, so the next start asks for a zip code
        // again.
        submitSignIn(registration, JANE, "secret9", false);
        next(registration, MainActivity.class);
        newProcess();
        waitForScreen(splashToRegistration(), ZipCodeFragment.class);
    }

    @Test
    public void forgotPasswordShowsServerMessageAndReturnsToSignIn() {
        RegistrationActivity registration = openRegistration();
        toSignIn(registration);
        click(registration, R.id.tvForgotPassword);
        waitForScreen(registration, ForgotPasswordFragment.class);
        type(registration, R.id.etEmail, JANE);
        click(registration, R.id.tvSendPassword);
        // The server's message names the address, and the app returns to sign-in behind the alert.
        assertEquals("Your password has been sent to jane@example.com.", alertMessage(registration));
        waitForScreen(registration, SignInFragment.class);
        // Also when the reply comes while the app is away.
        click(AppFlow.dialog(registration, AlertDialogFragment.class).getView().findViewById(R.id.tvOk));
        click(registration, R.id.tvForgotPassword);
        waitForScreen(registration, ForgotPasswordFragment.class);
        type(registration, R.id.etEmail, JANE);
        AppFlow.away(() -> registration.findViewById(R.id.tvSendPassword).performClick());
        assertEquals("Your password has been sent to jane@example.com.", alertMessage(registration));
        waitForScreen(registration, SignInFragment.class);
    }

    @Test
    public void forgotPasswordInvalidOrUnknownEmailIsRefused() {
        RegistrationActivity registration = openRegistration();
        toSignIn(registration);
        click(registration, R.id.tvForgotPassword);
        waitForScreen(registration, ForgotPasswordFragment.class);
        // An address without a domain is refused on the field with invalid_email.
        type(registration, R.id.etEmail, "jane@");
        click(registration, R.id.tvSendPassword);
        assertEquals(app.getString(R.string.invalid_email), error(registration, R.id.etEmail));
        type(registration, R.id.etEmail, "nobody@example.com");
        click(registration, R.id.tvSendPassword);
        // A well-formed but unknown address is refused by the server's message, and the screen
        // stays on forgot password.
        assertEquals("No account uses the e-mail nobody@example.com.", alertMessage(registration));
        assertTrue(AppFlow.screen(registration) instanceof ForgotPasswordFragment);
    }

    @Test
    public void signUpShowsTheServersPageAndBackReturnsToSignIn() throws Exception {
        RegistrationActivity registration = openRegistration();
        toSignIn(registration);
        click(registration, R.id.tvSignUp);
        WebView page = waitForScreen(registration, SignUpFragment.class).getView().findViewById(R.id.wvPage);
        // The web view's last URL is fetched directly so the test can check that the server serves
        // the sign-up form at it.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(http(url, null, null).contains("<form method=\"post\" action=\"SignUp\">"));
        // Clicking ibLeft in the sign-up screen returns to sign-in.
        click(registration, R.id.ibLeft);
        waitForScreen(registration, SignInFragment.class);
    }

    @Test
    public void logoutReturnsToZipCodeAndForgetsTheRememberedUser() {
        RegistrationActivity registration = openRegistration();
        toSignIn(registration);
        submitSignIn(registration, JANE, JANE_PASSWORD, true);
        MainActivity main = next(registration, MainActivity.class);
        waitForScreen(main, MenuItemsFragment.class);
        click(main, R.id.txtLogout);
        registration = next(main, RegistrationActivity.class);
        assertTrue(main.isFinishing());
        waitForScreen(registration, ZipCodeFragment.class);
        // The default passed is true, so reading false proves a false value was stored, not just
        // that the key is missing.
        assertFalse(AppSP.getInstance(app).readBool(Constants.ISREMEMBERED, true));
        assertNull(LocalStore.getInstance().getUserInfo(app));
    }

    // Helpers

    private static String error(RegistrationActivity activity, int id) {
        // getError is null when the field shows no error; returning null then lets assertEquals
        // compare it directly.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Splash, then its registration screen three seconds later. */
    private static RegistrationActivity splashToRegistration() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Exactly the three seconds the first test shows the splash waits before starting
        // registration.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash, RegistrationActivity.class);
    }

    /** As after a restart of the app: what is kept in memory is gone, the preferences stay. */
    private static void newProcess() {
        try {
            // Each pair names a class and its static singleton field: LocalStore.instance,
            // ApiController.ourInstance and EventBus.defaultInstance; nulling them makes the next
            // access build a new one, while SharedPreferences are left untouched.
            for (String[] singleton : new String[][]{{"com.brasanor.corporatecaterers.util.LocalStore", "instance"},
                    {"com.brasanor.corporatecaterers.controller.ApiController", "ourInstance"},
                    {"org.greenrobot.eventbus.EventBus", "defaultInstance"}}) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            // A renamed class or field turns into a failing assertion here rather than a silently
            // kept singleton.
            throw new AssertionError(e);
        }
    }

    /** A field of the customer as the server recorded it. */
    private static String serverCustomer(String email, String key) throws Exception {
        // StubStore.list is reached by reflection with setAccessible; the loop returns the first
        // customer whose Email matches, or null when none does.
        Method list = Class.forName("com.brasanor.corporatecaterers.stubserver.StubStore").getDeclaredMethod("list", String.class);
        list.setAccessible(true);
        for (JsonElement customer : (Iterable<JsonElement>) list.invoke(null, "Customers")) {
            if (email.equals(customer.getAsJsonObject().get("Email").getAsString())) {
                // A customer without this key would fail here, since get returns null for it.
                return customer.getAsJsonObject().get(key).getAsString();
            }
        }
        return null;
    }

    /** A request to the server as a browser would send it: a GET, or a POST of the body. */
    private static String http(String pathOrUrl, String body, String contentType) throws Exception {
        // A relative path is resolved against the server base URL, replacing its last segment
        // unless the base ends with a slash; a full URL, such as the web view's, is used as it is.
        URL url = new URL(new URL(System.getProperty(Host.SERVER_URL_PROPERTY)), pathOrUrl);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Setting doOutput makes HttpURLConnection send a POST; without a body the request stays a
        // GET.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an error status, so a refused request fails the test instead
        // of returning a body.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            // The reply is collected as bytes and decoded as UTF-8 in one step, so multi-byte
            // characters split across reads stay whole.
            return text.toString("UTF-8");
        }
    }
}
