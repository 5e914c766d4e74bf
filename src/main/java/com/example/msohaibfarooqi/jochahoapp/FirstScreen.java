/*
 * Runs the app's home screen: a scrolling page with a product search box, a banner pager, category
 * rows and a flash-deal strip with a live countdown, plus a left menu drawer and a right cart
 * drawer. onCreate wires every view and, when at least one of three connectivity checks passes,
 * starts device registration with GCM and the loaders for in-app notifications, banners,
 * categories and flash deals. Cart rows come from DataSource; editing or removing a row in a popup
 * writes back to DataSource, reloads the list and recomputes the grand total. Search text of three
 * or more characters goes out through a RoboSpice SpiceManager, which onStart starts and onStop
 * stops, and SearchListener fills the result list. A background thread reads a stored end time
 * from the default SharedPreferences and updates the flash countdown on the UI thread.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

import search.JsonSpiceService;
import search.ListViewAdapter;
import search.ProductModel;
import search.SearchRequest;

/**
 * Implements BannerFragment's listener so banner fragments can call back into this activity; the
 * callback, onFragmentInteraction, has an empty body.
 */
public class FirstScreen extends FragmentActivity implements BannerFragment.OnFragmentInteractionListener {

    private Connectivity internet;
    private Context context;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerCheckoutList;
    /**
     * Cart rows last read from DataSource. The list is replaced, not edited in place, on each
     * reload in onCreate, onResume and the popup's Apply and Remove handlers, and each new list is
     * handed to adapter.addItems.
     */
    private ArrayList<CartItems> items;
    private DataSource data;
    private Timer myTimer;
    private ActionBar actionBar;
    /**
     * Each manager attached in onCreate serves exactly one RecyclerView, since a LayoutManager
     * instance can belong to only one RecyclerView at a time.
     */
    private MyLinearLayoutManager mLayoutManager, mLayoutManager1, mLayoutManager2, mLayoutManager3;
    private Category category;
    private RecyclerView scrollproducts, scrollcat, scrollCatPrd;
    private ViewPager banner;
    private CirclePageIndicator mIndicator;
    private TextView flashTimer, qty;
    private RelativeLayout flashContainer;
    public String dateStop;
    private Button Checkout;
    private CustomTextView Showall1, Showall2;
    Handler myHandler;
    private CheckoutAdapter adapter;
    EditText search;
    ImageView cart;
    private LinearLayout ourDealsll;
    LinearLayout drawerll;
    public static String catSlected;
    /**
     * PREFS_NAME is the key inside the preferences file named FILE_NAME; getRegId stores the GCM
     * registration id under that key only after the server confirms the registration.
     */
    public static final String PREFS_NAME = "REG_ID";
    public static final String FILE_NAME = "REG_ID_FILE";
    /**
     * Holds the cart edit popup shown most recently. Each row click replaces it, and the Apply,
     * Remove and outside-touch handlers dismiss whichever popup this field holds when they run.
     */
    private PopupWindow popupwindow;
    private ExpandableListView mDrawerList;
    public List<Category> catList = new ArrayList<>();
    private RecyclerView Featuredproducts;
    /**
     * Search results list placed inside the main ScrollView; SearchListener replaces its adapter
     * and item click listener with each new result set.
     */
    ExpandableHeightListView searchlist;
    ScrollView sv;
    /**
     * Countdown thread; it is created and started at the end of onCreate and interrupted in
     * onDestroy.
     */
    Thread t;

    @Override
    protected void onStart(){
        super.onStart();
        // Records when the screen became visible; onStop subtracts this to report the visit
        // length.
        startTime = System.currentTimeMillis();
        // Binds the request service to this activity. performRequest relies on the manager being
        // started, and onStop pairs this call with shouldStop.
        spiceManager.start(this);
    }

    @Override
    protected void onStop(){
        this.spiceManager.shouldStop();
        super.onStop();
        // A new Tracker is built from the global_tracker config on each stop. The timing value is
        // whole minutes because of integer division by 60000, so a visit of 150000 ms reports 2
        // and any visit shorter than a minute reports 0.
        Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        t.send(new HitBuilders.TimingBuilder()
                .setCategory("User Timing")
                .setValue((System.currentTimeMillis()-startTime) / 60000)
                .build());
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Re-reads the cart on every return to this screen, so changes made while another activity
        // was in front appear in the drawer.
        items = data.getCartItems();
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy(){
        // Ends the flash ticker, which would otherwise keep running and holding this screen.
        t.interrupt();
        super.onDestroy();
    }

    /**
     * Created lazily on the background thread in getRegId and reused on later calls; regid holds
     * the last registration token.
     */
    GoogleCloudMessaging gcm;
    String regid;
    /**
     * Sender id passed to gcm.register in getRegId.
     */
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_first_screen);
        context = this;

        // The theme must supply a framework action bar. Its custom view holds the cart icon that
        // onCreate looks up later through getCustomView.
        actionBar = getActionBar();
        actionBar.setCustomView(R.layout.actionbar_nouman);
        // The options are combined bits. DISPLAY_SHOW_CUSTOM is needed for the custom layout to
        // appear, and DISPLAY_HOME_AS_UP shows the indicator that the drawer toggle replaces with
        // the j_menu image.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(true);
        cart = (ImageView) findViewById(R.id.cart);
        flashContainer = (RelativeLayout) findViewById(R.id.flash_container);
        ourDealsll = (LinearLayout) findViewById(R.id.our_deals);
        search = (EditText) findViewById(R.id.search);
        searchlist = (ExpandableHeightListView) findViewById(R.id.searchlist);
        searchlist.setVisibility(View.VISIBLE);
        sv = (ScrollView) findViewById(R.id.main_scroll_view);
        // Touching the page drops focus from the search box. Returning false leaves the touch
        // unconsumed, so the ScrollView still scrolls.
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(search.hasFocus()){
                    search.clearFocus();
                }
                return false;
            }
        });

        // expand the list view
        searchlist.setExpanded(true);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or whitespace-only text hides the results, puts the search icon back at
                // the left of the box and closes the soft keyboard. Any other text removes the
                // icon.
                if (s.toString().trim().length() <= 0) {
                    searchlist.setVisibility(View.GONE);
                    Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.j_search);
                    search.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                } else {
                    search.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // Each change that leaves at least three characters after trimming sends a new
                // request, but with the untrimmed text. For example, typing "sho" sends "sho", and
                // typing "shoe" then sends a second request. One or two characters leave the list
                // as it was.
                if (s.toString().trim().length() >= 3) {
                    searchlist.setVisibility(View.VISIBLE);
                    performRequest(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        drawerll = (LinearLayout) findViewById(R.id.drawerll);
        // DataSource is created here, before the cart drawer and the Showall1 handler use it.
        // onResume also depends on it, and onCreate always runs before onResume.
        data = new DataSource(this);
        // A fully transparent ColorDrawable hides the home icon while keeping the home area.
        actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ExpandableListView) findViewById(R.id.list_slidermenu);
        flashTimer = (CustomTextView) findViewById(R.id.timer);

        // Created on the UI thread, so handleMessage runs there; it sets flashTimer to the "key"
        // string carried in a message's data bundle.
        myHandler = new Handler() {
            public void handleMessage(Message msg) {
                String aResponse = msg.getData().getString("key");
                flashTimer.setText(aResponse);
            }
        };


        Showall1 = (CustomTextView) findViewById(R.id.show);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the existing paint flags and adds the underline.
        Showall1.setPaintFlags(Showall1.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        Showall1.setClickable(true);
        Showall1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the flash-deal listing only when DataSource holds at least one flash deal.
                // It sends ID "-2" with IsGroupClicked true to TabCatagoryProducts. With no deals
                // the tap does nothing.
                if (data.getFlashDeals().size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", "-2");
                    bundle.putBoolean("IsGroupClicked", true);
                    Intent i = new Intent(FirstScreen.this,
                            TabCatagoryProducts.class);
                    i.putExtras(bundle);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        //Override ActionBarDrawerToggle to refresh the options menu and close the cart drawer when the menu drawer slides.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.j_menu, R.string.app_name_invisible, R.string.app_name_invisible) {

            @SuppressLint("NewApi")
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Makes the system call onPrepareOptionsMenu again after each drawer opens or
                // closes.
                invalidateOptionsMenu();
            }

            @SuppressLint("NewApi")
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }


            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Log.d("drawerView", drawerView.toString());
                // When the left menu drawer (drawerll) moves, the right cart drawer is closed, so
                // the two are not left open together.
                if (drawerView == drawerll) {
                    if (mDrawerLayout.isDrawerOpen(Gravity.END))
                        mDrawerLayout.closeDrawer(Gravity.END);

                    Log.d("HERE", "mDrawerList");
                }
                // The super call keeps the toggle's indicator animation in step with the slide
                // offset.
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };

        // The toggle gets drawer events only through this listener; without it the callbacks above
        // would never run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerCheckoutList = (ListView) findViewById(R.id.checkout_slider);
        items = new ArrayList<CartItems>();
        items = data.getCartItems();
        // The adapter is built once. Later reloads pass a new list through addItems and then call
        // notifyDataSetChanged.
        adapter = new CheckoutAdapter(this, items);
        mDrawerCheckoutList.setAdapter(adapter);
        mDrawerCheckoutList
                .setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        // The row is taken from a fresh DataSource read at the clicked position.
                        // This matches the tapped row only while the adapter and getCartItems
                        // share the same order.
                        final CartItems cart = data.getCartItems().get(position);
                        LayoutInflater inflater = (LayoutInflater) getBaseContext()
                                .getSystemService(
                                        Context.LAYOUT_INFLATER_SERVICE);
                        final View popupView = inflater.inflate(
                                R.layout.editpopup, null);
                        // The popup fills the whole window. The outer layer (dark) receives
                        // touches around the inner card (clickable), and those touches decide
                        // whether the popup closes.
                        popupwindow = new PopupWindow(popupView,
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);

                        final View clickable = popupView
                                .findViewById(R.id.mylayout1);
                        View dark = popupView
                                .findViewById(R.id.mylayout);
                        qty = (TextView) popupView
                                .findViewById(R.id.textView11);
                        // The quantity is kept as text. The plus, minus and Apply handlers parse
                        // this TextView's text each time, so it must stay a plain integer.
                        qty.setText(cart.getQuantity());

                        TextView plus = (TextView) popupView
                                .findViewById(R.id.textView10);
                        plus.setClickable(true);
                        plus.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Plus has no upper bound; for example 3 becomes 4.
                                qty.setText(String.valueOf(Integer.parseInt(qty
                                        .getText().toString()) + 1));
                            }
                        });

                        TextView minus = (TextView) popupView
                                .findViewById(R.id.textView12);
                        minus.setClickable(true);
                        minus.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Minus stops at 1: 2 becomes 1, and a further tap leaves 1.
                                // Taking a product out of the cart goes through Remove.
                                if (Integer.parseInt(qty.getText()
                                        .toString()) > 1) {
                                    qty.setText(String.valueOf(Integer
                                            .parseInt(qty.getText().toString()) - 1));
                                }
                            }
                        });

                        TextView Apply = (TextView) popupView
                                .findViewById(R.id.apply);
                        Apply.setClickable(true);
                        Apply.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Saves the quantity shown in the popup for this product id. The
                                // cart is then reloaded so the drawer and the total use the stored
                                // values.
                                data.EditOrder(cart.getProductID(),
                                        qty.getText().toString());

                                items = data.getCartItems();
                                adapter.addItems(items);
                                adapter.notifyDataSetChanged();
                                // Each unit price is rounded up to a whole number before it is
                                // multiplied. For example, price "999.5" with quantity 2 and price
                                // "100" with quantity 1 give 1000*2 + 100 = 2100, which is shown
                                // as "PKR 2,100".
                                int total = 0;
                                for (int i = 0; i < items.size(); i++) {
                                    int quan = Integer.parseInt(items
                                            .get(i).getQuantity());
                                    int price = (int) Math.ceil(Double.parseDouble(items
                                            .get(i).getPrice()));
                                    total += quan * price;
                                }
                                // grandTotal is in the activity's own layout (the cart drawer), so
                                // it is looked up on the activity and not on popupView.
                                TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
                                grandtotal.setText(formatPrice(
                                        String.valueOf(total), "PKR"));
                                popupwindow.dismiss();
                            }
                        });

                        TextView Remove = (TextView) popupView
                                .findViewById(R.id.remove);
                        Remove.setClickable(true);
                        Remove.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Deletes this product id's cart row and then runs the same reload
                                // and total as Apply. If the cart is now empty, the loop adds
                                // nothing and the drawer shows "PKR 0".
                                data.DeleteOrder(cart.getProductID());

                                items = data.getCartItems();
                                adapter.addItems(items);
                                adapter.notifyDataSetChanged();
                                int total = 0;
                                for (int i = 0; i < items.size(); i++) {
                                    int quan = Integer.parseInt(items
                                            .get(i).getQuantity());
                                    int price = (int) Math.ceil(Double.parseDouble(items
                                            .get(i).getPrice()));
                                    total += quan * price;
                                }
                                TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
                                grandtotal.setText(formatPrice(
                                        String.valueOf(total), "PKR"));
                                popupwindow.dismiss();
                            }
                        });

                        // Returns false and leaves the touch unconsumed. The bounds test on dark
                        // below decides whether a touch closes the popup.
                        clickable.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                        dark.setOnTouchListener(new View.OnTouchListener() {

                            @Override
                            public boolean onTouch(View v, MotionEvent event) {

                                // Touch coordinates are relative to dark, while clickable's left,
                                // right, top and bottom are relative to its parent, so this test
                                // assumes clickable sits directly in dark. For example, if the
                                // card spans x 40 to 680, a touch at x 20 dismisses the popup and
                                // a touch at x 300 inside the card's height keeps it open.
                                if ((event.getX() < clickable.getLeft())
                                        || (event.getX() > clickable.getRight())) {
                                    popupwindow.dismiss();
                                } else if ((event.getY() < clickable.getTop())
                                        || (event.getY() > clickable.getBottom())) {
                                    popupwindow.dismiss();
                                }
                                return false;
                            }
                        });
                        // Shown centred in the window and offset 20 px down from centre.
                        popupwindow.showAtLocation(popupView, Gravity.CENTER, 0,
                                20);
                        popupwindow.setOutsideTouchable(false);
                    }
                });


        // Cart icon taken from the action bar's custom view; this local hides the cart field of
        // the same name.
        View cart = actionBar.getCustomView().findViewById(R.id.cart);
        cart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Toggles the cart drawer. If it is open, it closes. Otherwise the left menu is
                // closed first, if open, and then the cart drawer opens. Returning true consumes
                // the touch.
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        mDrawerLayout.closeDrawer(Gravity.LEFT);
                    }

                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                return true;
            }
        });

        Checkout = (Button) findViewById(R.id.button);
        Checkout.setTypeface(Typeface.createFromAsset(getAssets(),
                "OpenSansBold.ttf"));
        Checkout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checkout opens only when the cart has at least one row. The drawer is closed
                // first, so it is shut when the user comes back to this screen.
                if (data.getCartItems().size() > 0) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                    Intent i = new Intent(FirstScreen.this, Checkout.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });

        banner = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        scrollCatPrd = (RecyclerView) findViewById(R.id.list_cat_prd);
        scrollcat = (RecyclerView) findViewById(R.id.cat_list);
        scrollproducts = (RecyclerView) findViewById(R.id.list);


        mLayoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager1 = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager2 = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager3 = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        scrollCatPrd.setLayoutManager(mLayoutManager3);
        scrollcat.setLayoutManager(mLayoutManager2);
        scrollproducts.setLayoutManager(mLayoutManager);


        // Any exception thrown in this block ends it without a message, so the loaders after the
        // failing step are not started.
        try {
            boolean net;
            // The three checks are OR-ed, and short-circuit evaluation stops at the first that
            // reports a connection. Any single true result counts as online.
            net = Connectivity.isConnected(this)
                    || Shared.getInstance().haveNetworkConnection(context)
                    || Shared.isNetworkAvailable(context);
            if (!net) { //If no network, then dont download or show anything, show toast saying no network.
                Toast.makeText(context.getApplicationContext(),
                        "Please check your network connection",
                        Toast.LENGTH_LONG).show();
            } else { //If network, load notifications, banners, categories and flash deals.

                // Returns at once; the registration and the server call run on an AsyncTask.
                getRegId();
                // NOTIFICATION ////////////////////////////////////////////////////

                DownloadInAppNotification inapp = new DownloadInAppNotification(this);
                inapp.execute();
                ///////////// BANNERS /////////////////////////////////////////////
                DownloadBanners banners = new DownloadBanners(this, banner, mIndicator);
                banners.execute();
                //// CATEGORIES AND SUB CATEGORIES
                LinearLayout llOurdeals = (LinearLayout) findViewById(R.id.our_deals);
                WebRequest webreq = new WebRequest();
                // WebRequest receives every view it fills: the drawer's expandable list, the
                // category and category-product rows, their progress bars and the deals layout
                // (the same view as ourDealsll). LoadWeb then starts the download.
                webreq.SetListAdapter((ProgressBar) findViewById(R.id.loadmore2), mDrawerLayout, mDrawerList, this, scrollcat, scrollCatPrd, (ProgressBar) findViewById(R.id.loadmore_cat_prd), llOurdeals);
                webreq.LoadWeb();
                /////////////// FLASH DEALS /////////////////////////////////////////////
                LoadFlashDeal loadFlash = new LoadFlashDeal((Activity) context, scrollproducts, (ProgressBar) findViewById(R.id.loadmore), false);
                loadFlash.LoadFlashDeal();
            }

        } catch (Exception e) {

        }

        // This background ticker runs once a second until onDestroy interrupts it. All view work
        // is posted to the UI thread, because views may only be touched there.
        t = new Thread() {
            // myTime counts elapsed ticks as a double. firstTime turns true once a countdown has
            // been parsed and shown.
            double myTime = 0;
            boolean firstTime = false;

            public void run() {
                try {
                    while (!isInterrupted()) {
                        // sleep throws InterruptedException when onDestroy interrupts the thread,
                        // and the outer catch then ends run. The loop condition covers an
                        // interrupt that arrives between sleeps.
                        Thread.sleep(1000);


                        // myTime counts seconds. This thread resets it to 0 when it reaches 60,
                        // so the minute-based refresh repeats.
                        myTime++;

                        // Update every second until the timer is first shown, then once a minute
                        if (!firstTime || myTime == 60) {
                            // Resetting at 60 lets the equality test fire again. For example, tick
                            // 60 refreshes the timer and sets myTime to 0, and the next refresh
                            // comes 60 ticks later.
                            if (myTime == 60) {
                                myTime = 0;
                            }
                            runOnUiThread(new Runnable() {
                                @SuppressLint("LongLogTag")
                                @Override
                                public void run() {
                                    // Formatting the current time and parsing it back with the
                                    // same pattern drops the milliseconds, so the difference below
                                    // is in whole seconds.
                                    Calendar c = Calendar.getInstance();
                                    SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                    String dateStart = df.format(c.getTime());

                                    SharedPreferences settings = PreferenceManager
                                            .getDefaultSharedPreferences(context);
                                    // The end time is read from the default preferences under
                                    // "FLash deal time". It must be in the same MM/dd/yyyy
                                    // HH:mm:ss (24-hour) pattern. If it is not, parse throws, the
                                    // trace is printed and firstTime stays false, so the thread
                                    // tries again every second.
                                    String dateStop = settings.getString(
                                            "FLash deal time", "-1");
                                    if (dateStop != "-1") {
                                        Date d1 = null;
                                        Date d2 = null;
                                        try {
                                            d1 = df.parse(dateStart);
                                            d2 = df.parse(dateStop);
                                            // From now on the ticker refreshes once a minute
                                            // instead of every second.
                                            firstTime = true;

                                            if (flashContainer.getVisibility() == View.GONE) {
                                                flashContainer.setVisibility(View.VISIBLE);
                                            }
                                            //in milliseconds
                                            long diff = d2.getTime() - d1.getTime();

                                            // Splits the difference into units. For example, diff
                                            // = 93,784,000 ms gives 1 day, 2 hours, 3 minutes and
                                            // 4 seconds, shown as "1D: 2H: 3M ". The seconds are
                                            // computed but not displayed.
                                            long diffSeconds = diff / 1000 % 60;
                                            long diffMinutes = diff / (60 * 1000) % 60;
                                            long diffHours = diff / (60 * 60 * 1000) % 24;
                                            long diffDays = diff / (24 * 60 * 60 * 1000);

                                            // Shows the largest non-zero unit and the units below
                                            // it down to minutes. With under a minute left, or
                                            // once the end time has passed (all parts zero or
                                            // negative), the flash strip is hidden.
                                            if (diffDays > 0) {
                                                flashTimer.setText(diffDays
                                                        + "D: " + diffHours
                                                        + "H: "
                                                        + diffMinutes
                                                        + "M ");
                                            } else if (diffHours > 0) {
                                                flashTimer.setText(diffHours
                                                        + "H: " + diffMinutes
                                                        + "M ");
                                            } else if (diffMinutes > 0) {
                                                flashTimer.setText(diffMinutes
                                                        + "M ");
                                            } else {
                                                flashContainer.setVisibility(View.GONE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // With no stored end time, the flash strip is hidden.
                                        flashContainer.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                } catch (InterruptedException e) {
                }
            }
        };
        // Started only after all views are set up, because the ticker's first pass touches
        // flashTimer and flashContainer.
        t.start();

        //------------------- SOCIAL-MEDIA ICONS -------------------------------
        final ImageButton button;
        button = (ImageButton) findViewById(R.id.fb_button);
        button.setOnClickListener((new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.facebook.com/ExampleStore";
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }


                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                startActivity(browserIntent);
            }

        }));

        final ImageButton button1;
        // Same pattern as the first social button, with a different fixed address.
        button1 = (ImageButton) findViewById(R.id.twitter_button);
        button1.setOnClickListener((new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://twitter.com/examplestore";
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }


                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                startActivity(browserIntent);
            }

        }));

        // Same link pattern, applied to the store website text link in the page footer.
        final CustomTextView shopistanLink = (CustomTextView) findViewById(R.id.link);
        shopistanLink.setOnClickListener((new CustomTextView.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://www.storefront.example";
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    url = "http://" + url;
                }


                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(url));
                startActivity(browserIntent);
            }

        }));

        final CustomTextView showAllCat = (CustomTextView) findViewById(R.id.showall_category);
        showAllCat.setPaintFlags(showAllCat.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        showAllCat.setClickable(true);
        showAllCat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens CategoryListingPush with ID "-4" and the category id currently held in
                // CatAdapter's static selectedPos.
                String id = "-4";
                Bundle bundle = new Bundle();
                String catID = CatAdapter.selectedPos;
                Intent i = new Intent(FirstScreen.this, CategoryListingPush.class);
                bundle.putString("ID", id);
                bundle.putString("CatID", catID);

                i.putExtras(bundle);
                startActivity(i);
            }

        });


    }

    public static boolean validateEmail(String email) {
        return email
                .matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean result;
        // The hardware Menu key toggles the left drawer. When it opens the menu, it first closes
        // the cart drawer if that is open. Returning true consumes the key, and every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                }

                mDrawerLayout.openDrawer(Gravity.LEFT);
            } else {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, e);
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles presses on the home indicator by opening or closing the drawer;
        // returning true stops any further handling of that item.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }



    /**
     * Parses the price as a double and formats it with thousands separators and no decimals, using
     * DecimalFormat's default half-even rounding. For example, "2100" gives "PKR 2,100" and
     * "1234.5" gives "PKR 1,234". Text that is not a number throws NumberFormatException.
     */
    public String formatPrice(String Price, String Currency) {
        String temp = Price;

        double amount = Double.parseDouble(temp);
        DecimalFormat formatter = new DecimalFormat("#,###");

        return Currency + " " + formatter.format(amount);
    }

    /**
     * On a background thread this registers with GCM and posts brand "JC", the device's Android ID
     * and the new token to URLs.RegisterUser. The token is saved locally only when the server
     * answers with status_code "1".
     */
    public void getRegId() {
        new AsyncTask<Void, Void, String>() {

            @SuppressLint("NewApi")
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";

                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    regid = gcm.register(PROJECT_NUMBER);

                        ServiceHandler rc = new ServiceHandler();
                        List<NameValuePair> details = new ArrayList<>();
                        details.add(new BasicNameValuePair("brand_name", "JC"));
                        PhoneInfo phone = new PhoneInfo(FirstScreen.this);
                        String AndroidID = phone.getAndroidID();
                        details.add(new BasicNameValuePair("android_id", AndroidID));
                        Log.d("AndroidID", AndroidID);
                        details.add(new BasicNameValuePair("registration_id", regid));
                        String json = rc.makeServiceCall(URLs.RegisterUser, 1, details);
                        if (json != null) {
                            // The response must be a JSON array whose first object has a
                            // status_code field. A non-array or an empty array raises
                            // JSONException, which is printed, and nothing is stored.
                            JSONArray result = new JSONArray(json);
                            if (result.getJSONObject(0).getString("status_code").equals("1")) {
                                SharedPreferences prefs = getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString(PREFS_NAME, regid);
                                // commit writes synchronously, which is acceptable here because
                                // this code runs on the AsyncTask's background thread.
                                editor.commit();


                            }

                        }
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {

            }
        }.execute(null, null, null);

    }

    /**
     * One SpiceManager per activity, tied to JsonSpiceService. onStart starts it and onStop stops
     * it, and performRequest needs it running.
     */
    protected SpiceManager spiceManager = new SpiceManager(JsonSpiceService.class);
    private long startTime;

    private void performRequest(String query) {
        setProgressBarIndeterminateVisibility(true);
        // Shows the search spinner; SearchListener hides it on both success and failure.
        ProgressBar pBarSearch = (ProgressBar) findViewById(R.id.search_load);
        pBarSearch.setVisibility(View.VISIBLE);
        SearchRequest request = new SearchRequest(query);
        // SpiceManager runs the request off the main thread and delivers the listener callbacks on
        // the UI thread, so SearchListener can touch views directly.
        spiceManager.execute(request, new SearchListener(pBarSearch));
    }

    /**
     * Receives one search's results and keeps the spinner it must hide when the request ends.
     */
    private class SearchListener implements RequestListener<ProductModel[]> {
        private ProgressBar pBar;

        public SearchListener(ProgressBar pB) {
            pBar = pB;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pBar.setVisibility(View.GONE);

        }

        @Override
        public void onRequestSuccess(final ProductModel[] productModel) {
            Log.d("SEARCH", productModel.toString());
            pBar.setVisibility(View.GONE);
            // Each successful search builds a new adapter and a new click listener, so a clicked
            // position always indexes this call's productModel array.
            final ListViewAdapter adapter = new ListViewAdapter(context, 0, productModel);
            searchlist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    Bundle bundle = new Bundle();
                    bundle.putString("ProductID", String.valueOf(productModel[i].getProductid()));
                    String product_image;
                    product_image = productModel[i].getS3_path();
                    // Uses the S3 path as the image unless it is empty or the text "Null" in any
                    // case, in which case the base image is used instead.
                    if (productModel[i].getS3_path().isEmpty() || productModel[i].getS3_path().equalsIgnoreCase("Null")) {
                        product_image = productModel[i].getBase_image();
                    }
                    bundle.putString("ProductImage", product_image);
                    bundle.putString("ProductParent",
                            String.valueOf(productModel[i].getMagento_categoryid()));
                    bundle.putString("ProductName", productModel[i].getProduct_name());
                    bundle.putString("ProductSku", productModel[i].getProduct_sku());
                    bundle.putString("ProductPrice", productModel[i].getPrice());
                    bundle.putString("ProductSprice", productModel[i].getSpecialprice());
                    // mif starts as "-1" and becomes "1" when any of the four plan percentages is
                    // present. Missing ones are sent as "-1". For example, a 3-month value of "5"
                    // with the others "Null" sends Mif "1", Months_percentage_3 "5" and "-1" for
                    // 6, 12 and 18 months.
                    String Months_percentage_3 = null, Months_percentage_6 = null, Months_percentage_12 = null, Months_percentage_18 = null, mif = "-1";
                    String receivedMonths3 = productModel[i].getMonths_percentage_3();
                    String receivedMonths6 = productModel[i].getMonths_percentage_6();
                    String receivedMonths12 = productModel[i].getMonths_percentage_12();
                    String receivedMonths18 = productModel[i].getMonths_percentage_18();
                    //3 months mif
                    if (receivedMonths3 != null && (!receivedMonths3.equalsIgnoreCase("Null")) && (!receivedMonths3.isEmpty())) {
                        Months_percentage_3 = productModel[i].getMonths_percentage_3();
                        mif = "1";
                    } else {
                        Months_percentage_3 = "-1";
                    }

                    //6 months mif
                    if (receivedMonths6 != null && (!receivedMonths6.equalsIgnoreCase("Null")) && (!receivedMonths6.isEmpty())) {
                        Months_percentage_6 = productModel[i].getMonths_percentage_6();
                        mif = "1";
                    } else {
                        Months_percentage_6 = "-1";
                    }

                    //12 months mif
                    if (receivedMonths12 != null && (!receivedMonths12.equalsIgnoreCase("Null")) && (!receivedMonths12.isEmpty())) {
                        Months_percentage_12 = productModel[i].getMonths_percentage_12();
                        mif = "1";
                    } else {
                        Months_percentage_12 = "-1";
                    }

                    //18 months mif
                    if (receivedMonths18 != null && (!receivedMonths18.equalsIgnoreCase("Null")) && (!receivedMonths18.isEmpty())) {
                        Months_percentage_18 = productModel[i].getMonths_percentage_18();
                        mif = "1";
                    } else {
                        Months_percentage_18 = "-1";
                    }


                    bundle.putString("Mif", mif);
                    bundle.putString("Months_percentage_3", Months_percentage_3);
                    bundle.putString("Months_percentage_6", Months_percentage_6);
                    bundle.putString("Months_percentage_12", Months_percentage_12);
                    bundle.putString("Months_percentage_18", Months_percentage_18);


                    // Starts the product page from the activity context with the same fade
                    // transition used elsewhere on this screen.
                    Intent newIntent = new Intent(context, ProductPage.class);
                    newIntent.putExtras(bundle);
                    context.startActivity(newIntent);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            });
        }
    }

}
