/*
 * Checks the rules under the listing screens: the two price comparators and the time comparator by
 * direct compare and sort calls, the deal-product task by what it leaves in DataSource, and
 * GridViewAdapter by inflating and then recycling one cell. item builds the test products, and
 * order reduces a list to its names so a whole ordering is checked in one assertion. Each test
 * builds its own data, and only the deal test talks to the server that Phone.prepare sets up.
 */
package com.example.msohaibfarooqi.jochahoapp;

import static com.example.msohaibfarooqi.jochahoapp.ListingTest.text;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** The rules the listing grids rest on: the sort orders, the effective price, the sale cell. */
@RunWith(RobolectricTestRunner.class)
public class ListingRulesTest {

    /**
     * Sets only the fields the rules read; a special price of "0" means no sale, and every item
     * gets the same non-empty image URL.
     */
    static ItemsHelper item(String name, String price, String special, String time) {
        ItemsHelper i = new ItemsHelper();
        i.setProduct_Name(name);
        i.setPriceImage(price);
        i.setPriceSpecial(special);
        i.setTime(time);
        i.setImage("http://127.0.0.1/none.png");
        return i;
    }

    /**
     * Keeps list order, so a sort result is compared as one list of names.
     */
    static List<String> order(List<ItemsHelper> items) {
        List<String> out = new ArrayList<>();
        for (ItemsHelper i : items) out.add(i.getProduct_Name());
        return out;
    }

    @Test
    public void priceComparatorsUseTheEffectivePrice() {
        // Effective prices are a 1500, b 1200 (its special), c 900 and d 4000 (its special); a
        // against b is the case where list prices (1500 vs 2000) and effective prices disagree.
        ItemsHelper a = item("a", "1500", "0", "1"), b = item("b", "2000", "1200", "1"),
                c = item("c", "900", "0", "1"), d = item("d", "5000", "4000", "1");
        // Both without a special price, the first without, the second without, both with one.
        assertTrue(PriceComparatorAscending.ASCENDING_COMPARATOR.compare(a, c) > 0);
        assertTrue(PriceComparatorAscending.ASCENDING_COMPARATOR.compare(a, b) > 0);
        assertTrue(PriceComparatorAscending.ASCENDING_COMPARATOR.compare(b, c) > 0);
        assertTrue(PriceComparatorAscending.ASCENDING_COMPARATOR.compare(b, d) < 0);
        assertTrue(PriceComparatorDecending.DESCENDING_COMPARATOR.compare(a, c) < 0);
        assertTrue(PriceComparatorDecending.DESCENDING_COMPARATOR.compare(a, b) < 0);
        assertTrue(PriceComparatorDecending.DESCENDING_COMPARATOR.compare(b, c) < 0);
        assertTrue(PriceComparatorDecending.DESCENDING_COMPARATOR.compare(b, d) > 0);
        // Sorting all four: ascending by effective price gives c 900, b 1200, a 1500, d 4000, and
        // descending gives exactly the reverse.
        List<ItemsHelper> list = new ArrayList<>(Arrays.asList(a, b, c, d));
        Collections.sort(list, PriceComparatorAscending.ASCENDING_COMPARATOR);
        assertEquals(Arrays.asList("c", "b", "a", "d"), order(list));
        Collections.sort(list, PriceComparatorDecending.DESCENDING_COMPARATOR);
        assertEquals(Arrays.asList("d", "a", "b", "c"), order(list));
    }

    @Test
    public void dealProductsAreStoredWithTheirPlansAndWithoutUnpricedOnes() throws Exception {
        // The next server reply for deal 12 gains a third product with a null price, which must
        // not reach the database.
        BackendServer server = Phone.prepare();
        ListingTest.unpricedTabletInTheDeal(server);
        DataSource data = new DataSource(RuntimeEnvironment.getApplication());
        assertEquals(0, data.getItems("12").size()); // the database is made before the task writes to it
        Deal deal = new Deal();
        deal.setCategoryId("12");
        // The task gets one deal, for category 12, and writes what the server returns into the
        // same database that data reads.
        new GetOurDealProducts(new ArrayList<>(List.of(deal)), Robolectric.buildActivity(Activity.class).setup().get()).LoadDealProduct();
        // Waiting for two rows and then idling 300 ms more gives a third, unpriced row time to
        // appear before the stored list is read.
        Phone.waitFor(() -> data.getItems("12").size() >= 2);
        Phone.idleFor(300);
        List<ItemsHelper> stored = data.getItems("12");
        assertEquals(Arrays.asList("Tab 10 Pro", "Kids Tablet 7"), order(stored));
        // The first stored product keeps its plan fields in this order: mif, then the 3, 6, 12 and
        // 18 month percentages.
        assertEquals("1 0 5 10 -1", stored.get(0).getMif() + " " + stored.get(0).getMonths_percentage_3() + " " + stored.get(0).getMonths_percantage_6()
                + " " + stored.get(0).getMonths_percentage_12() + " " + stored.get(0).getMonths_percantage_18());
    }

    @Test
    public void timeComparatorPutsNewestFirstAndLeavesUntimedInPlace() {
        // Larger time values count as newer, so TimeComparator sorts these to new, mid, old.
        List<ItemsHelper> list = new ArrayList<>(Arrays.asList(item("old", "1", "0", "1716100000"),
                item("new", "1", "0", "1717200000"), item("mid", "1", "0", "1716800000")));
        Collections.sort(list, new TimeComparator());
        assertEquals(Arrays.asList("new", "mid", "old"), order(list));
        // Flash deals carry no time: they compare equal and keep their order.
        assertEquals(0, new TimeComparator().compare(item("x", "1", "0", null), list.get(0)));
        // An empty time also compares equal, whichever side it is on; Collections.sort is stable,
        // so such items keep their order.
        assertEquals(0, new TimeComparator().compare(list.get(0), item("y", "1", "0", "")));
    }

    @Test
    public void gridCellShowsSaleWithRoundedPercentAndResetsWhenRecycled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The four items cover a 25% sale, one percent that rounds up, one that rounds down, and
        // one item with no special price.
        GridViewAdapter adapter = new GridViewAdapter(new ArrayList<>(Arrays.asList(item("quarter", "1000", "750", "1"),
                item("up", "3200", "2799", "1"), item("down", "55000", "49999", "1"), item("none", "2500000", "0", "1"))), activity);
        GridView parent = new GridView(activity);
        View cell = adapter.getView(0, null, parent);
        assertEquals("quarter", text(cell, R.id.textView1));
        assertEquals("PKR 1,000", text(cell, R.id.tPrice));
        assertTrue((((TextView) cell.findViewById(R.id.tPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("PKR 750", text(cell, R.id.sp));
        // The discount is (price − special) / price, rounded: (1000 − 750) / 1000 = 25%.
        assertEquals("-25%", text(cell, R.id.sale));
        assertEquals(View.VISIBLE, cell.findViewById(R.id.ribbon).getVisibility());
        assertEquals("-13%", text(adapter.getView(1, cell, parent), R.id.sale)); // 12.53% rounds up
        assertEquals("-9%", text(adapter.getView(2, cell, parent), R.id.sale)); // 9.09% rounds down
        // The cell still showing a sale is passed back as convertView for the plain item, so every
        // sale mark must be undone when it is reused.
        View plain = adapter.getView(3, cell, parent);
        // Proves the adapter reused the given view instead of inflating a new one, so the checks
        // below really test the reset.
        assertSame(cell, plain);
        assertEquals("PKR 2,500,000", text(plain, R.id.tPrice));
        assertEquals(0, ((TextView) plain.findViewById(R.id.tPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals("", text(plain, R.id.sp) + text(plain, R.id.sale));
        assertEquals(View.GONE, plain.findViewById(R.id.ribbon).getVisibility());
        assertEquals("none", text(plain, R.id.textView1));
    }
}
