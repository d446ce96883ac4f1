/*
 * Exercises the menu tab end to end against the stub server. Each test signs in through AppFlow,
 * waits for the menu list, drives views by clicking, typing and scrolling, then checks what the
 * list, dialogs, toasts and the server's cart show. The field main holds the current test's
 * activity, set by openMenu, and every helper below reads it. Lists are read by binding fresh
 * holders through their adapters, so rows off screen count too. Waits go through Host.pumpUntil so
 * replies have landed before the asserts.
 */
package com.brasanor.corporatecaterers;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brasanor.corporatecaterers.home.dialogfragments.CategoryFilterDialogFragment;
import com.brasanor.corporatecaterers.home.fragments.MenuItemsFragment;
import com.brasanor.corporatecaterers.home.fragments.MenuItemsListFragment;
import com.brasanor.corporatecaterers.home.fragments.PackageDetailFragment;
import com.brasanor.corporatecaterers.home.fragments.PackageItemsFragment;
import com.brasanor.corporatecaterers.home.fragments.PackageSwappableItemsFragment;
import com.brasanor.corporatecaterers.main.MainActivity;
import com.brasanor.corporatecaterers.model.response.CartDetailResponse;
import com.brasanor.corporatecaterers.model.response.CartItemDetail;
import com.brasanor.corporatecaterers.network.ServiceGenerator;
import com.brasanor.corporatecaterers.util.Constants;
import com.brasanor.corporatecaterers.util.LocalStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brasanor.corporatecaterers.AppFlow.click;
import static com.brasanor.corporatecaterers.AppFlow.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the menu tab: browse, item detail, package options, add to cart. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * Rows of the unfiltered first page in adapter order: a section's title and subtitle, then
     * each item's name and price.
     */
    private static final List<String> ALL_PAGE_1 = Arrays.asList("Breakfast Packages", "Served warm, set up on site",
            "Hot Breakfast", "$14.95 / Guest", "Continental Breakfast", "$9.95 / Guest", "Lunch Packages", "Boxed or buffet",
            "Wrap Lunch", "$16.50 / Guest", "Sandwich Lunch", "$15.25 / Guest", "Beverages", "Hot and cold drinks",
            "Coffee Box", "$22.00 / Each", "Bottled Water", "$1.50 / Each");

    /**
     * Null until openMenu or a recreation sets it; openDetail uses null to decide whether to sign
     * in first.
     */
    private MainActivity main;

    /**
     * Each test gets a fresh stub server and emptied app singletons, so no signed-in user or cart
     * leaks between tests.
     */
    @Rule
    public final TestRule server = Host.server();

    @Test
    public void browseShowsGroupTabsAndMenusNarrowedBySearchAndTab() {
        openMenu();
        TabLayout groups = main.findViewById(R.id.tlMenuGroups);
        assertEquals(Arrays.asList("All", "Breakfast", "Lunch", "Drinks"), Host.texts(groups));
        assertEquals(ALL_PAGE_1, rows());
        RecyclerView rv = main.findViewById(R.id.rvMenuItems);
        TextView name = rv.getChildAt(1).findViewById(R.id.tvPackageName);
        // The item row's name view must use the Lato font, read from the shadow typeface's font
        // description.
        assertEquals("fonts/Lato-Regular.ttf", shadowOf(name.getTypeface()).getFontDescription().getFamilyName());

        search("juice");
        assertRows("Beverages", "Hot and cold drinks", "Orange Juice", "$18.00 / Each");
        // An empty search is set without the Done action, yet search still waits for a new list,
        // so clearing the text alone reloads it.
        search("");
        assertEquals(ALL_PAGE_1, rows());

        // Keeping the current fragment lets waitForList tell when the tab switch has put a new
        // list in place.
        MenuItemsListFragment old = list();
        // Tab index 2 is Lunch, per the labels checked above.
        groups.getTabAt(2).select();
        waitForList(old);
        // The whole first page fits on the screen, so its end is reached at once and page 2 follows.
        assertRows("Lunch Packages", "Boxed or buffet", "Wrap Lunch", "$16.50 / Guest", "Sandwich Lunch", "$15.25 / Guest",
                "Garden Salad Bowl", "$35.00 / Each");
    }

    @Test
    public void tappingAnItemShowsItsDetail() {
        View detail = openDetail("Hot Breakfast");
        assertEquals(Arrays.asList("Hot Breakfast", "Hot Breakfast", "$14.95 / Guest",
                "Scrambled Eggs, Fresh Fruit Salad, Bagels and Cream Cheese", "Minimum quantity: 10", "Options", "Add to Cart"),
                Host.texts(detail));
    }

    @Test
    public void packageOptionsRemoveAndSwapRecipesThenAddToCart() throws Exception {
        openDetail("Hot Breakfast");
        // The quantity typed here is checked below to have carried over to the options screen.
        AppFlow.type(main, R.id.etQuantity, "12");
        click(main, R.id.tvOptions);
        PackageItemsFragment options = waitForScreen(main, PackageItemsFragment.class);
        RecyclerView recipes = options.getView().findViewById(R.id.rvPackages);
        assertEquals(Arrays.asList("Scrambled Eggs", "Fresh Fruit Salad", "Bagels and Cream Cheese"), Host.texts(recipes));
        assertEquals("12", text(R.id.etQuantity));

        // Closing the second recipe removes it from the package, leaving two rows.
        click(recipes.getChildAt(1).findViewById(R.id.imgClose));
        assertEquals(Arrays.asList("Scrambled Eggs", "Bagels and Cream Cheese"), Host.texts(recipes));

        click(recipes.getChildAt(0).findViewById(R.id.imgSwap));
        PackageSwappableItemsFragment swap = waitForScreen(main, PackageSwappableItemsFragment.class);
        RecyclerView swaps = swap.getView().findViewById(R.id.rvPackagesItem);
        // Swap choices arrive from the server, so the wait is for rows before reading them.
        Host.pumpUntil(() -> swaps.getChildCount() > 0);
        assertEquals(Arrays.asList("Tofu Scramble", "Tofu with peppers and onions", "Swap"), Host.texts(swaps));
        click(swaps.getChildAt(0).findViewById(R.id.tvSwap));

        options = waitForScreen(main, PackageItemsFragment.class);
        recipes = options.getView().findViewById(R.id.rvPackages);
        // One idle pass lets the options list bind again after returning from the swap screen.
        Host.pumpUntil(() -> true);
        assertEquals(Arrays.asList("Tofu Scramble", "Bagels and Cream Cheese"), Host.texts(recipes));
        // A recipe already swapped hides its swap button; INVISIBLE keeps its space in the row.
        assertEquals(View.INVISIBLE, recipes.getChildAt(0).findViewById(R.id.imgSwap).getVisibility());

        AppFlow.type(main, R.id.etAdditionalNotes, "No nuts");
        click(main, R.id.tvAddToCart);
        // The cart line holds the chosen recipes joined by <br>, with the notes appended as a last
        // Notes: entry.
        assertAdded(12, "Tofu Scramble<br>Bagels and Cream Cheese<br>Notes: No nuts");
    }

    @Test
    public void addToCartFromDetailSendsQuantityAndShowsBadge() throws Exception {
        openDetail("Continental Breakfast");
        AppFlow.type(main, R.id.etQuantity, "15");
        click(main, R.id.tvAddToCart);
        // Without visiting options, every recipe of the package goes into the cart line.
        assertAdded(15, "Muffins<br>Yogurt Parfait");
    }

    @Test
    public void scrollingToTheEndLoadsNextPagesUntilAnEmptyOne() {
        openMenu();
        RecyclerView rv = main.findViewById(R.id.rvMenuItems);
        View more = main.findViewById(R.id.pbLoaderMore);
        // Reaching the last row starts loading page 2 and shows the footer spinner at once.
        scrollToEnd(rv);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertTrue("page 2", Host.pumpUntil(() -> rv.getAdapter().getItemCount() == 12));
        List<String> rows = rows();
        // Each item gives two texts, name then price, so indexOf("Lunch Packages") - 2 is the last
        // breakfast item's name: page 2 joins rows into existing sections.
        assertEquals("Muffin Platter", rows.get(rows.indexOf("Lunch Packages") - 2));
        assertEquals("Orange Juice", rows.get(rows.size() - 2));

        scrollToEnd(rv);
        // Page 3 comes back empty and hides the spinner; a further scroll asks for nothing more,
        // so the count stays 12.
        assertTrue("page 3", Host.pumpUntil(() -> more.getVisibility() == View.GONE));
        scrollToEnd(rv);
        assertEquals("no page 4", View.GONE, more.getVisibility());
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void filterJoinsCheckedCategoriesAndNoneMeansAllThenUnmatchedSearchShowsToast() {
        openMenu();
        // Checking two categories gives a list unlike the unfiltered page, including Garden Salad
        // Bowl, which page 1 lacks.
        filter("Vegetarian", "Hot");
        assertEquals(Arrays.asList("Breakfast Packages", "Served warm, set up on site", "Hot Breakfast", "$14.95 / Guest",
                "Continental Breakfast", "$9.95 / Guest", "Lunch Packages", "Boxed or buffet", "Garden Salad Bowl",
                "$35.00 / Each", "Beverages", "Hot and cold drinks", "Coffee Box", "$22.00 / Each", "Bottled Water",
                "$1.50 / Each"), rows());
        // Tapping the same boxes again unchecks them, and with none checked the list is the
        // unfiltered page once more.
        filter("Vegetarian", "Hot");
        assertEquals(ALL_PAGE_1, rows());

        // Reset so an older toast cannot satisfy the wait below.
        ShadowToast.reset();
        ((EditText) main.findViewById(R.id.etSearch)).setText("caviar");
        ((EditText) main.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(Host.pumpUntil(() -> "No items match your search".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void addToCartRefusesMissingOrTooSmallQuantityAndOptionsNeedRecipes() {
        openDetail("Coffee Box");
        click(main, R.id.tvOptions);
        // Coffee Box has no recipes, so Options only shows a toast, with no pumping needed, and
        // the detail screen stays.
        assertEquals("No options found", ShadowToast.getTextOfLatestToast());
        click(main, R.id.ibLeft);
        waitForScreen(main, MenuItemsFragment.class);
        // Passing null as old accepts whichever list is showing.
        waitForList(null);

        openDetail("Hot Breakfast");
        click(main, R.id.tvAddToCart);
        // Without typing, the detail screen refuses with the minimum-quantity error; an emptied
        // field below gets the required-field error instead.
        assertEquals("Quantity must not be less than 10", error());
        AppFlow.type(main, R.id.etQuantity, "9");
        click(main, R.id.tvOptions);
        // The 9 carries over to the options screen, whose add to cart checks the same minimum.
        waitForScreen(main, PackageItemsFragment.class);
        click(main, R.id.tvAddToCart);
        assertEquals("Quantity must not be less than 10", error());
        AppFlow.type(main, R.id.etQuantity, "");
        click(main, R.id.tvAddToCart);
        assertEquals("This field is required", error());
        // No add succeeded, so no order id was stored for the user.
        assertEquals(0, LocalStore.getInstance().getUserInfo(main).getOrderId());
    }

    @Test
    public void resultsThatComeWhilePausedShowOnResume() {
        openMenu();
        RecyclerView rv = main.findViewById(R.id.rvMenuItems);
        // The scroll runs inside AppFlow.away; the page-2 wait after it checks that the reply
        // still reaches the list.
        AppFlow.away(() -> scrollToEnd(rv));
        assertTrue("page 2", Host.pumpUntil(() -> rv.getAdapter().getItemCount() == 12));

        // Back to the top so child 1 is the Hot Breakfast row, child 0 being its section header.
        rv.scrollToPosition(0);
        Host.pumpUntil(() -> true);
        AppFlow.away(() -> {
            // executePendingTransactions commits the detail fragment inside the same away block as
            // the click.
            rv.getChildAt(1).performClick();
            main.getSupportFragmentManager().executePendingTransactions();
        });
        assertTrue("detail", Host.pumpUntil(() -> "Hot Breakfast".equals(text(R.id.tvProductName))));
        click(main, R.id.tvOptions);
        PackageItemsFragment options = waitForScreen(main, PackageItemsFragment.class);
        RecyclerView recipes = options.getView().findViewById(R.id.rvPackages);
        assertEquals(Arrays.asList("Scrambled Eggs", "Fresh Fruit Salad", "Bagels and Cream Cheese"), Host.texts(recipes));

        AppFlow.away(() -> recipes.getChildAt(0).findViewById(R.id.imgSwap).performClick());
        RecyclerView swaps = waitForScreen(main, PackageSwappableItemsFragment.class).getView().findViewById(R.id.rvPackagesItem);
        assertTrue("swaps", Host.pumpUntil(() -> swaps.getChildCount() > 0));
        click(swaps.getChildAt(0).findViewById(R.id.tvSwap));
        waitForScreen(main, PackageItemsFragment.class);
        AppFlow.type(main, R.id.etQuantity, "12");
        AppFlow.away(() -> main.findViewById(R.id.tvAddToCart).performClick());
        waitForScreen(main, MenuItemsFragment.class);
    }

    @Test
    public void aFailedPageIsAskedForAgainOnTheNextScroll() {
        openMenu();
        RecyclerView rv = main.findViewById(R.id.rvMenuItems);
        String server = System.getProperty(Host.SERVER_URL_PROPERTY);
        // With down/ appended to the base URL the page request fails, and its error shows in an
        // alert.
        System.setProperty(Host.SERVER_URL_PROPERTY, server + "down/");
        scrollToEnd(rv);
        assertEquals("Unknown request down.", AppFlow.alertMessage(main));
        System.setProperty(Host.SERVER_URL_PROPERTY, server);
        // The failed page counts as not loaded, so the next scroll, with the base URL restored,
        // asks for page 2 again.
        scrollToEnd(rv);
        assertTrue("page 2", Host.pumpUntil(() -> rv.getAdapter().getItemCount() == 12));
    }

    @Test
    public void overLongQuantitiesAreCutToNineDigits() throws Exception {
        openDetail("Hot Breakfast");
        // Eleven digits are typed on both screens; the cart gets 987654321, the first nine digits
        // of the options screen's 98765432109.
        AppFlow.type(main, R.id.etQuantity, "12345678901");
        click(main, R.id.tvOptions);
        waitForScreen(main, PackageItemsFragment.class);
        AppFlow.type(main, R.id.etQuantity, "98765432109");
        click(main, R.id.tvAddToCart);
        assertAdded(987654321, "Scrambled Eggs<br>Fresh Fruit Salad<br>Bagels and Cream Cheese");
    }

    @Test
    public void turningTheScreenOnPackageOptionsKeepsTheAppRunning() {
        openDetail("Hot Breakfast");
        click(main, R.id.tvOptions);
        waitForScreen(main, PackageItemsFragment.class);
        // recreate rebuilds the activity as a configuration change would; the new instance comes
        // back on the menu screen, not the options screen.
        main = (MainActivity) current().recreate().get();
        waitForScreen(main, MenuItemsFragment.class);
    }

    @Test
    public void aRecycledRowShowsNothingOfItsEarlierItem() {
        openMenu();
        // Position 2 is the first section's second item, position 0 being its header, now with an
        // empty name and null price.
        list().getMenuItemList().get(0).getItems().get(1).setName("");
        list().getMenuItemList().get(0).getItems().get(1).setPrice(null);
        // After the row showed Hot Breakfast, binding it to the blanked item must leave no text at
        // all.
        assertEquals(Arrays.asList(), Host.texts(rebound(main.findViewById(R.id.rvMenuItems), 1, 2).itemView));

        filter("Vegetarian");
        click(main, R.id.ibRight);
        View dialog = AppFlow.waitForDialog(main, CategoryFilterDialogFragment.class);
        // A box bound to row 0 and then to row 1 must come out unchecked, so no checked state
        // carries over between rows.
        assertFalse(((CheckBox) rebound(dialog.findViewById(R.id.rvCategories), 0, 1).itemView).isChecked());
    }

    private ActivityController<?> current() {
        // The controller of the activity started last, from the list Host keeps for each test.
        return Host.ACTIVITIES.get(Host.ACTIVITIES.size() - 1);
    }

    /** A row made for the first position and then, as the list recycles it, bound to the second. */
    private static RecyclerView.ViewHolder rebound(RecyclerView rv, int first, int second) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        // The holder is made outside the list's pool with the view type of first, so the second
        // bind reuses it as recycling would.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, second);
        return holder;
    }

    private void openMenu() {
        // Signs in as Jane, then waits for every tab, the menu fragment and its first page; the
        // resulting activity becomes main.
        main = AppFlow.signIn(AppFlow.JANE, AppFlow.JANE_PASSWORD);
        TabLayout tabs = main.findViewById(R.id.tlTabs);
        assertTrue(Host.pumpUntil(() -> tabs.getTabCount() == Constants.TAB_COUNT));
        waitForScreen(main, MenuItemsFragment.class);
        waitForList(null);
    }

    /** From the menu (opened first if need be), the detail screen of the item, once loaded. */
    private View openDetail(String item) {
        if (main == null) {
            openMenu();
        }
        return AppFlow.openItem(main, item).getView();
    }

    private MenuItemsListFragment list() {
        // Search, filter and tab changes replace the list fragment, so it is looked up afresh each
        // time instead of stored.
        return (MenuItemsListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_menu_item_container);
    }

    /** Waits until a list other than old shows its first page. */
    private void waitForList(MenuItemsListFragment old) {
        // A set sectionAdapter is taken as the first page having arrived.
        assertTrue("no list", Host.pumpUntil(() -> list() != old && list() != null && list().sectionAdapter != null));
    }

    private void search(String text) {
        MenuItemsListFragment old = list();
        EditText search = main.findViewById(R.id.etSearch);
        search.setText(text);
        // Only non-empty text is submitted with Done; clearing relies on the text change alone.
        if (!text.isEmpty()) {
            search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        waitForList(old);
    }

    /** Opens the filter dialog, taps the named categories' boxes and saves. */
    private void filter(String... categories) {
        MenuItemsListFragment old = list();
        click(main, R.id.ibRight);
        View dialog = AppFlow.waitForDialog(main, CategoryFilterDialogFragment.class);
        RecyclerView boxes = dialog.findViewById(R.id.rvCategories);
        for (String category : categories) {
            // Only laid-out children are searched, and a name matching none of them is skipped
            // without failing.
            for (int c = 0; c < boxes.getChildCount(); c++) {
                if (((TextView) boxes.getChildAt(c)).getText().toString().equals(category)) {
                    click(boxes.getChildAt(c));
                }
            }
        }
        click(dialog.findViewById(R.id.tvSaveChanges));
        waitForList(old);
    }

    /** Waits for the add-to-cart reply: toast, back on the menu, badge, and the line in the server's cart. */
    private void assertAdded(int quantity, String recipes) throws Exception {
        // The toast wait comes first; after it, the menu screen and a cart badge of 1 are checked.
        assertTrue(Host.pumpUntil(() -> "Item added to cart".equals(ShadowToast.getTextOfLatestToast())));
        waitForScreen(main, MenuItemsFragment.class);
        TabLayout tabs = main.findViewById(R.id.tlTabs);
        assertEquals("1", ((TextView) tabs.getTabAt(Constants.TAB_CART).getCustomView().findViewById(R.id.tvCounter)).getText().toString());
        long orderId = LocalStore.getInstance().getUserInfo(main).getOrderId();
        // Reads the cart synchronously from the stub server through the app's own service, for the
        // order id the add stored.
        CartDetailResponse cart = ServiceGenerator.getService().getCartDetailResponse(orderId).execute().body()
                .getResponse().getDataObject();
        CartItemDetail line = cart.getItemDetails().get(0);
        assertEquals(quantity, line.getQuantity());
        assertEquals(recipes, line.getItemRecipes());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String error() {
        // String.valueOf turns a missing error into the text null, so the equals checks fail with
        // a readable value.
        return String.valueOf(((EditText) main.findViewById(R.id.etQuantity)).getError());
    }

    /** Scrolls the list from its top to its last row, laid out at once as a user's swipe would be. */
    private void scrollToEnd(RecyclerView rv) {
        for (int position : new int[]{0, rv.getAdapter().getItemCount() - 1}) {
            // Each scroll is followed by a measure and layout at the list's current size, so rows
            // are placed without waiting for a frame.
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        }
    }

    /** Waits until the list's rows (its later pages too) show these texts. */
    private void assertRows(String... texts) {
        // The wait's result is ignored; the assertEquals after it reports the actual rows if the
        // wait times out.
        Host.pumpUntil(() -> rows().equals(Arrays.asList(texts)));
        assertEquals(Arrays.asList(texts), rows());
    }

    /** The texts of every row of the menu list, as its adapter binds them. */
    private List<String> rows() {
        RecyclerView rv = main.findViewById(R.id.rvMenuItems);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a new holder bound by the adapter, so rows off screen are read
            // and the visible list is left as it is.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.addAll(Host.texts(holder.itemView));
        }
        return texts;
    }
}
