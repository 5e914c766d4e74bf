/*
 * Tests the product page under Robolectric against the BackendServer that Phone.prepare starts.
 * The page is opened either from a FirstScreen flash-deal row or from an intent shaped like a
 * search result. Tests then wait for the product info to load and check the rendered views, the
 * image pager and slideshow, touch handling, and the Buy Now flows into the cart drawer. The
 * static helpers are also used by ProductPageRulesTest. They depend on the static server field
 * that setUp assigns. Cart checks read the saved cart through DataSource, so items added from one
 * page can be seen from any other page in the same test.
 */
package com.example.msohaibfarooqi.jochahoapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;

/** The product page's jobs, from the screens that open it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageTest {
    /**
     * Static so that the static helpers, and the other test class, can reach the server that setUp
     * started.
     */
    static BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly prepared server.
        server = Phone.prepare();
    }

    /** The intent FirstScreen.SearchListener builds for a search result (percentages absent → "-1", Mif "1" when any is present). */
    static Intent fromSearch(String id, String name, String sku, String price, String sprice, String m3, String m6, String m12, String m18) {
        // Mif is "-1" only when all four percentages are "-1". For example, "0","5","10","15"
        // gives "1".
        String mif = (m3 + m6 + m12 + m18).equals("-1-1-1-1") ? "-1" : "1";
        // Image URLs point at the server's /s3/products path, so the page loads images from the
        // same server it queries.
        return new Intent(RuntimeEnvironment.getApplication(), ProductPage.class).putExtra("ProductID", id)
                .putExtra("ProductImage", server.url() + "/s3/products/" + id + ".png").putExtra("ProductParent", "111")
                .putExtra("ProductName", name).putExtra("ProductSku", sku).putExtra("ProductPrice", price).putExtra("ProductSprice", sprice)
                .putExtra("Mif", mif).putExtra("Months_percentage_3", m3).putExtra("Months_percentage_6", m6)
                .putExtra("Months_percentage_12", m12).putExtra("Months_percentage_18", m18);
    }

    /** Opens the page and waits for get_prodinfo to fill it. */
    static ProductPage open(Intent i) throws Exception {
        // setup() takes the activity through create, start and resume. The product info arrives
        // later, so the helper polls until the description is filled and uses that as the sign
        // that the response has been applied.
        ProductPage p = Robolectric.buildActivity(ProductPage.class, i).setup().get();
        Phone.waitFor(() -> text(p, R.id.desc).length() > 0);
        return p;
    }

    /**
     * There are two overloads because Activity and Dialog share no supertype that declares
     * findViewById.
     */
    static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }
    static String text(Dialog d, int id) { return ((TextView) d.findViewById(id)).getText().toString(); }

    /**
     * Clicking Buy Now may post a dialog show or a toast, so the main looper is idled first. The
     * returned dialog is the latest one ever shown, which may be an older dialog when this click
     * opened none.
     */
    static Dialog buy(ProductPage p, String qty) {
        ((EditText) p.findViewById(R.id.qty)).setText(qty);
        p.findViewById(R.id.buynow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Runs the frames DrawerLayout's slide needs (Robolectric draws none), then tells whether the cart drawer is open. */
    static boolean cartOpen(ProductPage p) {
        DrawerLayout dl = p.findViewById(R.id.drawer_layout);
        for (int k = 0; k < 3; k++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            dl.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return dl.isDrawerOpen(Gravity.END);
    }

    /**
     * Returns the first cart row whose product ID matches, or null when there is none.
     */
    static CartItems inCart(ProductPage p, String id) {
        for (CartItems c : new DataSource(p).getCartItems()) if (c.getProductID().equals(id)) return c;
        return null;
    }

    @Test
    public void detailsOfAProductTappedInTheHomeScreensFlashDeals() throws Exception {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        RecyclerView flash = home.findViewById(R.id.list);
        // Waits until the flash-deal adapter has loaded all three items from the server.
        Phone.waitFor(() -> flash.getAdapter() != null && flash.getAdapter().getItemCount() == 3);
        // RecyclerView creates no child rows until it is measured and laid out. A 2000-pixel width
        // lets all three rows attach.
        flash.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        flash.layout(0, 0, 2000, 400);
        // Clicks the watch's row. ProductPage's launch intent is then taken from
        // getNextStartedActivity.
        for (int i = 0; i < flash.getChildCount(); i++)
            if (((TextView) flash.getChildAt(i).findViewById(R.id.productname)).getText().toString().contains("Chronograph"))
                flash.getChildAt(i).performClick();
        ProductPage p = open(shadowOf(home).getNextStartedActivity());

        assertEquals("Steel Chronograph Watch", text(p, R.id.productname));
        assertEquals("Article Number: WAT-SCH", text(p, R.id.articlenumber));
        // The price view shows the special price and the sprice view shows the regular price,
        // struck through.
        assertEquals("PKR 9,999", text(p, R.id.price));
        assertEquals("PKR 12,500", text(p, R.id.sprice));
        assertTrue((((TextView) p.findViewById(R.id.sprice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("20% OFF NOW", text(p, R.id.sprice_percent));
        assertTrue(p.findViewById(R.id.sprice_percent).isShown());
        assertEquals("As Low As Rs. PKR 1,750 /month", text(p, R.id.tv_mif_as_low)); // 6 months at 5%: 10498.95 / 6
        assertTrue(p.findViewById(R.id.tv_mif_as_low).isShown());
        assertEquals("Stainless steel, water resistant to 50 m.", text(p, R.id.desc).trim());
        ViewPager pager = p.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The page indicator is bound to this pager, which is read through its private mViewPager
        // field.
        assertSame(pager, ReflectionHelpers.getField(p.findViewById(R.id.indicator), "mViewPager"));
        assertTrue(p.findViewById(R.id.buynow).isShown());

        // With no percentages and this product's server data, the page shows out of stock and
        // hides both Buy Now and the cart button.
        ProductPage none = open(fromSearch("503", "Pixel Lite", "MOB-PXL", "55000", "49999", "-1", "-1", "-1", "-1"));
        assertEquals("Product Out of Stock", text(none, R.id.price));
        assertEquals(View.GONE, none.findViewById(R.id.buynow).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.cart).getVisibility());
    }

    @Test
    public void tappingAnImageOpensTheSlideShowThereTitledWithTheName() throws Exception {
        ProductPage p = open(fromSearch("501", "Galaxy Phone A5", "MOB-GA5", "45000", "41999", "0", "5", "10", "15"));
        ViewPager pager = p.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". Clicking
        // that page's view opens the slideshow at position 1.
        p.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().performClick();

        ActivityController<ZoomImageSlideShow> shown = Robolectric.buildActivity(ZoomImageSlideShow.class, shadowOf(p).getNextStartedActivity()).setup();
        ZoomImageSlideShow zoom = shown.get();
        assertEquals("Galaxy Phone A5", text(zoom, R.id.home));
        ViewPager slides = zoom.findViewById(R.id.zoom);
        // The slideshow holds all three of this product's images and starts at the tapped one.
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals(1, slides.getCurrentItem());
        zoom.findViewById(R.id.back).performClick();
        assertTrue(zoom.isFinishing());
        // Destroys the finished screen the way a phone would, so nothing from it lingers into the
        // next open.
        shown.pause().stop().destroy(); // as a phone does with a finished screen

        // Another product opened from here refills the shared image list; this page keeps its own three.
        open(fromSearch("504", "Classic Keypad Phone", "MOB-CKP", "2500", "0", "-1", "-1", "-1", "-1"));
        // Measuring makes the pager read its adapter again; the count must still be this page's
        // three images.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void touchingThePageOrItsBackIconWithNothingFocusedWorks() throws Exception {
        ProductPage p = open(fromSearch("504", "Classic Keypad Phone", "MOB-CKP", "2500", "0", "-1", "-1", "-1", "-1"));
        View page = p.findViewById(R.id.touch), scroll = p.findViewById(R.id.main_scroll_view);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        // Touches the scroll view first, then clears focus so that the page's own touch listener
        // runs with nothing focused.
        shadowOf(scroll).getOnTouchListener().onTouch(scroll, down);
        if (p.getCurrentFocus() != null) p.getCurrentFocus().clearFocus();
        assertNull(p.getCurrentFocus());
        // This must not throw even though there is no focused view.
        shadowOf(page).getOnTouchListener().onTouch(page, down);
        p.findViewById(R.id.back).performClick();
        assertTrue(p.isFinishing());
    }

    @Test
    public void buyNowInFullChecksTheQuantityAndAddsToTheCart() throws Exception {
        ProductPage p = open(fromSearch("504", "Classic Keypad Phone", "MOB-CKP", "2500", "0", "-1", "-1", "-1", "-1"));
        // An empty quantity is refused with a toast and nothing is added.
        buy(p, "");
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        int stock = server.stock("504");
        // A quantity one above the server's stock is refused and names the stock left.
        buy(p, String.valueOf(stock + 1));
        assertEquals("Only " + stock + " item(s) left", ShadowToast.getTextOfLatestToast());
        assertNull(inCart(p, "504"));

        // A product with no plans skips the dialog and goes straight into the cart at its regular
        // price, since its special price is "0".
        buy(p, "2");
        CartItems c = inCart(p, "504");
        assertEquals("2", c.getQuantity());
        assertEquals("2500", c.getPrice());
        assertEquals("-1", c.getInstallment_plan());
        assertEquals(1, ((ListView) p.findViewById(R.id.checkout_slider)).getAdapter().getCount());
        // 2 × 2500 = 5000.
        assertEquals("PKR 5,000", text(p, R.id.grandTotal));
        assertTrue(cartOpen(p));
    }

    @Test
    public void installmentPlanDialogShowsAmountsRefusesAdvancesAndAddsThePlan() throws Exception {
        ProductPage p = open(fromSearch("502", "Nova Phone X", "MOB-NPX", "32000", "0", "-1", "4", "8", "-1"));
        Dialog d = buy(p, "1");
        assertTrue(d.isShowing());
        // The dialog starts on full payment, with the full-payment option shown in an empty cart.
        assertEquals(View.VISIBLE, d.findViewById(R.id.full_payment).getVisibility());
        assertEquals("Full Payment at Once", text(d, R.id.installment));
        // The 18-month percentage is "-1", so that plan is reported as not available.
        d.findViewById(R.id.Months18).performClick();
        assertEquals("Option not available on this Product", text(d, R.id.installment));
        d.findViewById(R.id.Months6).performClick();
        assertEquals("As Low As Rs. PKR 5,547 Per Month", text(d, R.id.installment)); // 33280 / 6
        d.findViewById(R.id.Months12).performClick();
        assertEquals("As Low As Rs. PKR 2,880 Per Month", text(d, R.id.installment)); // 34560 / 12

        EditText advance = d.findViewById(R.id.tv_advance);
        advance.setText("1000");
        d.findViewById(R.id.btntoCart).performClick();
        // The minimum is two months of the 12-month amount: 2 × 2880 = 5760. The message is shown
        // in red.
        assertEquals("Min advance is PKR 5,760", text(d, R.id.installment));
        assertEquals(p.getResources().getColor(R.color.tab_text_red), ((TextView) d.findViewById(R.id.installment)).getCurrentTextColor());
        advance.setText("16001");
        d.findViewById(R.id.btntoCart).performClick();
        // The maximum is half the price: 32000 / 2 = 16000.
        assertEquals("Max advance is PKR 16,000", text(d, R.id.installment));
        assertTrue(d.isShowing());
        // After both refusals the dialog stays open and nothing has been added.
        assertNull(inCart(p, "502"));

        advance.setText("6000");
        d.findViewById(R.id.btntoCart).performClick();
        assertFalse(d.isShowing());
        CartItems c = inCart(p, "502");
        assertEquals("12", c.getInstallment_plan());
        assertEquals("6000", c.getAdvance());
        assertEquals("1", c.getMif());
        // The grand total uses the price, not the marked-up installment total.
        assertEquals("PKR 32,000", text(p, R.id.grandTotal));
        assertTrue(cartOpen(p));
    }

    @Test
    public void specialOfferAddsTheLinkedFreeItemAndRemovingOneRemovesBoth() throws Exception {
        ProductPage p = open(fromSearch("516", "Oud Perfume 100ml", "FRA-OUD", "4500", "3999", "-1", "-1", "-1", "-1"));
        // For this product, buying 2 also adds the linked free item 517 in the same quantity, at
        // price 0, paid in full.
        buy(p, "2");
        ArrayList<CartItems> cart = new DataSource(p).getCartItems();
        assertEquals(2, cart.size());
        CartItems free = inCart(p, "517");
        assertEquals("Travel Perfume 10ml", free.getProductName());
        assertEquals("2", free.getQuantity());
        assertEquals("0", free.getPrice());
        assertEquals("-1", free.getInstallment_plan());
        // 2 × 3999 = 7998; the free item adds nothing.
        assertEquals("PKR 7,998", text(p, R.id.grandTotal));

        ListView rows = p.findViewById(R.id.checkout_slider);
        // The ListView builds no child rows until it is measured and laid out.
        rows.measure(500, 1000);
        rows.layout(0, 0, 500, 1000);
        // Finds the free item's row, assuming the rows follow DataSource's order.
        int at = cart.indexOf(cart.get(0).getProductID().equals("517") ? cart.get(0) : cart.get(1));
        rows.performItemClick(rows.getChildAt(at), at, at);
        // The row click opens a popup. Its remove button deletes the free item, and its paid item
        // goes with it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remove).performClick();
        assertEquals(0, new DataSource(p).getCartItems().size());
        assertEquals("PKR 0", text(p, R.id.grandTotal));

        ProductPage plain = open(fromSearch("504", "Classic Keypad Phone", "MOB-CKP", "2500", "0", "-1", "-1", "-1", "-1"));
        buy(plain, "1");
        // A later plain purchase adds only itself; the free item is not added again.
        assertEquals(1, new DataSource(p).getCartItems().size());
        assertNull(inCart(plain, "517"));
    }
}
