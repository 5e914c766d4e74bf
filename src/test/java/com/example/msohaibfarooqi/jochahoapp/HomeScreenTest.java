/*
 * Starts FirstScreen in a fixed 360×640 dp xhdpi configuration against the backend from
 * Phone.prepare() and follows each home-screen action to the activity it starts: drawer entries,
 * the category strip, deals, banners, flash deals, the in-app notification, search, the cart
 * drawer and the social links. start() builds the screen and waits until every asynchronously
 * loaded part is in. next() waits for the next started intent and keeps it in started so a test
 * can build that activity from it, and extras() turns an intent into one comparable line. Failures
 * are scripted per backend path, and offline() removes the network.
 */
package com.example.msohaibfarooqi.jochahoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ExpandableListView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.BackendServer;

/** The home screen's jobs, started from the launcher against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenTest {
    BackendServer server;
    /**
     * screen and home hold the activity from the latest start(); the search test drives its
     * lifecycle through screen.
     */
    ActivityController<FirstScreen> screen;
    FirstScreen home;
    /**
     * Set by next() and read after it, for example to build a listing or tab screen from the same
     * intent.
     */
    Intent started;

    @Before
    public void setUp() throws Exception {
        server = Phone.prepare();
    }

    /** Starts the launcher and waits until every part of the home screen is loaded. */
    FirstScreen start() throws Exception {
        home = (screen = Robolectric.buildActivity(FirstScreen.class).setup()).get();
        // Every part loads on its own schedule, so the wait covers them all: three flash products,
        // some category products, three categories, three deals, the banner and drawer adapters,
        // timer text and the notification popup.
        Phone.waitFor(() -> count(R.id.list) == 3 && count(R.id.list_cat_prd) > 0 && count(R.id.cat_list) == 3
                && this.<LinearLayout>view(R.id.our_deals).getChildCount() == 3
                && this.<ViewPager>view(R.id.pager).getAdapter() != null
                && this.<ExpandableListView>view(R.id.list_slidermenu).getExpandableListAdapter() != null
                && text(R.id.timer).length() > 0 && popup() != null);
        return home;
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        // The cast is unchecked, so a wrong target type fails with a ClassCastException where the
        // result is assigned.
        return (T) home.findViewById(id);
    }

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    int count(int id) {
        RecyclerView.Adapter<?> a = this.<RecyclerView>view(id).getAdapter();
        // Returning -1 tells a list with no adapter yet apart from an empty one.
        return a == null ? -1 : a.getItemCount();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The next activity the app starts, waiting for background work to finish. */
    Intent next() throws Exception {
        // Cleared first so started never holds an older intent. The lambda stores each poll's
        // result and stops at the first one found.
        started = null;
        Phone.waitFor(() -> (started = shadowOf(home).getNextStartedActivity()) != null);
        return started;
    }

    static String extras(Intent i, String... keys) {
        // The regex drops everything up to the last dot, so the line starts with a bare class name
        // such as ProductPage, followed by " key=value" for each asked key; with no keys it is
        // just the name.
        StringBuilder s = new StringBuilder(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        for (String k : keys) s.append(' ').append(k).append('=').append(i.getExtras().get(k));
        return s.toString();
    }

    /** The product names a ribbon shows, checking that none is listed twice. */
    List<String> ribbon(int id) {
        RecyclerView rv = view(id);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each position is bound into a fresh holder rather than read from laid-out rows, so
            // items off screen count too. Newlines from 21-character wrapping are removed.
            RecyclerView.ViewHolder vh = rv.getAdapter().createViewHolder(rv, 0);
            ((RecyclerView.Adapter) rv.getAdapter()).bindViewHolder(vh, i);
            names.add(((TextView) vh.itemView.findViewById(R.id.productname)).getText().toString().replace("\n", ""));
        }
        assertEquals(names.toString(), names.size(), new HashSet<>(names).size());
        return names;
    }

    void clickRow(int id, int position) throws Exception {
        RecyclerView rv = view(id);
        // A row exists only after layout, which may come some frames after the data.
        Phone.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Lets the screen draw for half a second, as the phone does while a drawer slides. */
    void frames() {
        // Runs 30 frames of 16 ms, about half a second; drawing the decor view each frame lets the
        // drawer's animation advance.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            home.getWindow().getDecorView().draw(new Canvas());
        }
    }

    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, so this reaches views that act on touch down rather than on
        // click.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void startFillsTheHomeScreenFromTheBackend() throws Exception {
        start();
        ExpandableListView drawer = view(R.id.list_slidermenu);
        // Expects six drawer groups, three categories, and a flash ribbon that lists no name
        // twice.
        assertEquals(6, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals(3, count(R.id.cat_list));
        assertEquals(List.of("Dual SIM Basic Phone", "Power Blender 600W", "Steel Chronograph Watch"), ribbon(R.id.list));
        assertEquals(8, ribbon(R.id.list_cat_prd).size());
        assertEquals(2, this.<ViewPager>view(R.id.pager).getAdapter().getCount());
        // The indicator draws one circle per banner, with the first filled.
        assertEquals(0, filledDot());
        assertEquals(2, circles);
        // Only the day is fixed; the hour may be 4 or 5, and the minutes any number.
        assertTrue(text(R.id.timer), text(R.id.timer).matches("1D: [45]H: \\d+M "));
        assertEquals(View.VISIBLE, view(R.id.flash_container).getVisibility());
        // Starting the screen registers the device with the backend under its id.
        assertTrue(server.registrations().containsKey("a1b2c3d4e5f60718"));
        assertTrue(popup().isShowing());
    }

    /** Taps a drawer group (or, with child >= 0, that group's child) as ExpandableListView does. */
    void tapDrawer(int group, int child) {
        ExpandableListView list = view(R.id.list_slidermenu);
        // A group tap goes through the group's flat position, while a child needs its group
        // expanded first to have one. performItemClick then dispatches to the list's group or
        // child click handling, as a real tap would.
        if (child < 0) {
            list.performItemClick(list.getExpandableListAdapter().getGroupView(group, false, null, list),
                    list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        } else {
            list.expandGroup(group);
            View v = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
            list.performItemClick(v, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        }
    }

    /** How many products each listing page of a tab screen shows, fewest first. */
    static List<Integer> shown(Activity tab) throws Exception {
        ViewPager pages = tab.findViewById(R.id.pager);
        // Waits until the pager holds a view for every page. Counts are sorted, since child order
        // need not be page order.
        Phone.waitFor(() -> pages.getChildCount() == pages.getAdapter().getCount());
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++)
            counts.add(((GridView) pages.getChildAt(i).findViewById(R.id.gridView1)).getAdapter().getCount());
        counts.sort(null);
        return counts;
    }

    @Test
    public void drawerOpensCategoryProductsSubcategoryTabsStoreLocatorAndSaysWhenEmpty() throws Exception {
        start();
        ExpandableListView list = view(R.id.list_slidermenu);
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < 6; g++)
            groups.add(((TextView) list.getExpandableListAdapter().getGroupView(g, false, null, list).findViewById(R.id.lblListHeader)).getText().toString());
        // Drawer names show SentenceCase's output, with the Store Locator entry last.
        assertEquals(List.of("Mobiles AND Tablets", "Home AND Kitchen", "Watches", "Fragrances", "Gift Cards", "Store Locator"), groups);

        tapDrawer(2, -1);
        // A group tap sends its category id and IsGroupClicked=true, and its tab screen shows one
        // page of two products.
        assertEquals("TabCatagoryProducts ID=30 IsGroupClicked=true", extras(next(), "ID", "IsGroupClicked"));
        TabCatagoryProducts tab = Robolectric.buildActivity(TabCatagoryProducts.class, started).setup().get();
        assertEquals("Watches", ((TextView) tab.findViewById(R.id.home)).getText().toString());
        assertEquals(List.of(2), shown(tab));

        tapDrawer(0, 0);
        // A subcategory tap sends IsGroupClicked=false, and the tab screen gets one tab per child
        // subcategory, holding two and four products.
        assertEquals("TabCatagoryProducts ID=11 IsGroupClicked=false", extras(next(), "ID", "IsGroupClicked"));
        tab = Robolectric.buildActivity(TabCatagoryProducts.class, started).setup().get();
        assertEquals(2, tab.getActionBar().getTabCount());
        assertEquals("Android Phones", tab.getActionBar().getTabAt(0).getText());
        assertEquals("Feature Phones", tab.getActionBar().getTabAt(1).getText());
        assertEquals(List.of(2, 4), shown(tab));

        tapDrawer(4, -1);
        // A group without items shows a toast and starts nothing.
        Phone.waitFor(() -> "No Items in this Category!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());

        tapDrawer(5, -1);
        // Store Locator starts its screen with no extras.
        assertEquals("StoreLocator", extras(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void categoryStripShowsEachCategorysProductsAndShowAllOpensIt() throws Exception {
        start();
        clickRow(R.id.cat_list, 2);
        assertEquals(Set.of("Galaxy Phone A5", "Nova Phone X", "Pixel Lite", "Classic Keypad Phone", "Dual SIM Basic Phone",
                "Silicone Phone Cover"), new HashSet<>(ribbon(R.id.list_cat_prd)));
        clickRow(R.id.cat_list, 1);
        // The strip reloads in the background, so the new count is waited for.
        Phone.waitFor(() -> ribbon(R.id.list_cat_prd).size() == 5);
        assertTrue(ribbon(R.id.list_cat_prd).contains("Solo Microwave 20L"));
        view(R.id.showall_category).performClick();
        // Show all opens the listing for the category now selected, 20, with ID -4.
        assertEquals("CategoryListingPush ID=-4 CatID=20", extras(next(), "ID", "CatID"));
        assertEquals(5, listing(started));
    }

    @Test
    public void categoryStripSaysWhenItsCategoriesOrProductsCannotBeLoaded() throws Exception {
        // A strip whose first category has no subcategories: its products are asked for twice, and the second call fails.
        server.script("cms/getourcategories", "[{\"category_name\":\"Home decor\",\"categoryId\":\"22\",\"image_path\":\""
                + server.url() + "/s3/cms/decor.png\",\"id\":\"9\"}]", BackendServer.FAIL);
        server.script("get_catprods/22", BackendServer.PASS, BackendServer.FAIL);
        home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        Phone.waitFor(() -> "Please check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count(R.id.cat_list));
        // With one category whose products fail on the second call, the strip keeps its category,
        // shows the network toast and hides load-more.
        assertEquals(View.GONE, view(R.id.loadmore_cat_prd).getVisibility());

        ShadowToast.reset();
        home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        Phone.waitFor(() -> "Please check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        // On the next start the category call fails, so neither list gets an adapter.
        assertEquals(-1, count(R.id.cat_list));
        assertEquals(-1, count(R.id.list_cat_prd));
    }

    @Test
    public void dealImageOpensTheDealsProducts() throws Exception {
        start();
        LinearLayout deals = view(R.id.our_deals);
        // Each deal view carries its own category: the third deal's small image opens 40 and the
        // first deal's big image opens 12, both with ID -3.
        deals.getChildAt(2).findViewById(R.id.deal_image_small_secondary).performClick();
        assertEquals("CategoryListingPush ID=-3 CatID=40", extras(next(), "ID", "CatID"));
        deals.getChildAt(0).findViewById(R.id.deal_image_big_primary).performClick();
        assertEquals("CategoryListingPush ID=-3 CatID=12", extras(next(), "ID", "CatID"));
        assertEquals(2, listing(started));
    }

    /** How many products the listing an intent opens shows. It resumes once they are in: its loader and
     *  onResume share one DataSource, which either thread may close under the other. */
    static int listing(Intent intent) throws Exception {
        ActivityController<CategoryListingPush> c = Robolectric.buildActivity(CategoryListingPush.class, intent).create();
        GridView grid = c.get().findViewById(R.id.gridView1);
        Phone.waitFor(() -> grid.getAdapter() != null);
        // create() alone runs the loader; the remaining lifecycle steps run only once the grid has
        // its adapter.
        c.start().postCreate(null).resume().visible();
        return grid.getAdapter().getCount();
    }

    @Test
    public void bannersPageWithTheIndicatorAndOpenTheirCategoryOrProduct() throws Exception {
        start();
        ViewPager pager = view(R.id.pager);
        // The first banner opens the listing for category 20 with ID -5, and the second opens a
        // product page.
        bannerView(0).performClick();
        assertEquals("CategoryListingPush ID=-5 CatID=20", extras(next(), "ID", "CatID"));
        assertEquals(5, listing(started));
        pager.setCurrentItem(1);
        Phone.idleFor(100);
        // Paging to banner 1 moves the filled dot.
        assertEquals(1, filledDot());
        bannerView(1).performClick();
        assertEquals("ProductPage ProductID=501 ProductSprice=41999 Mif=1 Months_percentage_3=0 Months_percentage_18=15",
                extras(next(), "ProductID", "ProductSprice", "Mif", "Months_percentage_3", "Months_percentage_18"));
    }

    View bannerView(int page) {
        // Looks up the pager's page fragment by the tag format of the support
        // FragmentPagerAdapter: "android:switcher:" + pager id + ":" + position.
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
    }

    @Test
    public void flashDealsShowTheCountdownShowAllAndOpenAProduct() throws Exception {
        start();
        assertTrue(text(R.id.timer).matches("1D: [45]H: \\d+M "));
        view(R.id.show).performClick();
        // Show all opens the tab screen with ID -2, listing the same three products as the ribbon.
        assertEquals("TabCatagoryProducts ID=-2 IsGroupClicked=true", extras(next(), "ID", "IsGroupClicked"));
        assertEquals(List.of(3), shown(Robolectric.buildActivity(TabCatagoryProducts.class, started).setup().get()));
        // Ribbon rows pass both prices and the plan percentages to the product page.
        clickRow(R.id.list, 2);
        assertEquals("ProductPage ProductID=514 ProductPrice=12500 ProductSprice=9999 Mif=1 Months_percentage_6=5",
                extras(next(), "ProductID", "ProductPrice", "ProductSprice", "Mif", "Months_percentage_6"));
    }

    @Test
    public void inAppNotificationShowsOnceRecordsItsClickAndOpensTheProduct() throws Exception {
        start();
        PopupWindow first = popup();
        // remove closes the notification without opening anything.
        first.getContentView().findViewById(R.id.remove).performClick();
        assertFalse(first.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        start();
        // The next start shows no new popup, since this one has been seen; clearing the
        // notification's preference file lets it show again.
        assertTrue(popup() == first);
        home.getSharedPreferences(DownloadInAppNotification.FILE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        int clicks = server.clicks().size();
        start();
        // apply opens the notified product and posts a click carrying the notification and device
        // ids.
        popup().getContentView().findViewById(R.id.apply).performClick();
        assertEquals("ProductPage ProductID=510 ProductSprice=16500 Mif=1 Months_percentage_6=6 Months_percentage_12=-1",
                extras(next(), "ProductID", "ProductSprice", "Mif", "Months_percentage_6", "Months_percentage_12"));
        Phone.waitFor(() -> server.clicks().size() > clicks);
        Map<String, String> click = server.clicks().get(server.clicks().size() - 1);
        assertEquals("7 a1b2c3d4e5f60718", click.get("notification_id") + " " + click.get("android_id"));
    }

    @Test
    public void searchListsMatchesOpensOneAndHidesWhenCleared() throws Exception {
        start();
        EditText search = view(R.id.search);
        ListView results = view(R.id.searchlist);
        search.setText("ph");
        Phone.idleFor(300);
        // Two letters are not enough to start a search.
        assertNull(results.getAdapter());
        search.setText("phone");
        // "phone" matches five products, listed with grouped prices.
        Phone.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 5);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("PKR 41,999", ((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.search_price)).getText());
        View row = results.getAdapter().getView(1, null, results);
        assertEquals("Nova Phone X PKR 32,000", ((TextView) row.findViewById(R.id.search_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.search_price)).getText());
        // A result opens its product page with the product's parent category.
        results.performItemClick(row, 1, 1);
        assertEquals("ProductPage ProductID=502 ProductParent=111 Mif=1 Months_percentage_3=-1",
                extras(next(), "ProductID", "ProductParent", "Mif", "Months_percentage_3"));
        screen.pause().stop(); // covered by the product page, as a phone stops it
        Phone.idleFor(100);
        screen.restart().resume(); // restart() starts it too
        // Clearing the box hides the results, and a new query still searches after the stop and
        // restart.
        search.setText("");
        assertEquals(View.GONE, results.getVisibility());
        search.setText("watch");
        Phone.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 2);
    }

    /**
     * Unlike CheckoutTest.item, advance is 0 and the parent is 111; the last argument is the
     * linked product.
     */
    static CartItems cartItem(String id, String price, String qty, String linked) {
        CartItems c = new CartItems();
        c.setProductID(id);
        c.setProductName("Product " + id);
        c.setPrice(price);
        c.setQuantity(qty);
        c.setProductSku("SKU" + id);
        c.setImage("http://127.0.0.1/" + id + ".png");
        c.setParent("111");
        c.setAssociateProduct(linked);
        c.setMif("-1");
        c.setAdvance("0");
        c.setInstallment_plan("-1");
        return c;
    }

    @Test
    public void cartDrawerEditsAndRemovesItemsAndOpensCheckoutOnlyWithItems() throws Exception {
        DataSource cart = new DataSource(RuntimeEnvironment.getApplication());
        // 501 links to 513, so removing 501 later removes 513 too.
        cart.CreateOrder(cartItem("501", "41999", "1", "513"));
        cart.CreateOrder(cartItem("513", "0", "1", "-2"));
        cart.CreateOrder(cartItem("510", "199.5", "2", "-1"));
        start();
        DrawerLayout drawer = view(R.id.drawer_layout);
        // The cart icon in the action bar's custom view opens the end drawer on touch down.
        touch(home.getActionBar().getCustomView().findViewById(R.id.cart));
        frames();
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        ListView rows = view(R.id.checkout_slider);
        assertEquals(3, rows.getAdapter().getCount());
        // A unit price of 199.5 shows rounded as PKR 200.
        assertEquals("PKR 200", ((TextView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.prc)).getText());

        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        View edit = popup().getContentView();
        edit.findViewById(R.id.textView10).performClick();
        assertEquals("3", ((TextView) edit.findViewById(R.id.textView11)).getText());
        // textView10 adds one and textView12 takes one away, but never below 1: starting from 3,
        // four taps stop at 1.
        for (int i = 0; i < 4; i++) edit.findViewById(R.id.textView12).performClick();
        assertEquals("1", ((TextView) edit.findViewById(R.id.textView11)).getText());
        edit.findViewById(R.id.textView10).performClick();
        edit.findViewById(R.id.textView10).performClick();
        edit.findViewById(R.id.apply).performClick();
        assertFalse(popup().isShowing());
        assertEquals("3", cart.getCartItems().get(2).getQuantity());
        // The total sums rounded line prices: 41,999 + 0 + 3 × 200 = 42,599.
        assertEquals("PKR 42,599", text(R.id.grandTotal));

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        popup().getContentView().findViewById(R.id.remove).performClick();
        // Removing 501 also removes its linked 513, leaving 3 × 200 = 600.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("PKR 600", text(R.id.grandTotal));
        view(R.id.button).performClick();
        assertEquals("Checkout", extras(next()));

        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        popup().getContentView().findViewById(R.id.remove).performClick();
        assertEquals("PKR 0", text(R.id.grandTotal));
        view(R.id.button).performClick();
        // With the cart empty, the checkout button starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void socialButtonsAndStoreLinkOpenTheirAddresses() throws Exception {
        start();
        // Each social button starts a view of its page address.
        view(R.id.fb_button).performClick();
        assertEquals("http://www.facebook.com/ExampleStore", shadowOf(home).getNextStartedActivity().getDataString());
        view(R.id.twitter_button).performClick();
        assertEquals("http://twitter.com/examplestore", shadowOf(home).getNextStartedActivity().getDataString());
        view(R.id.link).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://www.storefront.example", link.getAction() + " " + link.getDataString());
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the network list and the active network info are cleared, so either way of asking
        // reports no connection.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void withoutNetworkTheHomeScreenSaysSo() throws Exception {
        offline();
        home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // The toast appears during setup, before any idling.
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
        Phone.idleFor(1500);
        // With no network, neither the banners nor the flash section are loaded.
        assertNull(this.<ViewPager>view(R.id.pager).getAdapter());
        assertEquals(View.GONE, view(R.id.flash_container).getVisibility());
    }

    /**
     * Set by filledDot as a second result.
     */
    int circles;

    /** Draws the banner indicator and returns the index of its filled dot (circles: how many). */
    int filledDot() {
        Canvas canvas = new Canvas();
        view(R.id.indicator).draw(canvas);
        // Robolectric's legacy canvas shadow records each drawn circle with its paint. The last
        // filled circle is returned, or -1 if none is filled.
        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        circles = shadow.getCirclePaintHistoryCount();
        int filled = -1;
        for (int i = 0; i < circles; i++)
            if (shadow.getDrawnCircle(i).paint.getStyle() == Paint.Style.FILL) filled = i;
        return filled;
    }
}
