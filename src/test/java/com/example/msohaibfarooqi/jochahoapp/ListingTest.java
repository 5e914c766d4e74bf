/*
 * Drives the listing screens the way a user reaches them: each test starts from FirstScreen and
 * gets to TabCatagoryProducts or CategoryListingPush by clicking, or by sending the intents that a
 * notification or push would send. Screens load their data asynchronously, so the helpers poll
 * with Phone.waitFor or idle the main looper before reading any views. started and tap read the
 * intent a click produced from the Robolectric shadow, which removes it, so each click is paired
 * with exactly one read. Product taps are checked through assertProduct on the extras handed to
 * ProductPage, and sort works the sort popup and returns the grid's new order.
 */
package com.example.msohaibfarooqi.jochahoapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.BackendServer;

/** The listing screens, reached from the launcher as a user reaches them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

    /**
     * The launcher screen, rebuilt for each test by startHome.
     */
    FirstScreen home;

    @Before
    public void startHome() throws Exception {
        Phone.prepare();
        home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        ExpandableListView drawer = home.findViewById(R.id.list_slidermenu);
        RecyclerView strip = home.findViewById(R.id.list_cat_prd), flash = home.findViewById(R.id.list);
        LinearLayout deals = home.findViewById(R.id.our_deals);
        Phone.waitFor(() -> drawer.getExpandableListAdapter() != null && drawer.getExpandableListAdapter().getGroupCount() > 1
                && strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0
                && flash.getAdapter() != null && flash.getAdapter().getItemCount() > 0 && deals.getChildCount() > 0);
    }

    @Test
    public void categoryTabsFromDrawerAndFlashDeals() throws Exception {
        // Smart Phones opens as a tabbed screen with one tab for each of its two subcategories.
        TabCatagoryProducts tabs = smartPhones();
        assertEquals("Smart Phones", ((TextView) tabs.findViewById(R.id.home)).getText().toString());
        ActionBar bar = tabs.getActionBar();
        assertEquals(2, bar.getTabCount());
        assertEquals("Android Phones", bar.getTabAt(0).getText());
        assertEquals("Feature Phones", bar.getTabAt(1).getText());
        ViewPager pager = tabs.findViewById(R.id.pager);
        // Selecting the second tab must move the pager, and moving the pager back must reselect
        // the first tab, so the link works in both directions.
        bar.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("Classic Keypad Phone", "Dual SIM Basic Phone"), names(page(tabs, 1)));
        pager.setCurrentItem(0);
        Phone.idleFor(100);
        assertEquals(0, bar.getSelectedNavigationIndex());
        GridView grid = page(tabs, 0);
        assertEquals(Arrays.asList("Galaxy Phone A5", "Nova Phone X", "Pixel Lite", "Silicone Phone Cover"), names(grid));
        // Cell 0 is on sale: (45000 − 41999) / 45000 = 6.67%, shown as -7%. Cell 1 has no special
        // price.
        View sale = grid.getAdapter().getView(0, null, grid), plain = grid.getAdapter().getView(1, null, grid);
        assertEquals("PKR 45,000", text(sale, R.id.tPrice));
        assertTrue((((TextView) sale.findViewById(R.id.tPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("PKR 41,999", text(sale, R.id.sp));
        assertEquals("-7%", text(sale, R.id.sale));
        assertEquals(View.VISIBLE, sale.findViewById(R.id.ribbon).getVisibility());
        assertEquals("PKR 32,000", text(plain, R.id.tPrice));
        assertEquals("", text(plain, R.id.sp) + text(plain, R.id.sale));
        assertEquals(View.GONE, plain.findViewById(R.id.ribbon).getVisibility());
        // The product page receives the effective price, 41999, as ProductSprice.
        assertProduct(tap(tabs, grid, 0), "501", "111", "41999", "1");

        // Flash deals reuse the same screen class, but with no tabs, in standard navigation mode.
        TabCatagoryProducts flash = open(TabCatagoryProducts.class, started(home, () -> home.findViewById(R.id.show).performClick()));
        assertEquals("FLASH DEALS", ((TextView) flash.findViewById(R.id.home)).getText().toString());
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, flash.getActionBar().getNavigationMode());
        GridView deals = page(flash, 0);
        assertEquals(Arrays.asList("Dual SIM Basic Phone", "Power Blender 600W", "Steel Chronograph Watch"), names(deals));
        assertProduct(tap(flash, deals, 1), "508", "-2", "6499", "-1");
    }

    @Test
    public void categoryListingOpenedFromShowAllDealNotificationAndPush() throws Exception {
        // Show-all lists every product of the category and its subcategories. Their order is not
        // fixed, so names are checked as a set, and the size check catches duplicates.
        CategoryListingPush all = open(CategoryListingPush.class, started(home, () -> home.findViewById(R.id.showall_category).performClick()));
        assertEquals("Mobiles AND Tablets", title(all));
        List<String> shown = names(grid(all));
        assertEquals(new HashSet<>(Arrays.asList("Galaxy Phone A5", "Nova Phone X", "Pixel Lite", "Silicone Phone Cover",
                "Classic Keypad Phone", "Dual SIM Basic Phone", "Tab 10 Pro", "Kids Tablet 7")), new HashSet<>(shown));
        assertEquals(8, shown.size());
        // The tap position is looked up by name because the grid order is not asserted.
        int tablet = shown.indexOf("Tab 10 Pro");
        assertProduct(tap(all, grid(all), tablet), "506", "12", "0", "1");

        LinearLayout deals = home.findViewById(R.id.our_deals);
        // The first deal on the home screen opens the tablets listing; its second product has the
        // special price 12999.
        CategoryListingPush deal = open(CategoryListingPush.class, started(home, () -> deals.getChildAt(0).findViewById(R.id.deal_image_big_primary).performClick()));
        assertEquals("Tablets", title(deal));
        assertEquals(Arrays.asList("Tab 10 Pro", "Kids Tablet 7"), names(grid(deal)));
        assertProduct(tap(deal, grid(deal), 1), "507", "12", "12999", "-1");

        // A notification intent carries only the category ID.
        Intent notification = new Intent(home, CategoryListingPush.class).putExtra("ID", "30");
        CategoryListingPush watches = open(CategoryListingPush.class, notification);
        assertEquals("Watches", title(watches));
        assertEquals(Arrays.asList("Steel Chronograph Watch", "Leather Strap Watch"), names(grid(watches)));
        assertProduct(tap(watches, grid(watches), 0), "514", "30", "9999", "1");

        // A push sends ID -4 with the category in CatID, so the title and products come from
        // category 20.
        Intent push = new Intent(home, CategoryListingPush.class).putExtra("ID", "-4").putExtra("CatID", "20")
                .putExtra("ISPUSH", "1").putExtra("NotificationID", "7");
        CategoryListingPush kitchen = open(CategoryListingPush.class, push);
        assertEquals("Home AND Kitchen", title(kitchen));
        shown = names(grid(kitchen));
        assertEquals(new HashSet<>(Arrays.asList("Power Blender 600W", "Juicer Blender Duo", "Solo Microwave 20L",
                "Wooden Wall Clock", "Ceramic Vase Set")), new HashSet<>(shown));
        assertProduct(tap(kitchen, grid(kitchen), shown.indexOf("Solo Microwave 20L")), "510", "212", "16500", "1");
    }

    /** The tablets deal's next reply lists one more product, whose price is null. */
    static void unpricedTabletInTheDeal(BackendServer server) throws Exception {
        // Reads the server's current reply for deal 12 and appends a copy of its first product.
        // The copy goes through toString, so the first entry itself stays unchanged.
        JSONArray tablets = new JSONArray(new String(new URL(server.url() + "/getDealProducts/12").openStream().readAllBytes(), StandardCharsets.UTF_8));
        tablets.put(new JSONObject(tablets.getJSONObject(0).toString()).put("productid", "599").put("product_name", "Unpriced Tablet").put("price", JSONObject.NULL));
        // Only requests made after this call see the unpriced product.
        server.script("getDealProducts/12", tablets.toString());
    }

    @Test
    public void listingsLeaveOutUnpricedProductsAndSayWhenTheServerFails() throws Exception {
        BackendServer server = BackendServer.shared();
        unpricedTabletInTheDeal(server);
        LinearLayout deals = home.findViewById(R.id.our_deals);
        CategoryListingPush deal = open(CategoryListingPush.class, started(home, () -> deals.getChildAt(0).findViewById(R.id.deal_image_big_primary).performClick()));
        assertEquals(Arrays.asList("Tab 10 Pro", "Kids Tablet 7"), names(grid(deal)));
        // Sorting by price also leaves the unpriced product out and keeps the two priced tablets
        // in this order.
        assertEquals(Arrays.asList("Tab 10 Pro", "Kids Tablet 7"), sort(deal.findViewById(R.id.drawer_layout1), "Price (High to Low)"));

        // A push for a category without subcategories asks twice for its products; the second call fails.
        server.script("get_catprods/22", BackendServer.PASS, BackendServer.FAIL);
        CategoryListingPush decor = open(CategoryListingPush.class, new Intent(home, CategoryListingPush.class).putExtra("ID", "-4")
                .putExtra("CatID", "22").putExtra("ISPUSH", "1").putExtra("NotificationID", "8"));
        // The failed second call must end with the network toast, a closed dialog and a grid that
        // never gets an adapter.
        Phone.waitFor(() -> "Please check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((GridView) decor.findViewById(R.id.gridView1)).getAdapter());
    }

    @Test
    public void sortingReordersBothGridsAndTapsFollow() throws Exception {
        TabCatagoryProducts tabs = smartPhones();
        View root = (View) page(tabs, 0).getParent();
        // Highest effective price comes first: Pixel Lite at 49999, with mif -1.
        assertEquals(Arrays.asList("Pixel Lite", "Galaxy Phone A5", "Nova Phone X", "Silicone Phone Cover"), sort(root, "Price (High to Low)"));
        // Tapping position 0 after the sort opens Pixel Lite, so the click handler reads the
        // sorted list, not the one first loaded.
        assertProduct(tap(tabs, page(tabs, 0), 0), "503", "111", "49999", "-1");
        // Newest gives back the order the grid was loaded in.
        assertEquals(Arrays.asList("Galaxy Phone A5", "Nova Phone X", "Pixel Lite", "Silicone Phone Cover"), sort(root, "Newest"));
        assertEquals(Arrays.asList("Silicone Phone Cover", "Nova Phone X", "Galaxy Phone A5", "Pixel Lite"), sort(root, "Price (Low to High)"));
        // Nova Phone X is second by price but has no special price, so its ProductSprice is 0.
        assertProduct(tap(tabs, page(tabs, 0), 1), "502", "111", "0", "1");
        assertEquals(Arrays.asList("Galaxy Phone A5", "Nova Phone X", "Pixel Lite", "Silicone Phone Cover"), sort(root, "Clear"));
        assertEquals("None Selected", text(root, R.id.sortby));

        CategoryListingPush all = open(CategoryListingPush.class, started(home, () -> home.findViewById(R.id.showall_category).performClick()));
        View top = all.findViewById(R.id.drawer_layout1);
        // The loaded order of the all-products grid is saved so that Clear can be checked against
        // it.
        List<String> first = names(grid(all));
        assertEquals(Arrays.asList("Tab 10 Pro", "Pixel Lite", "Galaxy Phone A5", "Nova Phone X", "Kids Tablet 7",
                "Dual SIM Basic Phone", "Classic Keypad Phone", "Silicone Phone Cover"), sort(top, "Price (High to Low)"));
        assertEquals("Price (High to Low)", text(top, R.id.sortby));
        assertEquals(Arrays.asList("Silicone Phone Cover", "Classic Keypad Phone", "Dual SIM Basic Phone", "Kids Tablet 7",
                "Nova Phone X", "Galaxy Phone A5", "Pixel Lite", "Tab 10 Pro"), sort(top, "Price (Low to High)"));
        assertEquals(Arrays.asList("Galaxy Phone A5", "Tab 10 Pro", "Nova Phone X", "Kids Tablet 7", "Pixel Lite",
                "Classic Keypad Phone", "Dual SIM Basic Phone", "Silicone Phone Cover"), sort(top, "Newest"));
        // After the Newest sort, the second cell is Tab 10 Pro.
        assertProduct(tap(all, grid(all), 1), "506", "12", "0", "1");
        assertEquals(first, sort(top, "Clear"));
        assertEquals("None Selected", text(top, R.id.sortby));
        // After Clear, tapping the first cell opens the first product of the loaded order, so taps
        // follow the restored list too.
        assertEquals(first.get(0), tap(all, grid(all), 0).getStringExtra("ProductName"));
    }

    @Test
    public void searchAndCartDrawerOnBothScreens() throws Exception {
        // The cart lives in DataSource and both screens share it, so the quantity raised on the
        // first screen carries over to the second.
        DataSource cart = new DataSource(RuntimeEnvironment.getApplication());
        CartItems item = new CartItems();
        // The cart starts with one Galaxy Phone A5 at 41999.
        item.setProductID("501"); item.setProductName("Galaxy Phone A5"); item.setPrice("41999"); item.setQuantity("1");
        item.setProductSku("MOB-GA5"); item.setImage("img"); item.setParent("111"); item.setAssociateProduct("-1");
        item.setMif("-1"); item.setAdvance("0"); item.setInstallment_plan("-1");
        cart.CreateOrder(item);
        TabCatagoryProducts tabs = smartPhones();
        // One raise on this screen gives 2 × 41999 = 83,998; the second screen raises it again, to
        // 3 × 41999 = 125,997.
        searchAndCart(tabs, (View) page(tabs, 0).getParent(), "2", "PKR 83,998");
        CategoryListingPush all = open(CategoryListingPush.class, started(home, () -> home.findViewById(R.id.showall_category).performClick()));
        // Waits for the grid, so the screen has finished loading before the search starts.
        grid(all);
        searchAndCart(all, all.findViewById(R.id.drawer_layout1), "3", "PKR 125,997");
    }

    /**
     * Searches on the given screen and checks the tap on a result. Then it raises the first cart
     * row's quantity by one through the cart drawer and checks the quantity and grand total passed
     * in.
     */
    private void searchAndCart(Activity screen, View root, String qty, String total) throws Exception {
        TextView search = root.findViewById(R.id.search);
        ListView results = root.findViewById(R.id.searchlist);
        search.setText("blender");
        // Typing alone starts the search, and two products match "blender".
        Phone.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("Power Blender 600W", text(results.getAdapter().getView(0, null, results), R.id.search_name));
        // Tapping the second result opens product 509.
        results.performItemClick(null, 1, 0);
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals("509", product.getStringExtra("ProductID"));
        assertEquals("Juicer Blender Duo", product.getStringExtra("ProductName"));

        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout1);
        screen.getActionBar().getCustomView().findViewById(R.id.cart).performClick();
        // Polls up to 40 times at 50 ms each, about two seconds of looper time, until the drawer
        // reports that it is open.
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(Gravity.END); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll(); // what each drawn frame does on a phone: the drawer slides in
        }
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        ListView rows = screen.findViewById(R.id.checkout_slider);
        assertEquals("Galaxy Phone A5", text(rows.getAdapter().getView(0, null, rows), R.id.checkout_text));
        // Tapping the row opens the edit popup. The control at textView10 raises the quantity by
        // one, and apply saves the change and closes the popup.
        rows.performItemClick(null, 0, 0);
        PopupWindow edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        edit.getContentView().findViewById(R.id.textView10).performClick();
        edit.getContentView().findViewById(R.id.apply).performClick();
        assertFalse(edit.isShowing());
        assertEquals(qty, text(rows.getAdapter().getView(0, null, rows), R.id.qty));
        assertEquals(total, text(drawer, R.id.grandTotal));
        // The checkout button must start Checkout.
        screen.findViewById(R.id.button).performClick();
        assertEquals(Checkout.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens Smart Phones from the home drawer and checks it is sent as category 11.
     */
    private TabCatagoryProducts smartPhones() throws Exception {
        ExpandableListView drawer = home.findViewById(R.id.list_slidermenu);
        // With group 0 expanded, flat position 1 is that group's first child.
        drawer.expandGroup(0);
        Intent in = started(home, () -> drawer.performItemClick(null, 1, 0));
        assertEquals("11", in.getStringExtra("ID"));
        return open(TabCatagoryProducts.class, in);
    }

    /**
     * Opens the sort popup under root, clicks the entry whose text equals option, and returns the
     * grid's names in their new order.
     */
    private static List<String> sort(View root, String option) {
        root.findViewById(R.id.sortlayout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listsort);
        int at = 0;
        while (!list.getAdapter().getItem(at).equals(option)) at++;
        list.performItemClick(null, at, 0);
        assertFalse(popup.isShowing());
        // Clear shows "None Selected" instead of its own name.
        assertEquals(option.equals("Clear") ? "None Selected" : option, text(root, R.id.sortby));
        return names((GridView) root.findViewById(R.id.gridView1));
    }

    /**
     * setup runs create, start and resume, so the screen begins loading just as it does when
     * launched.
     */
    static <T extends Activity> T open(Class<T> type, Intent in) {
        return Robolectric.buildActivity(type, in).setup().get();
    }

    static Intent started(Activity from, Runnable click) throws Exception {
        // The click runs first; the intent is read afterwards and polled, so a start that happens
        // after later looper work is still caught.
        click.run();
        // A one-slot array lets the lambda store the intent it found.
        Intent[] got = new Intent[1];
        Phone.waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        return got[0];
    }

    static GridView page(TabCatagoryProducts tabs, int position) throws Exception {
        ViewPager pager = tabs.findViewById(R.id.pager);
        // Idles 100 ms so the pager has created its fragments, then takes the page at position and
        // reads its grid.
        Phone.idleFor(100);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.gridView1);
    }

    static GridView grid(CategoryListingPush screen) throws Exception {
        GridView grid = screen.findViewById(R.id.gridView1);
        // The grid gets an adapter only after its products have loaded.
        Phone.waitFor(() -> grid.getAdapter() != null);
        return grid;
    }

    static List<String> names(GridView grid) {
        List<String> out = new ArrayList<>();
        // Builds each cell fresh, with no convertView, and reads its name.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add(text(grid.getAdapter().getView(i, null, grid), R.id.textView1));
        return out;
    }

    static Intent tap(Activity screen, GridView grid, int position) {
        // Clicks with a freshly built cell and returns the intent the click started, or null if it
        // started none.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Checks that the intent opens ProductPage with the given id, parent, special price and mif,
     * and that the other product extras are present.
     */
    static void assertProduct(Intent in, String id, String parent, String sprice, String mif) {
        assertEquals(ProductPage.class.getName(), in.getComponent().getClassName());
        assertEquals(id, in.getStringExtra("ProductID"));
        assertEquals(parent, in.getStringExtra("ProductParent"));
        assertEquals(sprice, in.getStringExtra("ProductSprice"));
        assertEquals(mif, in.getStringExtra("Mif"));
        for (String key : new String[]{"ProductName", "ProductSku", "ProductPrice", "ProductImage", "Months_percentage_3",
                "Months_percentage_6", "Months_percentage_12", "Months_percentage_18"}) assertNotNull(key, in.getStringExtra(key));
    }

    /**
     * Screen titles live in the action bar's custom view, not in the action bar title.
     */
    static String title(Activity screen) {
        return ((TextView) screen.getActionBar().getCustomView().findViewById(R.id.home)).getText().toString();
    }

    /**
     * ListingRulesTest uses this through a static import.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
