/*
 * Checks the orders tab end to end: the paged order list, an order's menu and invoice, reordering
 * into the cart, and how the screens treat unknown orders, stale taps and replies that arrive
 * while the app is away. Tests that need more than the seed order first call
 * placeCopiesOfSeedOrder, which runs the app's own ApiController calls in a fixed order and waits
 * for each EventBus reply before the next, so the server holds the extra orders before sign-in.
 * openOrders and openMenuOfFirstOrder then select the tab and wait until rows are laid out,
 * because lookups by position only work after that.
 */
package com.brasanor.corporatecaterers;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brasanor.corporatecaterers.cart.fragment.MyCartFragment;
import com.brasanor.corporatecaterers.controller.ApiController;
import com.brasanor.corporatecaterers.dialogfragments.AlertDialogFragment;
import com.brasanor.corporatecaterers.main.MainActivity;
import com.brasanor.corporatecaterers.model.request.QuickCheckOutRequest;
import com.brasanor.corporatecaterers.model.request.UpdateOrderDeliveryInfoRequest;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.order.fragments.InvoiceFragment;
import com.brasanor.corporatecaterers.order.fragments.MyOrderFragment;
import com.brasanor.corporatecaterers.order.fragments.OrderDetailsFragment;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.LocalStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static com.brasanor.corporatecaterers.AppFlow.JANE;
import static com.brasanor.corporatecaterers.AppFlow.JANE_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of the orders tab: the order list in pages, an order's menu, its invoice,
 * and a reorder; then the rules and error paths they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /** The seed data's placed order of jane@example.com. */
    private static final long SEED_ORDER = 900;

    /**
     * Host.server() supplies the server each test talks to, including the seed order and its
     * invoice page.
     */
    @Rule
    public final TestRule server = Host.server();

    @Test
    public void myOrdersShowsEachOrderAndLoadsTheNextPageAtTheEnd() {
        // Ten copies plus the seed order give 11 orders: a full first page of 10 and one more on
        // page 2.
        placeCopiesOfSeedOrder(10);
        MainActivity main = AppFlow.signIn(JANE, JANE_PASSWORD);
        RecyclerView list = openOrders(main);
        assertEquals(10, list.getAdapter().getItemCount());
        // An order whose location is gone has no address: the recycled row that shows it keeps none.
        ((MyOrderFragment) AppFlow.screen(main)).getOrderList().get(9).setAddress("");

        scrollToEnd(list);
        // The first scroll asks for page 2; the second lays the new eleventh row out so it can be
        // found by position.
        assertTrue(Host.pumpUntil(() -> list.getAdapter().getItemCount() == 11));
        scrollToEnd(list);
        assertEquals("", ((TextView) list.getLayoutManager().findViewByPosition(9).findViewById(R.id.tvAddress)).getText().toString());
        List<String> last = Host.texts(list.getLayoutManager().findViewByPosition(10));
        // The last row is the seed order; its texts run company, invoice number, address, then
        // delivery date and time.
        assertEquals("Acme Widgets", last.get(0));
        assertEquals("50001", last.get(1));
        assertTrue(last.get(2), last.get(2).contains("500 Market Street"));
        assertEquals("11/3/2026 08:00 AM", last.get(3));
    }

    @Test
    public void viewMenuShowsTheOrdersItemsUnderItsInvoiceNumber() {
        MainActivity main = AppFlow.signIn(JANE, JANE_PASSWORD);
        View details = openMenuOfFirstOrder(main).getView();
        List<String> texts = Host.texts(details);
        // The heading is the order_detail string followed directly by the invoice number, with
        // nothing between them.
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.order_detail) + 50001));
        assertTrue(texts.toString(), texts.contains("Continental Breakfast (20)"));
        assertTrue(texts.toString(), texts.contains("Muffins, Yogurt Parfait"));
    }

    @Test
    public void viewInvoiceShowsTheOrdersInvoicePage() {
        MainActivity main = AppFlow.signIn(JANE, JANE_PASSWORD);
        openMenuOfFirstOrder(main);
        AppFlow.click(main, R.id.tvViewInvoice);
        InvoiceFragment invoice = AppFlow.waitForScreen(main, InvoiceFragment.class);
        WebView page = (WebView) invoice.getView().findViewById(R.id.wvPage);
        // The invoice page is the server URL plus "Invoice/" and the order id, not the invoice
        // number shown on screen.
        String url = System.getProperty(Host.SERVER_URL_PROPERTY) + "Invoice/" + SEED_ORDER;
        // The page is loaded only after the screen's own request completes, hence the wait.
        assertTrue(Host.pumpUntil(() -> url.equals(shadowOf(page).getLastLoadedUrl())));
    }

    @Test
    public void reorderMakesACartOfTheOrderAndShowsIt() {
        MainActivity main = AppFlow.signIn(JANE, JANE_PASSWORD);
        RecyclerView list = openOrders(main);
        AppFlow.click(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvReOrder));
        MyCartFragment cart = AppFlow.waitForScreen(main, MyCartFragment.class);
        // Reorder moves to the cart tab and stores the new cart's order id in LocalStore.
        assertEquals(Constants.TAB_CART, ((TabLayout) main.findViewById(R.id.tlTabs)).getSelectedTabPosition());
        assertTrue(LocalStore.getInstance().getUserInfo(main).getOrderId() > 0);
        assertTrue(Host.pumpUntil(() -> Host.texts(cart.getView()).contains("Continental Breakfast")));
    }

    @Test
    public void pagingAsksForTheNextPageOnlyAfterAPageAddedRows() {
        // Four copies plus the seed make 5 orders, which fit in the first page, so page 2 comes
        // back empty.
        placeCopiesOfSeedOrder(4);
        MainActivity main = AppFlow.signIn(JANE, JANE_PASSWORD);
        RecyclerView list = openOrders(main);
        View moreLoader = main.findViewById(R.id.pbLoaderMore);
        list.scrollBy(0, 100_000);
        assertEquals("page 2 asked", View.VISIBLE, moreLoader.getVisibility());
        assertTrue(Host.pumpUntil(() -> moreLoader.getVisibility() == View.GONE));
        assertEquals(5, list.getAdapter().getItemCount());
        // Scrolling up a little and back down reaches the end again; the loader staying gone shows
        // that the empty page stopped further requests.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100_000);
        assertEquals("nothing asked after an empty page", View.GONE, moreLoader.getVisibility());
    }

    @Test
    public void backFromInvoiceAndMenuShowsTheKeptRowsWithoutFetchingAgain() {
        MainActivity main = AppFlow.signIn(JANE, JANE_PASSWORD);
        OrderDetailsFragment details = openMenuOfFirstOrder(main);
        AppFlow.click(main, R.id.tvViewInvoice);
        AppFlow.waitForScreen(main, InvoiceFragment.class);
        AppFlow.click(main, R.id.ibLeft);
        // Back returns the same OrderDetailsFragment instance, and each list still holds one row
        // rather than a second copy from a new fetch.
        assertEquals(details, AppFlow.waitForScreen(main, OrderDetailsFragment.class));
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rvMenuItems);
        assertTrue(Host.pumpUntil(() -> menu.getChildCount() > 0));
        assertEquals(1, menu.getAdapter().getItemCount());
        AppFlow.click(main, R.id.ibLeft);
        AppFlow.waitForScreen(main, MyOrderFragment.class);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvMyOrder);
        assertTrue(Host.pumpUntil(() -> list.getChildCount() > 0));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void anOrderTheServerDoesNotKnowGetsTheServersMessageOnEachScreen() {
        MainActivity main = AppFlow.signIn(JANE, JANE_PASSWORD);
        RecyclerView list = openOrders(main);
        // The listed order as one the server no longer knows.
        ((MyOrderFragment) AppFlow.screen(main)).getOrderList().get(0).setOrderId(4242);
        String unknown = "Order 4242 was not found.";

        AppFlow.click(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvReOrder));
        // A failed reorder keeps the user on the orders list and leaves order id 0 in LocalStore.
        assertEquals(unknown, closeAlert(main));
        assertTrue(AppFlow.screen(main) instanceof MyOrderFragment);
        assertEquals(0, LocalStore.getInstance().getUserInfo(main).getOrderId());

        AppFlow.click(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvViewMenu));
        AppFlow.waitForScreen(main, OrderDetailsFragment.class);
        assertEquals(unknown, closeAlert(main));
        AppFlow.click(main, R.id.tvViewInvoice);
        InvoiceFragment invoice = AppFlow.waitForScreen(main, InvoiceFragment.class);
        // The invoice screen shows the same server message, hides its loader and loads no page.
        assertEquals(unknown, closeAlert(main));
        assertEquals(View.GONE, invoice.getView().findViewById(R.id.pbLoader).getVisibility());
        assertNull(shadowOf((WebView) invoice.getView().findViewById(R.id.wvPage)).getLastLoadedUrl());
    }

    @Test
    public void aTapOnARowWhoseDataIsPendingAnUpdateIsIgnored() {
        MainActivity main = AppFlow.signIn(JANE, JANE_PASSWORD);
        RecyclerView list = openOrders(main);
        View viewMenu = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvViewMenu);
        // notifyDataSetChanged leaves the held row's adapter position pending until the next
        // layout, so a tap on it in that window must do nothing.
        list.getAdapter().notifyDataSetChanged();
        viewMenu.performClick();
        // An always-true condition only lets queued main-thread work run before the screen is
        // checked.
        Host.pumpUntil(() -> true);
        assertTrue(AppFlow.screen(main) instanceof MyOrderFragment);
    }

    @Test
    public void theOrdersTheMenuAndTheInvoiceThatCameWhileTheAppWasAwayShowOnReturn() {
        MainActivity main = AppFlow.signIn(JANE, JANE_PASSWORD);
        // Selecting the orders tab while away means the first page arrives away; openOrders then
        // finds its rows on return.
        AppFlow.away(() -> ((TabLayout) main.findViewById(R.id.tlTabs)).getTabAt(Constants.TAB_MY_ORDERS).select());
        RecyclerView list = openOrders(main);
        AppFlow.away(() -> list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvViewMenu).performClick());
        View details = AppFlow.waitForScreen(main, OrderDetailsFragment.class).getView();
        assertTrue(Host.pumpUntil(() -> Host.texts(details).contains("Continental Breakfast (20)")));
        // The details loader ends INVISIBLE, not GONE, once the menu has arrived.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.pbLoader).getVisibility());
        AppFlow.away(() -> main.findViewById(R.id.tvViewInvoice).performClick());
        WebView page = AppFlow.waitForScreen(main, InvoiceFragment.class).getView().findViewById(R.id.wvPage);
        // No wait here: the invoice request finished while away, so the page is already loaded on
        // return.
        assertEquals(System.getProperty(Host.SERVER_URL_PROPERTY) + "Invoice/" + SEED_ORDER, shadowOf(page).getLastLoadedUrl());
    }

    /** Waits for the alert, taps its button, and returns its message. */
    private static String closeAlert(MainActivity main) {
        // The message is read before the tap, while the dialog is still shown.
        String message = AppFlow.alertMessage(main);
        AppFlow.click(AppFlow.dialog(main, AlertDialogFragment.class).getView().findViewById(R.id.tvOk));
        // Waiting for the dialog to go keeps the next closeAlert from reading this same alert.
        assertTrue(Host.pumpUntil(() -> AppFlow.dialog(main, AlertDialogFragment.class) == null));
        return message;
    }

    private static RecyclerView openOrders(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tlTabs);
        assertTrue(Host.pumpUntil(() -> tabs.getTabCount() == Constants.TAB_COUNT));
        tabs.getTabAt(Constants.TAB_MY_ORDERS).select();
        MyOrderFragment orders = AppFlow.waitForScreen(main, MyOrderFragment.class);
        RecyclerView list = (RecyclerView) orders.getView().findViewById(R.id.rvMyOrder);
        // Rows exist only after the first page's reply and a layout pass, so the wait covers both.
        assertTrue(Host.pumpUntil(() -> list.getChildCount() > 0));
        return list;
    }

    private static OrderDetailsFragment openMenuOfFirstOrder(MainActivity main) {
        RecyclerView list = openOrders(main);
        // Position 0 is the first laid-out row; the account must have at least one order.
        AppFlow.click(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvViewMenu));
        OrderDetailsFragment details = AppFlow.waitForScreen(main, OrderDetailsFragment.class);
        RecyclerView menu = (RecyclerView) details.getView().findViewById(R.id.rvMenuItems);
        assertTrue(Host.pumpUntil(() -> menu.getChildCount() > 0));
        return details;
    }

    private static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100_000);
        // An always-true condition lets the scroll's queued work, such as a page request, run.
        Host.pumpUntil(() -> true);
    }

    /** Places copies of the seed order through the app's own calls: reorder, quick checkout, delivery, place. */
    private static void placeCopiesOfSeedOrder(int count) {
        ApiController api = ApiController.getInstance(RuntimeEnvironment.getApplication());
        // The delivery date is a week ahead in M/d/yyyy form, so every copy's date is in the
        // future whenever the test runs.
        String date = LocalDate.now().plusDays(7).format(DateTimeFormatter.ofPattern("M/d/yyyy"));
        for (int i = 0; i < count; i++) {
            // Reorder answers with a CartDetailResponse whose order id is the new cart; each later
            // step refers to that id, so the four calls must run in this order.
            long cartId = ((CartDetailResponse) reply(() -> api.reOrderProcess(SEED_ORDER))).getOrderId();
            QuickCheckOutRequest quick = new QuickCheckOutRequest();
            quick.setOrderId(cartId);
            quick.setQuickCheckoutOrderId(SEED_ORDER);
            quick.setComments("");
            reply(() -> api.quickCheckOutProcess(quick));
            UpdateOrderDeliveryInfoRequest delivery = new UpdateOrderDeliveryInfoRequest();
            delivery.setOrderId(cartId);
            delivery.setDeliveryDate(date);
            delivery.setDeliveryTime("10:00 AM");
            delivery.setDeliveryLocationId(1);
            reply(() -> api.updateOrderDeliveryInfoProcess(delivery));
            reply(() -> api.placeOrderProcess(cartId));
        }
    }

    private static Object reply(Runnable call) {
        Replies replies = new Replies();
        // The subscriber is registered before the call, so a reply posted during run() is not
        // missed.
        EventBus.getDefault().register(replies);
        call.run();
        assertTrue(Host.pumpUntil(() -> !replies.got.isEmpty()));
        EventBus.getDefault().unregister(replies);
        // Replies takes every event type, so the first event posted after the call counts as its
        // reply; a String is taken as the server's refusal text.
        Object got = replies.got.get(0);
        assertTrue("server refused: " + got, !(got instanceof String));
        return got;
    }

    /** Catches what the controller posts on the bus. */
    public static class Replies {
        /**
         * Filled on the main looper while reply() pumps; only the first element is used.
         */
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onEvent(Object event) {
            got.add(event);
        }
    }
}
