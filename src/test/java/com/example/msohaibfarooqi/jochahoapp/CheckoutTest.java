/*
 * Drives the cart-to-order flows of ProductPage, Checkout and Response under Robolectric: buying
 * from a product page, editing and removing lines from the checkout drawer, the
 * shipping-equals-billing box, stock shortfalls, failed cart calls and order verification by code.
 * The cart lives in DataSource storage, so lines created before a Checkout is built are what it
 * shows, and a placed order empties it. Backend replies are set per path with server.script, and
 * outcomes are read back from server.orders(), stock() and codeFor(). The static helpers build
 * intents and cart lines, type into forms and place orders, and CheckoutRulesTest reuses them.
 */
package com.example.msohaibfarooqi.jochahoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** The checkout and order verification jobs, from a cart filled on the product page. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.prepare();
    }

    /** The extras a home-screen flash-deal ribbon tap puts for a product without installments. */
    static Intent ribbonTap(String id, String name, String sku, String price, String sprice, String image) {
        // Mif and all four plan lengths, 3, 6, 12 and 18 months, get -1, the same value item()
        // writes for a full-payment line.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductPage.class);
        i.putExtra("ProductID", id).putExtra("ProductImage", image).putExtra("ProductParent", "-2")
                .putExtra("ProductName", name).putExtra("ProductSku", sku).putExtra("ProductPrice", price)
                .putExtra("ProductSprice", sprice).putExtra("Mif", "-1");
        for (String m : new String[]{"3", "6", "12", "18"}) i.putExtra("Months_percentage_" + m, "-1");
        return i;
    }

    /** A cart line as ProductPage's direct add builds it (full payment). */
    static CartItems item(String id, String name, String price, String qty) {
        CartItems c = new CartItems();
        c.setProductID(id);
        c.setProductName(name);
        c.setProductSku("SKU-" + id);
        // The -1 in the mif, installment, plan, advance and associate fields makes a plain
        // full-payment line with no linked product. CheckoutRulesTest overrides them to build an
        // installment line.
        c.setMif("-1");
        c.setInstallmentSelected("-1");
        c.setInstallment_plan("-1");
        c.setAdvance("-1");
        c.setPrice(price);
        c.setParent("-2");
        c.setImage(System.getProperty("storefront.url") + "/media/catalog/product/p/" + id + ".png");
        c.setQuantity(qty);
        c.setAssociateProduct("-1");
        return c;
    }

    /**
     * Takes the next started intent off Robolectric's queue, so a second call sees the one after
     * it. The activity is built from that intent, so its extras arrive as they would on a phone.
     */
    static <T extends Activity> T follow(Activity from, Class<T> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(to.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(to, next).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setText fires the field's text watchers, as typing would.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Fills a billing form that passes every check. While shipping-equals-billing is ticked, these
     * values also fill the shipping form.
     */
    static void fill(Checkout c) {
        type(c, R.id.bfName, "Ali");
        type(c, R.id.blName, "Khan");
        type(c, R.id.bEmail, "ali.khan@mail.example");
        type(c, R.id.bMobile, "03001234567");
        type(c, R.id.bCMobile, "03001234567");
        type(c, R.id.tv_cnic, "35202-1234567-1");
        type(c, R.id.tv_cnic_exp, "01/2030");
        type(c, R.id.tv_father_name, "Ahmed Khan");
        type(c, R.id.bAddress, "12 Mall Road");
        ((Spinner) c.findViewById(R.id.bCity)).setSelection(2);
        // Spinner selection callbacks are posted to the main looper, so idling runs them before
        // the caller clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Checkout openCheckout() {
        return Robolectric.buildActivity(Checkout.class).setup().get();
    }

    /**
     * Returns the hits the app's e-commerce tracker recorded, in send order, each as a
     * field-to-value map.
     */
    static List<Map<String, String>> ecommerceHits(Activity a) {
        return ((AnalyticsSampleApp) a.getApplication()).getTracker(AnalyticsSampleApp.TrackerName.ECOMMERCE_TRACKER).getHits();
    }

    @Test
    public void checkoutShowsCartFromProductPageAndDrawerEditsUpdateIt() throws Exception {
        ProductPage page = Robolectric.buildActivity(ProductPage.class,
                ribbonTap("505", "Dual SIM Basic Phone", "MOB-DSB", "3200", "2799",
                server.url() + "/store/media/catalog/product/d/u/dual-sim-basic.png")).setup().get();
        View buy = page.findViewById(R.id.buynow);
        // The page sets the buy button's listener only after its background load, so a click
        // before then would reach no listener.
        Phone.waitFor(() -> shadowOf(buy).getOnClickListener() != null);
        type(page, R.id.qty, "2");
        buy.performClick();
        // Once buynow has added the line, the page's button opens Checkout.
        page.findViewById(R.id.button).performClick();
        Checkout c = follow(page, Checkout.class);

        ViewGroup rows = c.findViewById(R.id.list_item_linear);
        assertEquals(1, rows.getChildCount());
        assertEquals("Dual SIM Basic Phone", ((TextView) rows.getChildAt(0).findViewById(R.id.checkout_text)).getText().toString());
        assertEquals("2", ((TextView) rows.getChildAt(0).findViewById(R.id.qty)).getText().toString());
        // Rows show the special price 2799, not 3200, and both totals are 2 × 2799 = 5,598 with
        // thousands grouping.
        assertEquals("PKR 2,799", ((TextView) rows.getChildAt(0).findViewById(R.id.prc)).getText().toString());
        assertEquals("PKR 5,598", text(c, R.id.grandTotal1));
        assertEquals("PKR 5,598", text(c, R.id.grandTotal));

        ListView drawer = c.findViewById(R.id.checkout_slider);
        shadowOf(drawer).performItemClick(0);
        PopupWindow edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // textView10 raises the popup's quantity by one, from 2 to 3, and apply writes it back, so
        // the totals become 3 × 2799 = 8,397.
        edit.getContentView().findViewById(R.id.textView10).performClick();
        edit.getContentView().findViewById(R.id.apply).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("3", ((TextView) rows.getChildAt(0).findViewById(R.id.qty)).getText().toString());
        assertEquals("PKR 8,397", text(c, R.id.grandTotal1));
        assertEquals("PKR 8,397", text(c, R.id.grandTotal));

        shadowOf(drawer).performItemClick(0);
        // remove deletes the line at once, without apply, leaving no rows and zero totals.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remove).performClick();
        assertEquals(0, rows.getChildCount());
        assertEquals("PKR 0", text(c, R.id.grandTotal1));
        assertEquals("PKR 0", text(c, R.id.grandTotal));
    }

    @Test
    public void shippingFollowsBillingWhileTickedAndPlaceOrderRefusesABadForm() throws Exception {
        new DataSource(RuntimeEnvironment.getApplication()).CreateOrder(item("504", "Classic Keypad Phone", "2500", "1"));
        Checkout c = openCheckout();
        CheckBox same = c.findViewById(R.id.shippingeqbilling);
        View shipping = c.findViewById(R.id.shippinglayout);
        // The box starts ticked, so the shipping layout starts hidden.
        assertTrue(same.isChecked());
        assertEquals(View.GONE, shipping.getVisibility());
        fill(c);
        // fill() typed only billing fields, yet the shipping form holds the same values while the
        // box is ticked.
        assertEquals("Ali Khan ali.khan@mail.example 03001234567 03001234567 12 Mall Road Lahore", shippingForm(c));
        same.performClick();
        assertEquals(View.VISIBLE, shipping.getVisibility());
        c.findViewById(R.id.bPlaceorder).performClick();
        // Once the box is unticked, placing the order stops at the shipping first name.
        assertEquals("First name is required!", ShadowToast.getTextOfLatestToast());
        type(c, R.id.slname, "Malik");
        type(c, R.id.scMobile, "03111111111");
        // Ticking again replaces what was typed into the shipping form with the billing values.
        same.performClick();
        assertEquals(View.GONE, shipping.getVisibility());
        assertEquals("Ali Khan ali.khan@mail.example 03001234567 03001234567 12 Mall Road Lahore", shippingForm(c));
    }

    /**
     * Joins the seven shipping values with spaces; the city is the spinner's selected entry, not a
     * typed field.
     */
    static String shippingForm(Checkout c) {
        return text(c, R.id.sfName) + " " + text(c, R.id.slname) + " " + text(c, R.id.sEmail) + " " + text(c, R.id.sMobile) + " "
                + text(c, R.id.scMobile) + " " + text(c, R.id.sAddress) + " " + ((Spinner) c.findViewById(R.id.sCity)).getSelectedItem();
    }

    /** Places the stored cart through Checkout's form; returns the intent that opens Response. */
    static Intent placeOrder() throws Exception {
        Checkout c = openCheckout();
        fill(c);
        c.findViewById(R.id.bPlaceorder).performClick();
        // The order goes through background calls; peek waits without taking the intent, and the
        // next line then takes it off the queue.
        Phone.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        return shadowOf(c).getNextStartedActivity();
    }

    @Test
    public void placeOrderLowersShortQuantitiesThenCreatesTheOrder() throws Exception {
        // Stock is read first so the cart can ask for exactly one more 517 than the backend has.
        int left = server.stock("517"), keypads = server.stock("504"), orders = server.orders().size();
        DataSource data = new DataSource(RuntimeEnvironment.getApplication());
        data.CreateOrder(item("504", "Classic Keypad Phone", "2499.75", "2"));
        data.CreateOrder(item("517", "Travel Perfume 10ml", "900", String.valueOf(left + 1)));
        Checkout c = openCheckout();
        fill(c);
        View place = c.findViewById(R.id.bPlaceorder);
        place.performClick();
        // A shortfall shows a popup instead of placing the order.
        Phone.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup lines = popup.getContentView().findViewById(R.id.outofstock);
        // Only the short line is listed, stating what is left. The cart line in storage and its
        // row both drop to that amount, and no order is recorded.
        assertEquals(1, lines.getChildCount());
        assertEquals("\u2022" + left + " Travel Perfume 10ml left in stock ", ((TextView) lines.getChildAt(0)).getText().toString());
        assertEquals(String.valueOf(left), data.getCartItems().get(1).getQuantity());
        ViewGroup rows = c.findViewById(R.id.list_item_linear);
        assertEquals(String.valueOf(left), ((TextView) rows.getChildAt(1).findViewById(R.id.qty)).getText().toString());
        assertEquals(orders, server.orders().size());

        // The popup closes on a touch down on its click view.
        popup.getContentView().findViewById(R.id.click).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(popup.isShowing());
        // Removing the lowered 517 line leaves only the two 504s, so the second placement goes
        // through.
        shadowOf((ListView) c.findViewById(R.id.checkout_slider)).performItemClick(1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.remove).performClick();
        place.performClick();
        Phone.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(Response.class.getName(), next.getComponent().getClassName());
        Map<String, Object> order = server.orders().get(next.getStringExtra("orderId"));
        assertEquals(Map.of("504", 2), order.get("items"));
        assertEquals("Ali 03001234567 Lahore", order.get("bfName") + " " + order.get("bTelephone") + " " + order.get("bCity"));
        // A placed order takes its quantity off the backend's stock and empties the stored cart.
        assertEquals(keypads - 2, server.stock("504"));
        assertEquals(0, data.getCartItems().size());
        List<Map<String, String>> hits = ecommerceHits(c);
        assertEquals(2, hits.size());
        // One item hit per line comes first, then the transaction hit; revenue is 2 × 2499.75 =
        // 4999.5, unrounded, unlike the shown prices.
        assertEquals("item " + next.getStringExtra("orderId") + " Classic Keypad Phone 2", hits.get(0).get("hitType") + " "
                + hits.get(0).get("transactionId") + " " + hits.get(0).get("itemName") + " " + hits.get(0).get("itemQuantity"));
        assertEquals("transaction " + next.getStringExtra("orderId") + " 4999.5", hits.get(1).get("hitType") + " "
                + hits.get(1).get("transactionId") + " " + hits.get(1).get("transactionRevenue"));
    }

    @Test
    public void failedCartCallsSayTheOrderCantBeProcessedAndTheOrderShipsToTheShippingForm() throws Exception {
        new DataSource(RuntimeEnvironment.getApplication()).CreateOrder(item("504", "Classic Keypad Phone", "2500", "1"));
        Checkout c = openCheckout();
        fill(c);
        View place = c.findViewById(R.id.bPlaceorder);
        // The three replies answer the next three get_tocart calls in turn: an Error naming the
        // line, then FAIL, then HTML. The last placement succeeds, so the server answers normally
        // once they are used up.
        server.script("get_tocart", "{\"Response\":\"Error\",\"Results\":[{\"ItemID\":\"504\",\"Qty\":\"1\"}]}",
                BackendServer.FAIL, "<html>Service unavailable</html>");
        place.performClick();
        // The Error reply shows a popup, as a shortfall does.
        Phone.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        for (int i = 0; i < 2; i++) { // no reply on the retry, then a reply that is no cart id
            ShadowToast.reset();
            place.performClick();
            Phone.waitFor(() -> "Sorry. Can't process your order right now".equals(ShadowToast.getTextOfLatestToast()));
        }

        // Unticking lets the shipping form differ from billing. Its values are sent as the
        // s-prefixed order fields, and billing's as the b-prefixed ones.
        c.findViewById(R.id.shippingeqbilling).performClick();
        type(c, R.id.sfName, "Sara");
        type(c, R.id.slname, "Malik");
        type(c, R.id.sEmail, "sara.malik@mail.example");
        type(c, R.id.sMobile, "03111111111");
        type(c, R.id.scMobile, "03111111111");
        type(c, R.id.sAddress, "5 Canal View");
        ((Spinner) c.findViewById(R.id.sCity)).setSelection(1);
        place.performClick();
        Phone.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        Map<String, Object> order = server.orders().get(shadowOf(c).getNextStartedActivity().getStringExtra("orderId"));
        // The expected city is read from the spinner, since only its position is set here.
        String city = ((Spinner) c.findViewById(R.id.sCity)).getSelectedItem().toString();
        assertEquals("Sara Malik sara.malik@mail.example 03111111111 5 Canal View " + city, order.get("sfName") + " " + order.get("slName")
                + " " + order.get("sEmail") + " " + order.get("sTelephone") + " " + order.get("sStreet") + " " + order.get("sCity"));
        assertEquals("Ali Khan 12 Mall Road Lahore", order.get("bfName") + " " + order.get("blName") + " " + order.get("bStreet") + " " + order.get("bCity"));
    }

    @Test
    public void verificationCodeShowsThankYouWrongCodeAsksAgainAndBackGoesHome() throws Exception {
        new DataSource(RuntimeEnvironment.getApplication()).CreateOrder(item("504", "Classic Keypad Phone", "2500", "1"));
        Intent placed = placeOrder();
        String orderId = placed.getStringExtra("orderId");
        Response r = Robolectric.buildActivity(Response.class, placed).setup().get();
        View verify = r.findViewById(R.id.verify), thanks = r.findViewById(R.id.successLayout);

        server.script("orderverification", "");
        // codeFor gives the verification code the backend keeps for this order.
        type(r, R.id.code, server.codeFor(orderId));
        r.findViewById(R.id.verifyorder).performClick();
        // After the scripted reply, the form comes back still holding the code.
        Phone.waitFor(() -> verify.getVisibility() == View.VISIBLE);
        assertEquals(server.codeFor(orderId), text(r, R.id.code));

        type(r, R.id.code, server.codeFor(orderId) + "1");
        r.findViewById(R.id.verifyorder).performClick();
        // The click hides the form at once, before any reply arrives.
        assertEquals(View.GONE, verify.getVisibility());
        Phone.waitFor(() -> verify.getVisibility() == View.VISIBLE);
        // A wrong code brings the form back empty, with no thank-you.
        assertEquals("", text(r, R.id.code));
        assertEquals(View.GONE, thanks.getVisibility());

        type(r, R.id.code, server.codeFor(orderId));
        r.findViewById(R.id.verifyorder).performClick();
        Phone.waitFor(() -> thanks.getVisibility() == View.VISIBLE);
        assertEquals("THANK YOU", text(r, R.id.textView));
        // The order id appears in the message with a space on each side.
        assertTrue(text(r, R.id.tOrderId).contains(" " + orderId + " "));
        assertEquals(Boolean.TRUE, server.orders().get(orderId).get("verified"));

        // Back finishes Response and starts FirstScreen.
        r.onBackPressed();
        assertTrue(r.isFinishing());
        assertEquals(FirstScreen.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        Response offline = Robolectric.buildActivity(Response.class, placed).setup().get();
        // Offline, the click leaves the form visible, unlike the online click, which hides it at
        // once.
        HomeScreenTest.offline();
        type(offline, R.id.code, "1234");
        offline.findViewById(R.id.verifyorder).performClick();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.verify).getVisibility());
    }
}
