/*
 * Checks the product page's pricing and cart rules by reusing ProductPageTest's static helpers.
 * fromSearch and open load a page, text reads its views, buy, plan and advance drive the quantity
 * field and the installment dialog, and inCart reads the saved cart through DataSource. Each test
 * adds to one cart and expects the earlier steps to have run, so the order of steps inside a test
 * matters.
 */
package com.example.msohaibfarooqi.jochahoapp;

import static com.example.msohaibfarooqi.jochahoapp.ProductPageTest.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the product page's jobs rest on: sale badge rounding, installment amounts and advance limits, cart kinds. */
@RunWith(RobolectricTestRunner.class)
public class ProductPageRulesTest {
    @Before
    public void setUp() throws Exception {
        // Runs ProductPageTest's setup so that its static server field is set; fromSearch builds
        // image URLs from that server and would fail on a null field without it.
        new ProductPageTest().setUp();
    }

    /**
     * The dialog rewrites the installment label whenever a plan radio button is clicked, so the
     * returned text is the amount for the plan just picked.
     */
    static String plan(Dialog d, int radio) {
        d.findViewById(radio).performClick();
        return text(d, R.id.installment);
    }

    /**
     * Types the advance and presses add-to-cart. A refused amount leaves the dialog open with the
     * reason in the installment label. An accepted amount closes the dialog, so callers then check
     * d.isShowing() instead of the returned text.
     */
    static String advance(Dialog d, String amount) {
        ((EditText) d.findViewById(R.id.tv_advance)).setText(amount);
        d.findViewById(R.id.btntoCart).performClick();
        return text(d, R.id.installment);
    }

    @Test
    public void saleBadgeRoundsHalfUpOnTheFirstDecimal() throws Exception {
        // "-1" marks a plan the product does not offer.
        String none = "-1";
        // The badge is (price − special price) / price, rounded half up. Here 3001 / 45000 = 6.67
        // % shows as 7 %, and 2501 / 12500 = 20.008 % further down shows as 20 %.
        assertEquals("7% OFF NOW", text(open(fromSearch("501", "Galaxy Phone A5", "MOB-GA5", "45000", "41999", "0", "5", "10", "15")), R.id.sprice_percent)); // 6.67
        assertEquals("13% OFF NOW", text(open(fromSearch("505", "Dual SIM Basic Phone", "MOB-DSB", "3200", "2799", none, none, none, none)), R.id.sprice_percent)); // 12.53
        assertEquals("8% OFF NOW", text(open(fromSearch("510", "Solo Microwave 20L", "KIT-MW20", "18000", "16500", "0", "6", none, none)), R.id.sprice_percent)); // 8.33
        assertEquals("20% OFF NOW", text(open(fromSearch("514", "Steel Chronograph Watch", "WAT-SCH", "12500", "9999", "0", "5", none, none)), R.id.sprice_percent)); // 20.008
        // A special price of "0" means no sale, so the sale frame is hidden and the struck-through
        // price is left empty.
        ProductPage full = open(fromSearch("504", "Classic Keypad Phone", "MOB-CKP", "2500", "0", none, none, none, none));
        assertEquals(View.GONE, full.findViewById(R.id.frame_sale).getVisibility());
        assertEquals("", text(full, R.id.sprice));
    }

    @Test
    public void installmentAmountsRoundUpAndAdvanceIsTwoMonthsToHalfThePrice() throws Exception {
        // The label shows the longest plan offered: 18, else 12, else 6 months; markup "0" splits the price evenly.
        assertEquals("As Low As Rs. PKR 2,915 /month", text(open(fromSearch("510", "Solo Microwave 20L", "KIT-MW20", "18000", "16500", "0", "6", "-1", "-1")), R.id.tv_mif_as_low)); // 17490 / 6
        // 16500 / 18 = 916.67 is rounded up to 917, not to the nearest whole number.
        assertEquals("As Low As Rs. PKR 917 /month", text(open(fromSearch("510", "Solo Microwave 20L", "KIT-MW20", "18000", "16500", "-1", "-1", "-1", "0")), R.id.tv_mif_as_low)); // 16500 / 18

        ProductPage p = open(fromSearch("501", "Galaxy Phone A5", "MOB-GA5", "45000", "41999", "0", "5", "10", "15"));
        assertEquals("As Low As Rs. PKR 2,684 /month", text(p, R.id.tv_mif_as_low)); // 48298.85 / 18
        Dialog d = buy(p, "1");
        assertEquals("As Low As Rs. PKR 7,350 Per Month", plan(d, R.id.Months6)); // 44098.95 / 6
        assertEquals("As Low As Rs. PKR 3,850 Per Month", plan(d, R.id.Months12)); // 46198.9 / 12
        assertEquals("As Low As Rs. PKR 2,684 Per Month", plan(d, R.id.Months18));
        // The minimum advance is two months of the plan picked last (18 months): 2 × 2684 = 5368.
        // An empty field is refused with that same message.
        assertEquals("Min advance is PKR 5,368", advance(d, ""));
        assertEquals("Min advance is PKR 5,368", advance(d, "5367.9")); // checked without its decimals
        // 41999 / 2 = 20999.5 is shown as 20,999, so 21000 is over the limit.
        assertEquals("Max advance is PKR 20,999", advance(d, "21000")); // half of 41999
        // An advance of exactly the minimum is accepted, and the plan stored is 18 because
        // Months18 was clicked last.
        advance(d, "5368");
        assertFalse(d.isShowing());
        assertEquals("18", inCart(p, "501").getInstallment_plan());
        assertEquals("5368", inCart(p, "501").getAdvance());
    }

    @Test
    public void theFirstProductDecidesTheCartKindAndTheKindsNeverMix() throws Exception {
        String refused = "Create Separate Order for Installments and non-Installments Products";
        // Installment cart: a plain product is refused, and the plan dialog no longer offers full payment.
        ProductPage nova = open(fromSearch("502", "Nova Phone X", "MOB-NPX", "32000", "0", "-1", "4", "8", "-1"));
        // Six months at 4 % gives 33280 / 6, rounded up to 5547. The minimum advance is 11094 and
        // the maximum 16000, so 12000 is accepted.
        Dialog d = buy(nova, "1");
        plan(d, R.id.Months6);
        advance(d, "12000");
        assertEquals("6", inCart(nova, "502").getInstallment_plan());
        ProductPage keypad = open(fromSearch("504", "Classic Keypad Phone", "MOB-CKP", "2500", "0", "-1", "-1", "-1", "-1"));
        buy(keypad, "1");
        // The plain product is refused with a toast and not added, because the cart already holds
        // an installment item.
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertNull(inCart(keypad, "504"));
        ProductPage tab = open(fromSearch("506", "Tab 10 Pro", "TAB-10P", "60000", "0", "0", "5", "10", "-1"));
        d = buy(tab, "1");
        // An installment product still gets the plan dialog in an installment cart, only without
        // the full-payment choice.
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.full_payment).getVisibility());
        d.dismiss();
        // Deleting the only item empties the cart, so the next product added decides the cart's
        // kind again.
        new DataSource(tab).DeleteOrder("502");

        // Full payment chosen for an installment product in an empty cart: later products, installment or not, go in paid in full.
        d = buy(tab, "1");
        assertEquals(View.VISIBLE, d.findViewById(R.id.full_payment).getVisibility());
        // Pressing add-to-cart without picking a plan keeps the default full payment, which is
        // stored as plan "-1".
        d.findViewById(R.id.btntoCart).performClick();
        assertEquals("-1", inCart(tab, "506").getInstallment_plan());
        // In a full-payment cart an installment product goes in with plan and advance "-1",
        // without any plan being chosen.
        buy(nova, "1");
        assertEquals("-1", inCart(nova, "502").getInstallment_plan());
        assertEquals("-1", inCart(nova, "502").getAdvance());
        buy(keypad, "1");
        assertEquals("1", inCart(keypad, "504").getQuantity());
        // Three distinct products are in the cart: tab, nova and keypad.
        assertEquals(3, new DataSource(keypad).getCartItems().size());
    }
}
