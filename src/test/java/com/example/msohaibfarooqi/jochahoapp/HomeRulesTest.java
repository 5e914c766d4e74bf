/*
 * Checks the small rules the home screen is built on, mostly by calling helpers on objects that
 * are never set up: price formatting in three classes, sentence casing, 21-character wrapping, the
 * sale label a bound ribbon row shows, listAdapter's grouping of stored categories by parent, and
 * the flash countdown. The countdown tests run FirstScreen offline after Phone.prepare(), with the
 * end time put in the default shared preferences. The ticker thread is found by its enclosing
 * class.
 */
package com.example.msohaibfarooqi.jochahoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the home screen's jobs rest on: price format, names, sale label, flash countdown. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Test
    public void pricesAreGroupedWithoutFractions() {
        // The activity is built but never created, since formatPrice needs no lifecycle.
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).get();
        assertEquals("PKR 1,234,567", home.formatPrice("1234567", "PKR"));
        // Fractions are rounded away: 1234.5 gives 1,234 and 2500.5 gives 2,500, while 12345.6
        // gives 12,346.
        assertEquals("PKR 1,234", home.formatPrice("1234.5", "PKR"));
        assertEquals("$ 2,500", new WebRequest().formatPrice("2500.5", "$"));
        HorizontalListAdapter ribbon = new HorizontalListAdapter(new ArrayList<>(), home, "FlashDeals");
        assertEquals("PKR 12,346", ribbon.formatPrice("12345.6", "PKR"));
        // A null price formats as 0, with two spaces after the currency.
        assertEquals("PKR  0", ribbon.formatPrice(null, "PKR"));
    }

    @Test
    public void drawerNamesAreSentenceCasedAndRibbonNamesWrapAt21() {
        WebRequest web = new WebRequest();
        // Words other than "and" are capitalised with the rest in lower case. "AND" and "and" stay
        // as given, and a double space is kept.
        assertEquals("Home AND Kitchen", web.SentenceCase("HOME AND kitchen"));
        assertEquals("Mobiles and  Tablets", web.SentenceCase("MOBILES and  TABLETS"));
        HorizontalListAdapter ribbon = new HorizontalListAdapter(new ArrayList<>(), RuntimeEnvironment.getApplication(), "FlashDeals");
        // A newline follows the 21st character, here after "Wat"; names of 21 characters or fewer
        // come back unchanged.
        assertEquals("Steel Chronograph Wat\nch", ribbon.getTwentyOneCharPerLineString("Steel Chronograph Watch"));
        assertEquals("Solo Microwave 20L", ribbon.getTwentyOneCharPerLineString("Solo Microwave 20L"));
    }

    static ItemsHelper product(String price, String special) {
        ItemsHelper i = new ItemsHelper();
        i.setProduct_ID("1");
        i.setProduct_Name("Product");
        i.setPriceImage(price);
        i.setPriceSpecial(special);
        return i;
    }

    /** What the ribbon shows for one product: sale label, ribbon visibility, old price, price. */
    static String ribbonRow(String price, String special) {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).get();
        List<ItemsHelper> items = new ArrayList<>(List.of(product(price, special)));
        // The row is bound directly through onCreateViewHolder and onBindViewHolder for position
        // 0, with no RecyclerView.
        HorizontalListAdapter adapter = new HorizontalListAdapter(new ArrayList<>(items), home, "CategoryProducts");
        HorizontalListAdapter.ViewHolder vh = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(vh, 0);
        return vh.Sale.getText() + "|" + (vh.ribbon.getVisibility() == View.VISIBLE) + "|" + vh.price.getText() + "|" + vh.Sprice.getText();
    }

    @Test
    public void saleLabelRoundsThePercentageHalfUpAndHidesWithoutASpecialPrice() {
        // The label is the cut from the regular price, rounded: (3200 - 2799) / 3200 = 12.53%
        // gives -13%, a third gives -33% and two thirds gives -67%.
        assertEquals("-13%|true|PKR 3,200|PKR 2,799", ribbonRow("3200", "2799"));
        assertEquals("-33%|true|PKR 3,000|PKR 2,000", ribbonRow("3000", "2000"));
        assertEquals("-67%|true|PKR 3,000|PKR 1,000", ribbonRow("3000", "1000"));
        assertEquals("-20%|true|PKR 12,500|PKR 9,999", ribbonRow("12500", "9999"));
        // With special price 0, the label is empty, the ribbon is hidden, the old price is a
        // single space and the regular price is shown as the price. A "null" price shows as 0 with
        // the currency after it.
        assertEquals("|false| |PKR 6,500", ribbonRow("6500", "0"));
        assertEquals("|false| |0 PKR", ribbonRow("null", "0"));
    }

    @Test
    public void subcategoryListShowsEachGroupsOwnChildren() {
        DataSource d = new DataSource(RuntimeEnvironment.getApplication());
        // Stored as WebRequest stores the tree: one top-level category with two children, the first with two of its own.
        d.InsertCategory("10", "Mobiles", "", "1", "", "0", "-1");
        d.InsertCategory("11", "Smart Phones", "", "1", "", "1", "10");
        d.InsertCategory("12", "Tablets", "", "0", "", "1", "10");
        d.InsertCategory("111", "Android Phones", "", "0", "", "2", "11");
        d.InsertCategory("112", "Feature Phones", "", "0", "", "2", "11");
        // The sixth InsertCategory argument rises with depth, 0 to 2, and the seventh is the
        // parent id. Given 10, listAdapter makes its children the groups and their own children
        // the rows, so Tablets has none.
        listAdapter list = new listAdapter(RuntimeEnvironment.getApplication(), "10");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(2, list.getGroupCount());
        assertEquals("Tablets", ((TextView) list.getGroupView(1, false, null, parent).findViewById(R.id.lblListHeader)).getText().toString());
        assertEquals(2, list.getChildrenCount(0));
        assertEquals(0, list.getChildrenCount(1));
        assertEquals("Feature Phones", ((TextView) list.getChildView(0, 1, true, null, parent).findViewById(R.id.lblListItem)).getText().toString());
    }

    @Test
    public void destroyingTheHomeScreenEndsItsFlashTicker() throws Exception {
        Phone.prepare();
        HomeScreenTest.offline();
        // Threads are taken before building, so after the difference only the ticker this screen
        // starts is left, and threads from earlier screens do not count.
        Set<Thread> tickers = tickers();
        ActivityController<FirstScreen> home = Robolectric.buildActivity(FirstScreen.class).setup();
        Set<Thread> mine = tickers();
        mine.removeAll(tickers);
        assertEquals(1, mine.size());
        home.pause().stop().destroy();
        // Waits up to 3 s for the ticker to end after destroy.
        mine.iterator().next().join(3000);
        assertFalse(mine.iterator().next().isAlive());
    }

    static Set<Thread> tickers() {
        Set<Thread> out = new HashSet<>();
        // Any thread whose class is nested in FirstScreen counts.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getClass().getEnclosingClass() == FirstScreen.class) out.add(t);
        return out;
    }

    /** The flash countdown an offline home screen shows for a stored end time (null: none stored). */
    static String countdown(Long millisLeft) throws Exception {
        Phone.prepare();
        HomeScreenTest.offline();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        // The end time is stored as local MM/dd/yyyy HH:mm:ss text under the key the screen reads;
        // null removes it.
        if (millisLeft == null) prefs.remove("FLash deal time").commit();
        else prefs.putString("FLash deal time", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(new Date().getTime() + millisLeft))).commit();
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        // Idling 1.3 s lets the screen's ticker update the timer before it is read.
        Phone.idleFor(1300);
        View flash = home.findViewById(R.id.flash_container);
        return flash.getVisibility() == View.VISIBLE ? ((TextView) home.findViewById(R.id.timer)).getText().toString() : "hidden";
    }

    @Test
    public void flashCountdownShowsDaysHoursMinutesUntilTheLastMinute() throws Exception {
        long m = 60_000, h = 60 * m;
        // Each case adds 30 s so the minutes shown hold while the screen starts: 26 h 3 m 30 s
        // reads 1D, 2H and 3M. Zero hours and minutes still show once days do, leading zero units
        // are dropped (2H: 3M), and 30 s or a past time hides the container.
        assertEquals("1D: 2H: 3M ", countdown(26 * h + 3 * m + 30_000));
        assertEquals("1D: 0H: 0M ", countdown(24 * h + 30_000));
        assertEquals("2H: 3M ", countdown(2 * h + 3 * m + 30_000));
        assertEquals("3M ", countdown(3 * m + 30_000));
        assertEquals("hidden", countdown(30_000L));
        assertEquals("hidden", countdown(-h));
        assertEquals("hidden", countdown(null));
    }
}
