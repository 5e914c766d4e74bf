/*
 * Exercises three flows. The first opens the Store Locator from FirstScreen's drawer and checks
 * the map marker and camera after a store is picked. The second sends a GCM receive broadcast,
 * checks that GcmMessageHandler is started under a wake lock and posts a notification, then
 * follows its tap into ProductPage. The third runs the handler directly through tapOf on crafted
 * messages to see which screen each notification opens. Everything runs against the server from
 * Phone.prepare, and the results are read from Robolectric shadows of the notification manager,
 * power manager and application.
 */
package com.example.msohaibfarooqi.jochahoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StoreLocatorPushTest {

    private BackendServer server;
    /**
     * The application context is used both to send broadcasts and to read started services,
     * activities and notifications.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = Phone.prepare();
    }

    @Test
    public void drawerStoreLocatorMarksPickedStore() throws Exception {
        FirstScreen home = Robolectric.buildActivity(FirstScreen.class).setup().get();
        ExpandableListView drawer = (ExpandableListView) home.findViewById(R.id.list_slidermenu);
        // The drawer groups come from the server, so the test waits until rows exist.
        Phone.waitFor(() -> drawer.getExpandableListAdapter() != null && drawer.getChildCount() > 0);
        int last = drawer.getExpandableListAdapter().getGroupCount() - 1;
        // Converts the last group to its flat list position, then subtracts the first visible
        // position to find its child view.
        int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(last));
        View row = drawer.getChildAt(flat - drawer.getFirstVisiblePosition());
        assertEquals("Store Locator", ((TextView) row.findViewById(R.id.lblListHeader)).getText().toString());
        drawer.performItemClick(row, flat, 0);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StoreLocator.class.getName(), next.getComponent().getClassName());
        StoreLocator locator = Robolectric.buildActivity(StoreLocator.class, next).setup().get();
        GoogleMap map = ((SupportMapFragment) locator.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Before any store is picked, the map shows one placeholder marker titled Select Store.
        assertEquals("Select Store", map.getMarkers().get(0).getTitle());

        ((Spinner) locator.findViewById(R.id.store)).setSelection(2);
        // Idling delivers the spinner's selection callback. It replaces the markers with one
        // marker for that store and moves the camera there at zoom 12.
        shadowOf(Looper.getMainLooper()).idle();
        List<Marker> markers = map.getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Karachi - Tariq Road", markers.get(0).getTitle());
        assertEquals(24.8721, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(67.0596, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(24.8721, map.getCamera().target.latitude, 1e-9);
        assertEquals(67.0596, map.getCamera().target.longitude, 1e-9);
        assertEquals(12f, map.getCamera().zoom, 0f);
    }

    @Test
    public void gcmBroadcastPostsNotificationThatOpensProduct() throws Exception {
        // The push message as BACKEND.md gives it, from the stand-in's latest notification (a product).
        JSONObject latest;
        // Fetches the server's latest notification so that the pushed message matches real server
        // data.
        try (InputStream in = new URL(server.url() + "/cms/get_latest_notification?brand_name=JC").openStream()) {
            latest = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject head = latest.getJSONObject("response");
        // Stores the id as a number, whatever form the server gave it.
        head.put("id", head.getInt("id"));
        // The push message is a JSON array: the notification header first, then the product
        // details.
        String message = new JSONArray().put(head).put(latest.getJSONObject("prod_detail")).toString();

        // The receiver must start GcmMessageHandler and hold a wake lock until the service has
        // handled the intent.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName()).putExtra("message", message));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmMessageHandler.class.getName(), started.getComponent().getClassName());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Robolectric.buildIntentService(GcmMessageHandler.class, started).create().handleIntent();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        Notification n = latestNotification();
        assertEquals(head.getString("title"), shadowOf(n).getContentTitle().toString());
        assertEquals(head.getString("message"), shadowOf(n).getContentText().toString());
        View big = n.bigContentView.apply(app, null);
        assertEquals(head.getString("title"), ((TextView) big.findViewById(R.id.pushtitle)).getText().toString());
        assertEquals(head.getString("message"), ((TextView) big.findViewById(R.id.message)).getText().toString());
        // Expects the time as two digits, a colon, two digits, a space and one word, for example
        // "09:41 AM".
        assertTrue(((TextView) big.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d \\S+"));
        // The notification image is shown 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) ((ImageView) big.findViewById(R.id.pushimage)).getDrawable()).getBitmap().getWidth());

        // Sending the tap intent must start ProductPage for the pushed product, with its
        // installment banner shown.
        n.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        // ProductPage asks Shared.haveNetworkConnection, which reads the network type names a phone gives.
        ProductPage page = Robolectric.buildActivity(ProductPage.class, open).setup().get();
        assertEquals("Solo Microwave 20L", ((TextView) page.findViewById(R.id.productname)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.frame_mif_as_low).getVisibility());

        // Clearing started services makes the next started service this broadcast's. An empty
        // message must still release the wake lock.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()).putExtra("message", "[]"));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildIntentService(GcmMessageHandler.class, shadowOf(app).getNextStartedService()).create().handleIntent();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void messageOpensProductCategoryOrHome() throws Exception {
        // A nonzero prod_id opens ProductPage. A null months_percentage_12 and a missing
        // months_percentage_18 both become "-1", while "0" and "6" make Mif "1".
        Intent product = tapOf("[{\"cat_id\":0,\"prod_id\":510,\"url\":\"notifications/a.png\",\"message\":\"m\",\"title\":\"t\",\"id\":3},"
                + "{\"ProductId\":\"510\",\"Name\":\"Solo Microwave 20L\",\"ImageURL\":\"x\",\"SpecialPrice\":\"16500\",\"SKU\":\"KIT-MW20\","
                + "\"Price\":\"18000\",\"months_percentage_3\":\"0\",\"months_percentage_6\":\"6\",\"months_percentage_12\":null}]");
        assertEquals(ProductPage.class.getName(), product.getComponent().getClassName());
        assertEquals("510", product.getStringExtra("ProductID"));
        assertEquals("1", product.getStringExtra("Mif"));
        assertEquals("0", product.getStringExtra("Months_percentage_3"));
        assertEquals("6", product.getStringExtra("Months_percentage_6"));
        assertEquals("-1", product.getStringExtra("Months_percentage_12"));
        assertEquals("-1", product.getStringExtra("Months_percentage_18"));
        assertEquals("3", product.getStringExtra("NotificationID"));

        // A product still wins over a category; with no percentages at all, Mif is "-1".
        Intent plain = tapOf("[{\"cat_id\":20,\"prod_id\":503,\"url\":\"notifications/a.png\",\"message\":\"m\",\"title\":\"t\",\"id\":4},"
                + "{\"ProductId\":\"503\",\"Name\":\"Pixel Lite\",\"ImageURL\":\"x\",\"SpecialPrice\":\"49999\",\"SKU\":\"MOB-PXL\",\"Price\":\"55000\"}]");
        assertEquals(ProductPage.class.getName(), plain.getComponent().getClassName());
        assertEquals("-1", plain.getStringExtra("Mif"));

        // A zero prod_id with a category opens CategoryListingPush with ID "-4" and the category
        // id.
        Intent category = tapOf("[{\"cat_id\":20,\"prod_id\":0,\"url\":\"notifications/a.png\",\"message\":\"m\",\"title\":\"t\",\"id\":5}]");
        assertEquals(CategoryListingPush.class.getName(), category.getComponent().getClassName());
        assertEquals("-4", category.getStringExtra("ID"));
        assertEquals("20", category.getStringExtra("CatID"));

        // With neither a product nor a category, the tap opens the home screen.
        Intent home = tapOf("[{\"cat_id\":0,\"prod_id\":0,\"url\":\"notifications/a.png\",\"message\":\"m\",\"title\":\"t\",\"id\":6}]");
        assertEquals(FirstScreen.class.getName(), home.getComponent().getClassName());
    }

    /**
     * Runs the handler directly, without the broadcast, and returns the intent saved in the new
     * notification's PendingIntent.
     */
    private Intent tapOf(String message) {
        Intent intent = new Intent(app, GcmMessageHandler.class).putExtra("message", message);
        Robolectric.buildIntentService(GcmMessageHandler.class, intent).create().handleIntent();
        return shadowOf(latestNotification().contentIntent).getSavedIntent();
    }

    /**
     * The last notification in the list is taken as the one posted most recently.
     */
    private Notification latestNotification() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertNotNull(all);
        return all.get(all.size() - 1);
    }
}
