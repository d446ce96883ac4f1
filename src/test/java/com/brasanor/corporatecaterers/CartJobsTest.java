/*
 * Runs the cart tab's journeys under Robolectric against the server from the Host rule, with one
 * signed-in session per test. Each test fills the cart through add, which calls ApiController
 * directly and catches the reply on the EventBus. It then drives the screens with tap, pick,
 * pickDate, pickTime and next, and checks what they show. Checkout runs contact, billing,
 * delivery, payment and summary, while quickCheckout jumps straight to delivery. Every wait goes
 * through await, which advances the main looper's clock 20 ms per pass until its condition holds.
 */
package com.brasanor.corporatecaterers;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanor.corporatecaterers.cart.dialogfragments.SelectGratuityUnitDialogFragment;
import com.brasanor.corporatecaterers.cart.dialogfragments.SelectRedeemRewardPointsDialogFragment;
import com.brasanor.corporatecaterers.cart.fragment.CartBillingInfoFragment;
import com.brasanor.corporatecaterers.cart.fragment.CartContactInfoFragment;
import com.brasanor.corporatecaterers.cart.fragment.CartDeliveryInfoFragment;
import com.brasanor.corporatecaterers.cart.fragment.CartPaymentInfoFragment;
import com.brasanor.corporatecaterers.cart.fragment.CartSummaryFragment;
import com.brasanor.corporatecaterers.cart.fragment.MyCartFragment;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.dialogfragments.YesNoDialogFragment;
import com.brasanor.corporatecaterers.home.fragments.MenuItemsFragment;
import com.brasanor.corporatecaterers.main.MainActivity;
import com.brasanor.corporatecaterers.model.UserInfo;
import com.brasanor.corporatecaterers.model.request.AddItemToCartRequest;
import com.brasanor.corporatecaterers.model.response.AddItemToOrderResponse;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectHowHearAboutUsFragment;
import com.brasanor.corporatecaterers.profile.dialogfragments.SelectStateDialogFragment;
import com.brasanor.corporatecaterers.profile.fragments.AddEditLocationInfoFragment;
import com.brasanor.corporatecaterers.profile.fragments.AddEditPaymentInfoFragment;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.DatePickerFragment;
import com.brasanor.corporatecaterers.util.LocalStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab: the cart, the drinks reminder, checkout to a placed order, quick checkout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CartJobsTest {

    /** Hot Breakfast (package, at least 10 guests), Muffin Platter, Coffee Box (a drink). */
    private static final long BREAKFAST = 101, MUFFINS = 103, COFFEE = 301;

    /**
     * This is reassigned in rewardPointsPickerRecreatedWithTheScreenCloses, because recreating the
     * activity yields a new MainActivity that every helper must use from then on.
     */
    private MainActivity main;

    /**
     * The JUnit rule from Host serves the app's replies during each test; cartShowsEachErrorInTurn
     * stops it partway through with Host.stopServer.
     */
    @Rule
    public final TestRule server = Host.server();

    @Before
    public void setUp() {
        // Every test starts from Jane's signed-in session, on MainActivity with the menu list
        // showing.
        main = AppFlow.signIn(AppFlow.JANE, AppFlow.JANE_PASSWORD);
        // All Constants.TAB_COUNT tabs must exist first, because openCart and badge look tabs up
        // by position.
        await(() -> tabs().getTabCount() == Constants.TAB_COUNT);
    }

    @Test
    public void cartShowsRowsChangesQuantityAndRemovesRows() {
        // An empty cart shows the no-items panel before anything is added.
        assertEquals(View.VISIBLE, openCart().findViewById(R.id.rlNoItemsFound).getVisibility());
        // The breakfast package goes in at 10 guests, the minimum that the quantity entries below
        // test against.
        add(BREAKFAST, "Package", 10);
        add(MUFFINS, "Item", 2);
        View cart = openCart();
        RecyclerView rows = cart.findViewById(R.id.rvMyCart);
        // Rows bind only after the cart's reply arrives, so the row count is awaited before any
        // row text is read.
        await(() -> rows.getChildCount() == 2);
        // Each row lists its visible texts in layout order: name, price per unit, the quantity
        // label (Guests for a package, Quantity for an item), then the quantity.
        assertEquals(Arrays.asList(Arrays.asList("Hot Breakfast", "$14.95 / Guest", "Guests:", "10"),
                Arrays.asList("Muffin Platter", "$24.00 / Each", "Quantity:", "2")), rows(rows));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.imgMyCart).getVisibility());
        assertEquals("$238.30", text(cart, R.id.tvTotal));

        EditText quantity = rows.getChildAt(0).findViewById(R.id.etQuantity);
        // The entries run in order, and each waits for its own toast. 8 is under the package's
        // 10-guest minimum, the empty field is refused as required, and 20 is accepted, which
        // moves the total from $238.30 to $399.76.
        String[][] entries = {{"8", "Quantity must not be less than 10"}, {"", "This field is required"}, {"20", "Item quantity updated"}};
        for (String[] entry : entries) {
            quantity.setText(entry[0]);
            // IME_ACTION_DONE submits the row's quantity, as the keyboard's Done key would.
            quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
            await(() -> entry[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("$399.76", text(cart, R.id.tvTotal));

        // Row 1 is the Muffin Platter, and deleting a row first asks a Yes/No question.
        tap(rows.getChildAt(1), R.id.imgClose);
        View question = AppFlow.waitForDialog(main, YesNoDialogFragment.class);
        assertEquals("Would you like to delete this item?", text(question, R.id.tvMessage));
        tap(question, R.id.tvYes);
        await(() -> rows.getChildCount() == 1);
        assertEquals("Hot Breakfast", text(rows.getChildAt(0), R.id.tvProductName));
        // The cart tab's badge counts the one remaining row.
        assertEquals("1", text(badge(), R.id.tvCounter));
        tap(rows.getChildAt(0), R.id.imgClose);
        tap(AppFlow.waitForDialog(main, YesNoDialogFragment.class), R.id.tvYes);
        await(() -> cart.findViewById(R.id.rlNoItemsFound).getVisibility() == View.VISIBLE);
        // Once the cart is empty, the badge's counter is hidden instead of showing 0.
        assertEquals(View.GONE, badge().findViewById(R.id.tvCounter).getVisibility());
    }

    @Test
    public void drinksReminderOpensTheDrinksGroupOrGoesOn() {
        // The cart holds only a package and no drink, so checking out asks about drinks.
        add(BREAKFAST, "Package", 10);
        tap(openCart(), R.id.tvCheckOut);
        View question = AppFlow.waitForDialog(main, YesNoDialogFragment.class);
        assertEquals("Would you like to add drinks to your order?", text(question, R.id.tvMessage));
        // Answering No goes on to the contact step.
        tap(question, R.id.tvNo);
        AppFlow.waitForScreen(main, CartContactInfoFragment.class);
        // tvCart on the checkout step bar leads back to the cart, and checking out again asks the
        // question again.
        tap(R.id.tvCart);
        AppFlow.waitForScreen(main, MyCartFragment.class);
        tap(R.id.tvCheckOut);
        tap(AppFlow.waitForDialog(main, YesNoDialogFragment.class), R.id.tvYes);
        TabLayout groups = AppFlow.waitForScreen(main, MenuItemsFragment.class).getView().findViewById(R.id.tlMenuGroups);
        // The drinks group is selected after the menu shows, so the test waits for the selection
        // to move past position 0 before reading the tab's name.
        await(() -> groups.getSelectedTabPosition() > 0);
        assertEquals("Drinks", groups.getTabAt(groups.getSelectedTabPosition()).getText());
    }

    @Test
    public void checkoutPlacesTheOrder() {
        add(BREAKFAST, "Package", 10);
        // The coffee is a drink, so the test answers no drinks question before waiting for the
        // contact step.
        add(COFFEE, "Item", 1);
        AppFlow.type(openCart(), R.id.etComments, "Ring at the back door");
        tap(R.id.tvCheckOut);

        // Contact: prefilled from the order, its pickers, a required field.
        View contact = AppFlow.waitForScreen(main, CartContactInfoFragment.class).getView();
        // By the time contact shows, the comment typed in the cart is in LocalStore's cart detail.
        assertEquals("Ring at the back door", LocalStore.getInstance().getCartDetailResponse().getComments());
        // The contact fields arrive prefilled from Jane's account and her earlier answers.
        assertEquals(Arrays.asList("Jane Miller", "jane@example.com", "Acme Widgets", "(217) 555-0142", "IL", "Search engine"),
                texts(contact, R.id.etFirstName, R.id.etEmail, R.id.etCompanyName, R.id.etPrimaryPhone, R.id.tvState, R.id.tvHowHear));
        tap(contact, R.id.tvState);
        pick(SelectStateDialogFragment.class, "WI");
        tap(contact, R.id.tvHowHear);
        pick(SelectHowHearAboutUsFragment.class, "Social media");
        // Clearing a required field makes Next set an error on that field instead of moving on.
        AppFlow.type(contact, R.id.etCompanyName, "");
        tap(contact, R.id.tvNext);
        assertNotNull(((EditText) contact.findViewById(R.id.etCompanyName)).getError());
        AppFlow.type(contact, R.id.etCompanyName, "Acme Labs");

        // Billing: "same as contact" copies the contact step.
        View billing = next(CartBillingInfoFragment.class).getView();
        billing.findViewById(R.id.cbSameAsContactInfo).performClick();
        // The copied values are the ones edited on the contact step (Acme Labs, WI), not the
        // prefilled ones.
        assertEquals(Arrays.asList("Jane Miller", "Acme Labs", "WI"), texts(billing, R.id.etName, R.id.etCompanyName, R.id.tvState));

        // Delivery: the locations, a search, a new location, the date and the time.
        CartDeliveryInfoFragment delivery = next(CartDeliveryInfoFragment.class);
        RecyclerView locations = delivery.getView().findViewById(R.id.rvLocaionsAddresses);
        // The saved locations are followed by an extra Add New Location row.
        await(() -> rows(locations).size() == 2);
        assertEquals(Arrays.asList("Head office", "Add New Location"), Arrays.asList(rows(locations).get(0).get(0), rows(locations).get(1).get(0)));
        tap(R.id.ibRight);
        EditText search = delivery.getView().findViewById(R.id.etSearch);
        search.setText("nowhere");
        // A search with no match leaves a single row with the No locations found message. Clearing
        // the text alone, without another Done, brings both rows back.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> rows(locations).size() == 1);
        assertEquals("No locations found", text(delivery.getView(), R.id.tvMessage));
        search.setText("");
        await(() -> rows(locations).size() == 2);
        // Three days ahead stays clear of the past-date and 4-hour-notice checks that
        // deliveryTakesOnlyTimesInHoursAndNoPastDates covers.
        LocalDate day = LocalDate.now().plusDays(3);
        pickDate(day);
        pickTime(12, 30);
        // The date and time are picked before leaving for the new-location form, so the assertion
        // after returning shows they survive the round trip.
        clickRow(locations, "Add New Location");
        View form = AppFlow.waitForScreen(main, AddEditLocationInfoFragment.class).getView();
        int[] fields = {R.id.etLocationName, R.id.etContactName, R.id.etPhone, R.id.etAddress, R.id.etSuiteNo, R.id.etCity, R.id.etZipCode};
        String[] values = {"Warehouse", "Bob Stone", "2175550190", "12 Dock Road", "Bay 3", "Springfield", "62702"};
        for (int i = 0; i < fields.length; i++) {
            AppFlow.type(form, fields[i], values[i]);
        }
        tap(form, R.id.tvState);
        pick(SelectStateDialogFragment.class, "IL");
        // Saving shows a toast and returns to delivery, whose reloaded list then has three rows.
        tap(form, R.id.tvSaveLocation);
        await(() -> "Added successfully".equals(ShadowToast.getTextOfLatestToast()));
        View back = AppFlow.waitForScreen(main, CartDeliveryInfoFragment.class).getView();
        RecyclerView reloaded = back.findViewById(R.id.rvLocaionsAddresses);
        await(() -> rows(reloaded).size() == 3);
        // Dates show as month/day/year with no zero padding.
        String date = day.getMonthValue() + "/" + day.getDayOfMonth() + "/" + day.getYear();
        assertEquals(Arrays.asList(date, "12:30 PM"), texts(back, R.id.tvStartDate, R.id.tvStartTime));
        // The summary later reads this location back as street, suite, city, state and zip.
        clickRow(reloaded, "Warehouse");

        // Payment: the cards, gratuity in %, reward points.
        View payment = next(CartPaymentInfoFragment.class).getView();
        RecyclerView cards = payment.findViewById(R.id.rvPayments);
        await(() -> rows(cards).size() == 2);
        assertEquals(Arrays.asList(Arrays.asList("Visa (Jane Miller)"), Arrays.asList("Add New Card")), rows(cards));
        // Before any choice, the reward points field shows Jane's whole balance, 320.
        assertEquals("320", text(payment, R.id.tvRedeemRewardPoints));
        // With no card chosen, Next stays on payment and shows a toast.
        tap(payment, R.id.tvNext);
        assertEquals("Please select a payment card", ShadowToast.getTextOfLatestToast());
        clickRow(cards, "Visa (Jane Miller)");
        tap(payment, R.id.tvGratuityUnit);
        pick(SelectGratuityUnitDialogFragment.class, "%");
        AppFlow.type(payment, R.id.etGratuityAmount, "10");
        tap(payment, R.id.tvRedeemRewardPoints);
        pick(SelectRedeemRewardPointsDialogFragment.class, "100 points ($5.00)");
        // After a choice, the field shows the points to redeem instead of the balance.
        assertEquals("100", text(payment, R.id.tvRedeemRewardPoints));

        // Summary: every section, then the order is placed.
        View summary = next(CartSummaryFragment.class).getView();
        // The $17.15 gratuity is 10% of the $171.50 subtotal. The $221.97 grand total is 171.50 +
        // 25.00 delivery + 17.15 + 13.32 tax − 5.00 for the 100 points. The serving time runs half
        // an hour from 12:30 PM.
        assertEquals(Arrays.asList("Jane Miller", "Jane Miller", date, "12:30 PM - 01:00 PM", "12 Dock Road Bay 3, Springfield, IL 62702",
                        "$171.50", "$25.00", "$17.15", "100", "$13.32", "$221.97", "Jane Miller", "Visa"),
                texts(summary, R.id.tvContactName, R.id.tvBillingName, R.id.tvDeliveryDate, R.id.tvDeliverInfoServingTime,
                        R.id.tvDeliverInfoAddress, R.id.tvTotalSubTotal, R.id.tvTotalDeliveryFee, R.id.tvTotalGratuity,
                        R.id.tvTotalRewardPoints, R.id.tvTax, R.id.tvTotalGrandTotal, R.id.tvPaymentInfoName, R.id.tvPaymentInfoCardType));
        RecyclerView contents = summary.findViewById(R.id.rvOrderContent);
        await(() -> rows(contents).size() == 2);
        assertEquals("Hot Breakfast", rows(contents).get(0).get(0));
        // Placing the order brings up an alert. Its OK returns to the menu tab with the order
        // cleared: no badge count, order id 0 in LocalStore, and an empty cart.
        tap(summary, R.id.tvPlaceOrder);
        assertEquals("Your order has been placed successfully.", AppFlow.alertMessage(main));
        tap(AppFlow.dialog(main, AlertDialogFragment.class).getView(), R.id.tvOk);
        AppFlow.waitForScreen(main, MenuItemsFragment.class);
        assertEquals(Constants.TAB_MENU_ITEMS, tabs().getSelectedTabPosition());
        assertEquals(View.GONE, badge().findViewById(R.id.tvCounter).getVisibility());
        assertEquals(0, LocalStore.getInstance().getUserInfo(main).getOrderId());
        assertEquals(View.VISIBLE, openCart().findViewById(R.id.rlNoItemsFound).getVisibility());
    }

    @Test
    public void quickCheckoutGoesStraightToDeliveryWithContactAndBillingCopied() {
        quickCheckout();
        // Quick checkout leaves three back-stack entries, so ibLeft walks back through billing and
        // then contact.
        assertEquals(3, main.getSupportFragmentManager().getBackStackEntryCount());
        tap(R.id.ibLeft);
        View billing = AppFlow.waitForScreen(main, CartBillingInfoFragment.class).getView();
        // Billing holds the account's billing contact rather than Jane's name, which the contact
        // step shows.
        assertEquals(Arrays.asList("Accounts Payable", "ap@example.com"), texts(billing, R.id.etName, R.id.etEmail));
        tap(R.id.ibLeft);
        View contact = AppFlow.waitForScreen(main, CartContactInfoFragment.class).getView();
        assertEquals(Arrays.asList("Jane Miller", "Search engine"), texts(contact, R.id.etFirstName, R.id.tvHowHear));
    }

    @Test
    public void deliveryTakesOnlyTimesInHoursAndNoPastDates() {
        View view = quickCheckout().getView();
        // One minute outside each end of the 5:00 AM to 7:00 PM window is refused, with a toast,
        // and the field stays empty.
        int[][] refused = {{4, 59}, {19, 1}};
        for (int[] time : refused) {
            pickTime(time[0], time[1]);
            assertEquals("Please choose a time between 5:00 AM and 7:00 PM", ShadowToast.getTextOfLatestToast());
            assertEquals("", text(view, R.id.tvStartTime));
        }
        // Both ends of the window are accepted and shown in 12-hour form with zero-padded hours.
        // Each pick overwrites the last, so the field ends at 07:00 PM.
        String[][] accepted = {{"5", "0", "05:00 AM"}, {"12", "0", "12:00 PM"}, {"19", "0", "07:00 PM"}};
        for (String[] time : accepted) {
            pickTime(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
            assertEquals(time[2], text(view, R.id.tvStartTime));
        }
        // The picker reopens on the time shown, AM/PM included.
        tap(view, R.id.tvStartTime);
        // Robolectric's latest dialog is the time picker this tap just opened. It holds 19:00,
        // which shows the PM of 07:00 PM was kept.
        ShadowTimePickerDialog reopened = shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList(19, 0), Arrays.asList(reopened.getHourOfDay(), reopened.getMinute()));
        // Dismissing without choosing leaves the shown time at 07:00 PM.
        ShadowDialog.getLatestDialog().dismiss();

        // Yesterday is refused with a toast, and the date field stays empty.
        pickDate(LocalDate.now().minusDays(1));
        assertEquals("Previous date can't be selected.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(view, R.id.tvStartDate));
        LocalDate today = LocalDate.now();
        pickDate(today);
        // Today is kept but warned about: the 4-hour-notice alert shows, and after OK the field
        // reads today's date.
        assertEquals("Orders need at least 4 hours' notice. Please choose a later delivery time.", AppFlow.alertMessage(main));
        tap(AppFlow.dialog(main, AlertDialogFragment.class).getView(), R.id.tvOk);
        assertEquals(today.getMonthValue() + "/" + today.getDayOfMonth() + "/" + today.getYear(), text(view, R.id.tvStartDate));
        // Today, a time already gone is refused, also after a past date was refused.
        pickTime(5, 0);
        pickDate(LocalDate.now().minusDays(1));
        tap(view, R.id.tvNext);
        assertEquals(LocalTime.now().isAfter(LocalTime.of(5, 0)),
                "Previous date and time can't be selected.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paymentChecksCardGratuityAndRewardPoints() {
        quickCheckout();
        // Two days ahead at 9:00 passes the delivery checks, so Next reaches payment.
        pickDate(LocalDate.now().plusDays(2));
        pickTime(9, 0);
        View view = next(CartPaymentInfoFragment.class).getView();
        await(() -> rows(view.findViewById(R.id.rvPayments)).size() == 2);
        // Payment opens with a 10% gratuity preset and the reward points row visible.
        assertEquals(Arrays.asList("%", "10"), texts(view, R.id.tvGratuityUnit, R.id.etGratuityAmount));
        assertEquals(View.VISIBLE, view.findViewById(R.id.llRedeemRewardPoints).getVisibility());
        // Add New Card opens the card form, and ibLeft returns to payment.
        clickRow(view.findViewById(R.id.rvPayments), "Add New Card");
        AppFlow.waitForScreen(main, AddEditPaymentInfoFragment.class);
        tap(R.id.ibLeft);
        AppFlow.waitForScreen(main, CartPaymentInfoFragment.class);

        // The Other payment type hides the card list, and Credit Card shows it again.
        tap(R.id.rbOther);
        assertEquals(View.GONE, screen().findViewById(R.id.rvPayments).getVisibility());
        tap(R.id.rbCreditCard);
        assertEquals(View.VISIBLE, screen().findViewById(R.id.rvPayments).getVisibility());

        // "Other", gratuity in $ left empty: Yes stays, No goes on with none.
        tap(R.id.rbOther);
        tap(R.id.tvGratuityUnit);
        // The unit picker lists $ and % in that order.
        RecyclerView units = AppFlow.waitForDialog(main, SelectGratuityUnitDialogFragment.class).findViewById(R.id.rvGratuityUnits);
        await(() -> rows(units).size() == 2);
        assertEquals(Arrays.asList(Arrays.asList("$"), Arrays.asList("%")), rows(units));
        clickRow(units, "$");
        // With the unit in $ and the amount empty, Next asks whether to add a gratuity.
        AppFlow.type(screen(), R.id.etGratuityAmount, "");
        tap(R.id.tvNext);
        View question = AppFlow.waitForDialog(main, YesNoDialogFragment.class);
        assertEquals("Would you like to add a gratuity?", text(question, R.id.tvMessage));
        // Answering Yes keeps the user on payment to enter an amount.
        tap(question, R.id.tvYes);
        assertTrue(AppFlow.screen(main) instanceof CartPaymentInfoFragment);
        tap(R.id.tvRedeemRewardPoints);
        pick(SelectRedeemRewardPointsDialogFragment.class, "250 points ($12.50)");
        tap(R.id.tvNext);
        // Answering No goes on to the summary with a $0.00 gratuity and Other as the payment type.
        tap(AppFlow.waitForDialog(main, YesNoDialogFragment.class), R.id.tvNo);
        View summary = AppFlow.waitForScreen(main, CartSummaryFragment.class).getView();
        assertEquals(Arrays.asList("$0.00", "250", "Other"), texts(summary, R.id.tvTotalGratuity, R.id.tvTotalRewardPoints, R.id.tvPaymentInfoCardType));
        // The 250 redeemed points have come off the stored balance of 320, leaving 70, by the time
        // the summary shows.
        assertEquals(320 - 250, LocalStore.getInstance().getUserInfo(main).getRewardPointBalance());
    }

    @Test
    public void rewardPointsPickerRecreatedWithTheScreenCloses() {
        quickCheckout();
        pickDate(LocalDate.now().plusDays(2));
        pickTime(9, 0);
        next(CartPaymentInfoFragment.class);
        tap(R.id.tvRedeemRewardPoints);
        // The reward points picker is open when the activity is recreated.
        AppFlow.waitForDialog(main, SelectRedeemRewardPointsDialogFragment.class);
        // recreate returns the controller of the new instance, and main switches to it for the
        // checks that follow.
        main = (MainActivity) Host.ACTIVITIES.get(Host.ACTIVITIES.size() - 1).recreate().get();
        AppFlow.waitForMenu(main);
        // The picker does not come back with the recreated activity.
        assertEquals(null, AppFlow.dialog(main, SelectRedeemRewardPointsDialogFragment.class));
    }

    @Test
    public void summaryEditLinksAndStepBarReturnToEachStep() {
        quickCheckout();
        pickDate(LocalDate.now().plusDays(2));
        pickTime(9, 0);
        next(CartPaymentInfoFragment.class);
        next(CartSummaryFragment.class);
        // The steps are listed in checkout order, so the edit link at index i must land on
        // steps[i].
        List<Class<? extends Fragment>> steps = Arrays.asList(CartContactInfoFragment.class, CartBillingInfoFragment.class,
                CartDeliveryInfoFragment.class, CartPaymentInfoFragment.class, CartSummaryFragment.class);
        int[] links = {R.id.tvContactEditInfo, R.id.tvBillingEditInfo, R.id.tvDeliveryEditInfo, R.id.tvPaymentEditInfo};
        for (int step = 0; step < links.length; step++) {
            tap(links[step]);
            AppFlow.waitForScreen(main, steps.get(step));
            // Each edit link leaves step + 1 back-stack entries, for example 1 for contact and 4
            // for payment, so the link pops back instead of pushing a new step.
            assertEquals(step + 1, main.getSupportFragmentManager().getBackStackEntryCount());
            // Pressing Next through the later steps rebuilds the stack up to the summary before
            // the next link is tried.
            for (int later = step + 1; later < steps.size(); later++) {
                next(steps.get(later));
            }
        }
        // The step bar works the same way: tvPayment returns to payment, and tvCart leaves
        // checkout with an empty back stack.
        tap(R.id.tvPayment);
        AppFlow.waitForScreen(main, CartPaymentInfoFragment.class);
        tap(R.id.tvCart);
        AppFlow.waitForScreen(main, MyCartFragment.class);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void orderPlacedWhileTheAppIsAwayShowsOnReturn() {
        quickCheckout();
        pickDate(LocalDate.now().plusDays(2));
        pickTime(9, 0);
        next(CartPaymentInfoFragment.class);
        next(CartSummaryFragment.class);
        // The place-order tap comes just before the activity goes to the background, so the
        // server's reply arrives while it is stopped. The alert must still show once it resumes.
        AppFlow.away(() -> screen().findViewById(R.id.tvPlaceOrder).performClick());
        assertEquals("Your order has been placed successfully.", AppFlow.alertMessage(main));
    }

    @Test
    public void cartShowsEachErrorInTurn() {
        add(BREAKFAST, "Package", 10);
        RecyclerView rows = openCart().findViewById(R.id.rvMyCart);
        await(() -> rows.getChildCount() == 1);
        // With the server stopped, every quantity submit fails.
        Host.stopServer();
        // There are two attempts, so a second failure must raise its own alert after OK has closed
        // the first one.
        for (int attempt = 0; attempt < 2; attempt++) {
            ((EditText) rows.getChildAt(0).findViewById(R.id.etQuantity)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertFalse(AppFlow.alertMessage(main).isEmpty());
            tap(AppFlow.dialog(main, AlertDialogFragment.class).getView(), R.id.tvOk);
            // The alert must be gone before the next attempt, so that the next alertMessage finds
            // a new one.
            assertTrue(Host.pumpUntil(() -> AppFlow.dialog(main, AlertDialogFragment.class) == null));
        }
    }

    public static class Added {
        AddItemToOrderResponse reply;

        @Subscribe
        public void on(AddItemToOrderResponse reply) {
            this.reply = reply;
        }
    }

    /** Adds an item to the signed-in user's cart as the menu screens do, and stores the order. */
    private void add(long itemId, String type, int quantity) {
        // The order, franchise and customer ids come from the stored user, so each item joins that
        // user's current order.
        UserInfo user = LocalStore.getInstance().getUserInfo(main);
        AddItemToCartRequest request = new AddItemToCartRequest();
        request.setOrderId(user.getOrderId());
        request.setItemId(itemId);
        request.setItemType(type);
        request.setFranchiseId(user.getFranchiseId());
        request.setCustomerId(user.getCustomerId());
        request.setQuantity(quantity);
        Added added = new Added();
        // Registering before the call makes sure a reply posted during the call is not missed.
        EventBus.getDefault().register(added);
        ApiController.getInstance(main).addItemToOrderProcess(request);
        await(() -> added.reply != null);
        EventBus.getDefault().unregister(added);
        // The reply's order id and item count are stored back, so the cart screen and its badge
        // see this order and a later add reuses the same order id.
        user.setOrderId(added.reply.getOrderId());
        user.setNumberOfItemsInCart(added.reply.getNumberOfItemsInCart());
        LocalStore.getInstance().setUserInfo(main, user);
    }

    /** Opens the cart tab (leaving it first) and waits for its reply. */
    private View openCart() {
        // Selecting the tab that is already selected would not be a change, so the menu tab is
        // shown first.
        if (tabs().getSelectedTabPosition() == Constants.TAB_CART) {
            main.setTab(Constants.TAB_MENU_ITEMS);
            AppFlow.waitForScreen(main, MenuItemsFragment.class);
        }
        main.setTab(Constants.TAB_CART);
        View cart = AppFlow.waitForScreen(main, MyCartFragment.class).getView();
        // The loader hides once the cart's reply is bound, so callers read the final rows and
        // totals.
        await(() -> !cart.findViewById(R.id.pbLoader).isShown());
        return cart;
    }

    /** A cart with a drink in it, taken through quick checkout to the delivery step. */
    private CartDeliveryInfoFragment quickCheckout() {
        add(BREAKFAST, "Package", 10);
        add(COFFEE, "Item", 1);
        // The check here confirms that quick checkout is offered for this cart before it is
        // tapped.
        assertEquals(View.VISIBLE, openCart().findViewById(R.id.tvQuickCheckOut).getVisibility());
        tap(R.id.tvQuickCheckOut);
        return AppFlow.waitForScreen(main, CartDeliveryInfoFragment.class);
    }

    private <T extends Fragment> T next(Class<T> step) {
        // On the payment step, the test waits until the card list has rows before pressing Next.
        if (AppFlow.screen(main) instanceof CartPaymentInfoFragment) {
            await(() -> ((RecyclerView) screen().findViewById(R.id.rvPayments)).getChildCount() > 0);
        }
        tap(R.id.tvNext);
        return AppFlow.waitForScreen(main, step);
    }

    private void pickDate(LocalDate date) {
        tap(R.id.tvStartDate);
        // The date picker is a DatePickerFragment found by its tag. It may appear only after the
        // tap's pumping, so the test waits for it.
        await(() -> main.getSupportFragmentManager().findFragmentByTag(DatePickerFragment.TAG) != null);
        DialogFragment picker = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(DatePickerFragment.TAG);
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // DatePickerDialog months count from zero, so LocalDate month 3 is passed as 2.
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        AppFlow.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // Waiting for the picker to leave means the chosen date has reached the screen before the
        // caller checks it.
        await(() -> !picker.isAdded());
    }

    private void pickTime(int hour, int minute) {
        tap(R.id.tvStartTime);
        // The time picker is a plain dialog, taken as Robolectric's latest one. The tap has
        // already pumped, so the picker is open by now.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        // No wait follows because the click's own pumping settles the result; the toast and field
        // checks right after depend on that.
        AppFlow.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private void pick(Class<? extends DialogFragment> picker, String text) {
        View dialog = AppFlow.waitForDialog(main, picker);
        // Each picker shows exactly one of these lists, and the row is clicked in whichever list
        // the dialog holds. If none matches, nothing is clicked and the wait below fails.
        for (int id : new int[]{R.id.rvStates, R.id.rvHowHearAboutUs, R.id.rvGratuityUnits, R.id.rvRedeemRewardPoints}) {
            if (dialog.findViewById(id) != null) {
                clickRow(dialog.findViewById(id), text);
            }
        }
        // Choosing a row closes the picker.
        assertTrue(Host.pumpUntil(() -> AppFlow.dialog(main, picker) == null));
    }

    private static void clickRow(RecyclerView list, String text) {
        await(() -> {
            // Only rows laid out right now are searched, and the list is never scrolled. The class
            // runs at h1200dp height, which gives these lists room.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (Host.texts(list.getChildAt(i)).contains(text)) {
                    // The click happens inside the wait and returns true, so await stops and never
                    // clicks twice.
                    AppFlow.click(list.getChildAt(i));
                    return true;
                }
            }
            return false;
        });
    }

    private static List<List<String>> rows(RecyclerView list) {
        // Builds one text list per laid-out row, taken from Host.texts in child order.
        return IntStream.range(0, list.getChildCount()).mapToObj(i -> Host.texts(list.getChildAt(i))).collect(Collectors.toList());
    }

    /** Pumps until the condition holds, letting the clock run so that layout passes happen. */
    private static void await(Callable<Boolean> condition) {
        assertTrue(Host.pumpUntil(() -> {
            // Advancing the looper clock 20 ms each pass runs delayed posts and layout passes. The
            // assertion fails when Host.pumpUntil returns false.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        }));
    }

    private View screen() {
        // Returns the view of the fragment now in the container; tap(int) looks up its ids here.
        return AppFlow.screen(main).getView();
    }

    private void tap(int id) {
        tap(screen(), id);
    }

    private static void tap(View root, int id) {
        AppFlow.click(root.findViewById(id));
    }

    private TabLayout tabs() {
        return main.findViewById(R.id.tlTabs);
    }

    private View badge() {
        // The cart tab's custom view holds the tvCounter badge.
        return tabs().getTabAt(Constants.TAB_CART).getCustomView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root, int... ids) {
        return Arrays.stream(ids).mapToObj(id -> text(root, id)).collect(Collectors.toList());
    }
}
