/*
 * Checks DataSource's cart rules directly in storage, using lines from HomeScreenTest.cartItem,
 * whose last argument is the linked product. A repeat add of a product merges into its line, and
 * edits and deletes of a product reach its linked line too. It also checks which getter of an
 * our-deal row reads which insertOurDeal argument.
 */
package com.example.msohaibfarooqi.jochahoapp;

import static com.example.msohaibfarooqi.jochahoapp.HomeScreenTest.cartItem;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataSourceCartTest {

    @Test
    public void cartAddsRaisesEditsAndDeletesWithLinkedItem() {
        DataSource ds = new DataSource(RuntimeEnvironment.getApplication());
        ds.CreateOrder(cartItem("10", "1500", "2", "11"));
        ds.CreateOrder(cartItem("11", "1500", "2", "-2"));
        // Adding 10 again sums the quantities, 2 + 3 = 5, instead of adding a third line.
        ds.CreateOrder(cartItem("10", "1500", "3", "11"));
        ArrayList<CartItems> cart = ds.getCartItems();
        assertEquals(2, cart.size());
        assertEquals("5", cart.get(0).getQuantity());

        ds.EditOrder("10", "4");
        cart = ds.getCartItems();
        assertEquals("4", cart.get(0).getQuantity());
        assertEquals("4", cart.get(1).getQuantity());

        ds.DeleteOrder("10");
        // Deleting 10 takes its linked line with it.
        assertEquals(0, ds.getCartItems().size());
    }

    @Test
    public void ourDealItemsReadTheirOwnColumns() {
        DataSource ds = new DataSource(RuntimeEnvironment.getApplication());
        ds.insertOurDeal("-3", "506", "TAB-10P", "Tab 10 Pro", "0", "60000", "http://127.0.0.1/tab.png", "1", "0", "5", "10", "-1");
        ds.insertOurDeal("12", "506", "TAB-10P", "Tab 10 Pro", "0", "60000", "http://127.0.0.1/tab.png", "1", "0", "5", "10", "-1");
        // Of the two rows stored for 506, only the one whose first argument is -3 comes back.
        ArrayList<ItemsHelper> deals = ds.getOurDealItems("506");
        assertEquals(1, deals.size());
        ItemsHelper d = deals.get(0);
        // The argument order differs from the getters: the sixth argument, 60000, is read by
        // getPriceImage and the fifth, 0, by getPriceSpecial. The last four arguments map to the
        // 3, 6, 12 and 18 month percentages.
        assertEquals("-3 506 Tab 10 Pro TAB-10P 60000 0 http://127.0.0.1/tab.png 1", d.getParentItem() + " " + d.getProduct_ID() + " "
                + d.getProduct_Name() + " " + d.getProduct_SKU() + " " + d.getPriceImage() + " " + d.getPriceSpecial() + " " + d.getImage() + " " + d.getMif());
        assertEquals("0 5 10 -1", d.getMonths_percentage_3() + " " + d.getMonths_percantage_6() + " " + d.getMonths_percentage_12() + " " + d.getMonths_percantage_18());
    }
}
