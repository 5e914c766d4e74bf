package com.example.msohaibfarooqi.jochahoapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataSourceCartTest {

    static CartItems item(String id, String qty, String associated) {
        CartItems c = new CartItems();
        c.setProductID(id);
        c.setProductName("Product " + id);
        c.setPrice("1500");
        c.setQuantity(qty);
        c.setProductSku("SKU" + id);
        c.setImage("http://127.0.0.1/" + id + ".png");
        c.setParent("7");
        c.setAssociateProduct(associated);
        c.setMif("0");
        c.setAdvance("0");
        c.setInstallment_plan("-1");
        return c;
    }

    @Test
    public void cartAddsRaisesEditsAndDeletesWithLinkedItem() {
        DataSource ds = new DataSource(RuntimeEnvironment.getApplication());
        ds.CreateOrder(item("10", "2", "11"));
        ds.CreateOrder(item("11", "2", "-2"));
        ds.CreateOrder(item("10", "3", "11"));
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
