package com.example.msohaibfarooqi.jochahoapp;

import static org.junit.Assert.assertEquals;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules the home screen's jobs rest on: price format, names, sale label, flash countdown. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @Test
    public void pricesAreGroupedWithoutFractions() {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).get();
        assertEquals("PKR 1,234,567", home.formatPrice("1234567", "PKR"));
        assertEquals("PKR 1,234", home.formatPrice("1234.5", "PKR"));
        assertEquals("$ 2,500", new WebRequest().formatPrice("2500.5", "$"));
        HorizontalListAdapter ribbon = new HorizontalListAdapter(new ArrayList<>(), home, "FlashDeals");
        assertEquals("PKR 12,346", ribbon.formatPrice("12345.6", "PKR"));
        assertEquals("PKR  0", ribbon.formatPrice(null, "PKR"));
    }

    @Test
    public void drawerNamesAreSentenceCasedAndRibbonNamesWrapAt21() {
        WebRequest web = new WebRequest();
        assertEquals("Home AND Kitchen", web.SentenceCase("HOME AND kitchen"));
        assertEquals("Mobiles and  Tablets", web.SentenceCase("MOBILES and  TABLETS"));
        HorizontalListAdapter ribbon = new HorizontalListAdapter(new ArrayList<>(), RuntimeEnvironment.getApplication(), "FlashDeals");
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
        HorizontalListAdapter adapter = new HorizontalListAdapter(new ArrayList<>(items), home, "CategoryProducts");
        HorizontalListAdapter.ViewHolder vh = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(vh, 0);
        return vh.Sale.getText() + "|" + (vh.ribbon.getVisibility() == View.VISIBLE) + "|" + vh.price.getText() + "|" + vh.Sprice.getText();
    }

    @Test
    public void saleLabelRoundsThePercentageHalfUpAndHidesWithoutASpecialPrice() {
        assertEquals("-13%|true|PKR 3,200|PKR 2,799", ribbonRow("3200", "2799"));
        assertEquals("-33%|true|PKR 3,000|PKR 2,000", ribbonRow("3000", "2000"));
        assertEquals("-67%|true|PKR 3,000|PKR 1,000", ribbonRow("3000", "1000"));
        assertEquals("-20%|true|PKR 12,500|PKR 9,999", ribbonRow("12500", "9999"));
        assertEquals("|false| |PKR 6,500", ribbonRow("6500", "0"));
    }

    /** The flash countdown an offline home screen shows for a stored end time (null: none stored). */
    static String countdown(Long millisLeft) throws Exception {
        Phone.prepare();
        HomeScreenTest.offline();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (millisLeft == null) prefs.remove("FLash deal time").commit();
        else prefs.putString("FLash deal time", new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(new Date().getTime() + millisLeft))).commit();
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        Phone.idleFor(1300);
        View flash = home.findViewById(R.id.flash_container);
        return flash.getVisibility() == View.VISIBLE ? ((TextView) home.findViewById(R.id.timer)).getText().toString() : "hidden";
    }

    @Test
    public void flashCountdownShowsDaysHoursMinutesUntilTheLastMinute() throws Exception {
        long m = 60_000, h = 60 * m;
        assertEquals("1D: 2H: 3M ", countdown(26 * h + 3 * m + 30_000));
        assertEquals("1D: 0H: 0M ", countdown(24 * h + 30_000));
        assertEquals("2H: 3M ", countdown(2 * h + 3 * m + 30_000));
        assertEquals("3M ", countdown(3 * m + 30_000));
        assertEquals("hidden", countdown(30_000L));
        assertEquals("hidden", countdown(-h));
        assertEquals("hidden", countdown(null));
    }
}
