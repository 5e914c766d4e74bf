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
        ds.CreateOrder(cartItem("10", "1500", "3", "11"));
        ArrayList<CartItems> cart = ds.getCartItems();
        assertEquals(2, cart.size());
        assertEquals("5", cart.get(0).getQuantity());

        ds.EditOrder("10", "4");
        cart = ds.getCartItems();
        assertEquals("4", cart.get(0).getQuantity());
        assertEquals("4", cart.get(1).getQuantity());

        ds.DeleteOrder("10");
        assertEquals(0, ds.getCartItems().size());
    }
}
