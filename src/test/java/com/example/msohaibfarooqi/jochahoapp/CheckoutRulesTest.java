/*
 * Checks the rules Checkout applies when an order is placed: the toast each bad billing or
 * shipping field produces, the static email pattern, and how installment cart lines shape the
 * order the backend records. Each test gets a fresh backend from Phone.prepare() and builds carts
 * and forms with CheckoutTest's helpers, so both classes fill the form the same way. Recorded
 * orders are read back from server.orders() by the id Response is started with.
 */
package com.example.msohaibfarooqi.jochahoapp;

import static com.example.msohaibfarooqi.jochahoapp.CheckoutTest.fill;
import static com.example.msohaibfarooqi.jochahoapp.CheckoutTest.item;
import static com.example.msohaibfarooqi.jochahoapp.CheckoutTest.placeOrder;
import static com.example.msohaibfarooqi.jochahoapp.CheckoutTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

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

/** The rules the checkout jobs rest on: the order form's checks, the email pattern, the order's installment rows. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {
    BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Phone.prepare();
    }

    @Test
    public void placeOrderRefusesEachBadFieldWithItsMessage() throws Exception {
        // Checkout shows the cart stored through DataSource, so a line must be stored before the
        // activity is built.
        new DataSource(RuntimeEnvironment.getApplication()).CreateOrder(item("504", "Classic Keypad Phone", "2500", "1"));
        Checkout c = Robolectric.buildActivity(Checkout.class).setup().get();
        // Each case is a view id, the value to enter (a String is typed, an Integer is a spinner
        // position) and the expected toast. The form is refilled with valid values before every
        // case, so only that field is wrong; for example {bCity, 0} picks the first spinner entry
        // and gets "City is required!".
        Object[][] cases = {
                {R.id.bfName, "", "First name is required!"}, {R.id.blName, " ", "LastName is required!"},
                {R.id.bEmail, "", "Email is required!"}, {R.id.bMobile, "", "Phone number is required!"},
                {R.id.bCMobile, "", "Confirm mobile number is required!"}, {R.id.tv_cnic, "", "CNIC No required!"},
                {R.id.tv_cnic_exp, "", "CNIC expiry date required"}, {R.id.tv_father_name, "", "Father Name is required!"},
                {R.id.bAddress, "", "Address is required!"}, {R.id.bCity, 0, "City is required!"},
                {R.id.bEmail, "ali.khan@mail", "Billing Email address not valid"},
                {R.id.bCMobile, "03001234568", "Mobile number didnt match"},
                {R.id.bMobile, "04001234567", "Mobile Number not correct"},
                {R.id.bMobile, "0", "Mobile Number not correct"},
                {R.id.bMobile, "0300123456", "Mobile Number should be 11 digits"},
                {R.id.bMobile, "030012345678", "Mobile Number should be 11 digits"}};
        for (Object[] k : cases) {
            fill(c);
            if (k[1] instanceof Integer) ((Spinner) c.findViewById((int) k[0])).setSelection((int) k[1]);
            else type(c, (int) k[0], (String) k[1]);
            // Typing the same value into the confirm field keeps the mismatch check quiet, so the
            // toast speaks to the number itself: "0300123456" has 10 digits and "030012345678" has
            // 12.
            if (k[0].equals(R.id.bMobile)) type(c, R.id.bCMobile, (String) k[1]);
            // Without the reset, a click that shows no toast would still read the previous case's
            // message and pass.
            ShadowToast.reset();
            c.findViewById(R.id.bPlaceorder).performClick();
            assertEquals(k[0] + "=" + k[1], k[2], ShadowToast.getTextOfLatestToast());
        }
        // With billing valid, unticking shipping-equals-billing brings the shipping form into the
        // checks, and placing the order stops at its first name.
        fill(c);
        c.findViewById(R.id.shippingeqbilling).performClick();
        c.findViewById(R.id.bPlaceorder).performClick();
        assertEquals("First name is required!", ShadowToast.getTextOfLatestToast());
        type(c, R.id.sfName, "Sara");
        type(c, R.id.sEmail, "sara@mail");
        type(c, R.id.sMobile, "03001234567");
        type(c, R.id.sAddress, "5 Canal View");
        c.findViewById(R.id.bPlaceorder).performClick();
        // With name, email, mobile and address typed, the city spinner is the next shipping check.
        assertEquals("City is required!", ShadowToast.getTextOfLatestToast());
        ((Spinner) c.findViewById(R.id.sCity)).setSelection(1);
        // Entry 1 passes the city check, which leaves the shipping email, typed without a dot
        // after the @, as the only bad value.
        c.findViewById(R.id.bPlaceorder).performClick();
        assertEquals("Shipping Email address not valid", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void emailPattern() {
        for (String ok : new String[]{"ali@mail.pk", "ali.khan@mail.example", "a_b-c+d@x.y.com"})
            assertTrue(ok, Checkout.validateEmail(ok));
        // Rejected in turn: empty, no @, no dot after @, empty local part, a one-letter last
        // label, a space, a double @ and a trailing dot.
        for (String bad : new String[]{"", "ali", "ali@mail", "@mail.pk", "ali@mail.p", "ali khan@mail.pk", "ali@@mail.pk", "ali@mail.pk."})
            assertFalse(bad, Checkout.validateEmail(bad));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void orderPaysByInstallmentsOnlyForItemsWithAPlan() throws Exception {
        DataSource data = new DataSource(RuntimeEnvironment.getApplication());
        data.CreateOrder(item("504", "Classic Keypad Phone", "2500", "1"));
        String id = placeOrder().getStringExtra("orderId");
        Map<String, Object> order = server.orders().get(id);
        // item() marks the line with mif -1, so a cart of only such lines is paid cashondelivery
        // and sends an empty mif list.
        assertEquals("cashondelivery", order.get("pMethod"));
        assertTrue(((List<?>) order.get("mif")).isEmpty());

        // As ProductPage's mif_dialog adds a product with a 6-month plan, with the free item of its offer.
        CartItems phone = item("501", "Galaxy Phone A5", "41999", "1");
        phone.setMif("1");
        phone.setInstallmentSelected("1");
        phone.setInstallment_plan("6");
        phone.setAdvance("9000");
        phone.setAssociateProduct("513");
        // The free item has price 0, no mif or advance, and links back to 501, so it must add no
        // installment row.
        CartItems free = item("513", "Silicone Phone Cover", "0", "1");
        free.setMif(null);
        free.setAdvance(null);
        free.setAssociateProduct("501");
        data.CreateOrder(phone);
        data.CreateOrder(free);
        id = placeOrder().getStringExtra("orderId");
        order = server.orders().get(id);
        assertEquals("mif", order.get("pMethod"));
        List<Map<String, Object>> rows = (List<Map<String, Object>>) order.get("mif");
        assertEquals(1, rows.size());
        // One installment line makes the whole order "mif". Its single row carries the line's
        // product id, advance, plan and price as strings, while the items map below still counts
        // the free item by quantity.
        assertEquals(Map.of("product_id", "501", "advance", "9000", "installment_plan", "6", "price", "41999"), rows.get(0));
        assertEquals(Map.of("501", 1, "513", 1), order.get("items"));
    }
}
