/*
 * Shows the products of the category given by the "ID" intent extra as a ViewPager of
 * CategoryListing fragments, with one action bar tab per subcategory when "IsGroupClicked" is
 * false and DataSource returns subcategory IDs, otherwise a single page. A right-side drawer lists
 * the cart from DataSource. Tapping a cart row opens a full-screen popup to change the quantity or
 * remove the item; either action writes to DataSource, reloads the list and recomputes the grand
 * total. The pager and tabs follow each other through onPageSelected and onTabSelected. onStart
 * and onStop measure how long the screen was visible and send that time to Google Analytics.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TabCatagoryProducts extends FragmentActivity implements ActionBar.TabListener,CategoryListing.OnFragmentInteractionListener {
    private ActionBar actionBar;
    private ViewPager mViewPager;
    private TabAdapter mAdapter;
    private DrawerLayout mDrawerLayout;
    private ImageView CartImage;
    private ListView mDrawerCheckoutList;
    private DataSource data;
    private TextView Title,qty;
    private ArrayList<CartItems> items;
    private CheckoutAdapter adapter;
    private Button Checkout;
    private ArrayList<String> tabs;
    private PopupWindow popupwindow;
    Spinner sortby;
    ImageView back;
    /**
     * Set in onStart and read in onStop, so each timing hit covers one visible period.
     */
    private long startTime;
    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The value is elapsed milliseconds integer-divided by 60000, so it is truncated to whole
        // minutes: 150000 ms sends 2, and any visit under a minute sends 0.
        Tracker t = GoogleAnalytics.getInstance(TabCatagoryProducts.this).newTracker(R.xml.global_tracker);
        t.send(new HitBuilders.TimingBuilder()
                .setCategory("User Timing")
               .setValue((System.currentTimeMillis() - startTime) / (1000 * 60))  // time spent in minutes
                        .build());
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The cart is reloaded on every resume, so changes made on other screens appear in the
        // drawer; data and adapter are created in onCreate, which always runs first.
        items = data.getCartItems();
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_catagory_products);
        actionBar = getActionBar();
        // The custom view replaces the title area; the cart icon is looked up from it further
        // down.
        actionBar.setCustomView(R.layout.actionback);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(true);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only finishes this activity and starts nothing.
                finish();
            }
        });
        // This DataSource supplies the title, the cart rows, the grand-total inputs and the
        // subcategory tabs.
        data=new DataSource(this);

        Title=(TextView)findViewById(R.id.home);
        // The "ID" extra must be present, because it is logged and compared without a null check;
        // a few fixed ID strings get a fixed title, and any other ID is looked up as a category
        // name.
        Log.d("ID",getIntent().getStringExtra("ID"));
        if(getIntent().getStringExtra("ID").equals("2000") || getIntent().getStringExtra("ID").equals("87"))
            Title.setText("Featured Products");
        else if(getIntent().getStringExtra("ID").equals("54") || getIntent().getStringExtra("ID").equals("86"))
            Title.setText("SPECIAL DEALS");
        else if(getIntent().getStringExtra("ID").equals("-2"))
            Title.setText("FLASH DEALS");
        else
            Title.setText(data.getCategoryName(getIntent().getStringExtra("ID")));

        ArrayAdapter<String> adapterfilter = new ArrayAdapter<>(this, R.layout.spinneritem,getResources().getStringArray(R.array.filter));
        adapterfilter.setDropDownViewResource(R.layout.spinneritem);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout1);
        mDrawerCheckoutList = (ListView) findViewById(R.id.checkout_slider);
        items=new ArrayList<>();
        items = data.getCartItems();
        Checkout = (Button)findViewById(R.id.button);
        Checkout.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSansBold.ttf"));
        Checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart is re-read at click time; when it is empty nothing happens and the
                // drawer stays open.
                ArrayList<CartItems> temp = data.getCartItems();
                if(temp.size()>0){
                   mDrawerLayout.closeDrawer(Gravity.END);
                    Intent in = new Intent(TabCatagoryProducts.this, Checkout.class);
                    startActivity(in);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }
        });
        adapter = new CheckoutAdapter(this, items);
        mDrawerCheckoutList.setAdapter(adapter);
        mDrawerCheckoutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row is fetched again by position from a fresh DataSource read, so this
                // relies on that read returning rows in the same order the adapter shows them.
                final CartItems cart = data.getCartItems().get(i);
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.editpopup, null);
                // The popup fills the screen: dark is the full-screen backdrop and clickable is
                // the content box inside it.
                popupwindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                final View clickable = popupView.findViewById(R.id.mylayout1);
                final View dark = popupView.findViewById(R.id.mylayout);
                qty = (TextView)popupView.findViewById(R.id.textView11);
                qty.setText(cart.getQuantity());
                TextView plus = (TextView)popupView.findViewById(R.id.textView10);
                plus.setClickable(true);
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // There is no upper limit; each tap adds one to the number shown.
                        qty.setText(String.valueOf(Integer.parseInt(qty.getText().toString()) + 1));
                    }
                });
                TextView minus = (TextView)popupView.findViewById(R.id.textView12);
                minus.setClickable(true);
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The quantity never goes below 1 here; removing an item is done only
                        // through Remove.
                        if(Integer.parseInt(qty.getText().toString())>1)
                            qty.setText(String.valueOf(Integer.parseInt(qty.getText().toString()) - 1));
                    }
                });
                TextView Apply = (TextView)popupView.findViewById(R.id.apply);
                Apply.setClickable(true);
                Apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The new quantity is saved first, and the list is then reloaded from
                        // DataSource rather than patched in place.
                        data.EditOrder(cart.getProductID(),qty.getText().toString());
                        items = data.getCartItems();
                        adapter.addItems(items);
                        adapter.notifyDataSetChanged();
                        // Each unit price is rounded up to a whole number before it is multiplied
                        // by its quantity, so price "99.5" with quantity 3 adds 100 × 3 = 300 to
                        // the total.
                        int Total = 0;
                        for(int i =0;i<items.size();i++){
                            int quantity = Integer.parseInt(items.get(i).getQuantity());
                            int prdprice = (int) Math.ceil(Double.parseDouble(items.get(i).getPrice()));
                            int price = quantity*prdprice;
                            Total = Total + price;
                        }
                        TextView grandtotal = (TextView)findViewById(R.id.grandTotal);
                        // For example, a total of 1300 is shown as "PKR 1,300".
                        grandtotal.setText(formatPrice(String.valueOf(Total),"PKR"));
                        popupwindow.dismiss();
                    }
                });
                TextView Remove = (TextView)popupView.findViewById(R.id.remove);
                Remove.setClickable(true);
                Remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes by product ID and then recomputes the total the same way Apply
                        // does; an emptied cart shows "PKR 0".
                        data.DeleteOrder(cart.getProductID());
                        items = data.getCartItems();
                        adapter.addItems(items);
                        adapter.notifyDataSetChanged();
                        int Total = 0;
                        for(int i =0;i<items.size();i++){
                            int quantity = Integer.parseInt(items.get(i).getQuantity());
                            int prdprice = (int) Math.ceil(Double.parseDouble(items.get(i).getPrice()));
                            int price = quantity*prdprice;
                            Total = Total + price;
                        }
                        TextView grandtotal = (TextView)findViewById(R.id.grandTotal);
                        grandtotal.setText(formatPrice(String.valueOf(Total),"PKR"));
                        popupwindow.dismiss();
                    }
                });
                clickable.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // Returning false leaves touches unconsumed, so they still reach the
                        // content's own child views.
                        return false;
                    }
                });
                // dismiss the popup when the touch falls outside its content area
                dark.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // The event coordinates are relative to the backdrop and are compared with
                        // the content's layout bounds; the touch is never consumed, because the
                        // method returns false either way.
                        if( (motionEvent.getX() < clickable.getLeft()) || (motionEvent.getX() > clickable.getRight() )
                                || (motionEvent.getY() < clickable.getTop()) || (motionEvent.getY() > clickable.getBottom())){
                            popupwindow.dismiss();
                        }
                        return false;
                    }
                });
                // The popup is centred with a 20-pixel vertical offset; with outside touches off,
                // it closes only through the backdrop check, Apply or Remove.
                popupwindow.showAtLocation(popupView, Gravity.CENTER, 0, 20);
                popupwindow.setOutsideTouchable(false);
            }
        });
        CartImage = (ImageView)actionBar.getCustomView().findViewById(R.id.cart);

        CartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart icon toggles the end-side drawer.
                if(mDrawerLayout.isDrawerOpen(Gravity.END))
                    mDrawerLayout.closeDrawer(Gravity.END);
                else
                    mDrawerLayout.openDrawer(Gravity.END);
            }
        });
        // These are the subcategory IDs of the given ID; the tab order must match the page order
        // that TabAdapter uses.
        tabs = data.getOtherLevels(getIntent().getStringExtra("ID"));
        mViewPager = (ViewPager)findViewById(R.id.pager);
        mAdapter = new TabAdapter(getSupportFragmentManager(),sortby);
        mViewPager.setAdapter(mAdapter);
        // "IsGroupClicked" defaults to true when absent, which gives one page and no tabs. This
        // three-way choice mirrors TabAdapter.getItem and getCount, so tab i and page i always
        // refer to the same category.
        if(getIntent().getBooleanExtra("IsGroupClicked",true)){
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
        else if(tabs.size()>0) {
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
            for (int i = 0; i < tabs.size(); i++) {
                TextView t = (TextView) getLayoutInflater().inflate(R.layout.tabtextview, null).findViewById(R.id.action_tab_text);
                String text = data.getCategoryName(tabs.get(i));
                // The comparison ignores case, so "LEDS" is relabelled too; the same label goes
                // into both the custom view and the tab text.
                if(text.equalsIgnoreCase("Leds")) {
                    text = "LED";
                    t.setText("LED");
                }
                else if(text.equalsIgnoreCase("Iphones")) {
                    text = "iPhone";
                    t.setText("iPhone");
                }
                else {
                    t.setText(text);
                }
                actionBar.addTab(actionBar.newTab().setCustomView(t).setText(text).setTabListener(this));
            }
        }
        else{
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
        Log.d("HERE","HEREERERERE");


        // A swipe selects the matching tab, and onTabSelected moves the pager when a tab is
        // tapped, which keeps the two in step.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                actionBar.setSelectedNavigationItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // The tab position is used directly as the page index, which holds because the tabs were
        // added in tab-list order.
        mViewPager.setCurrentItem(tab.getPosition());

    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }
    /**
     * Builds a fresh CategoryListing for each position, passing the category ID in its arguments;
     * the state-pager base class may destroy and recreate these fragments as the user pages.
     */
    public class TabAdapter extends FragmentStatePagerAdapter {
        Spinner spinner;
        public TabAdapter(FragmentManager fm,Spinner s1) {
            super(fm);
           spinner=s1;
        }

        @Override
        public Fragment getItem(int i) {
            Fragment category = new CategoryListing();
            Bundle args = new Bundle();
            // The pages are resolved from the same intent extras and tab list as onCreate, so the
            // adapter must not be used before tabs is assigned.
            if(getIntent().getBooleanExtra("IsGroupClicked",true)){
                args.putString("ID", getIntent().getStringExtra("ID"));
                Log.d("ID in tabcatprd0",getIntent().getStringExtra("ID"));
            }
            else if(tabs.size()>0) {
                args.putString("ID", tabs.get(i));
            }
            else{
                args.putString("ID", getIntent().getStringExtra("ID"));
            }
            category.setArguments(args);
            return category;
        }

        @Override
        public int getCount() {
            // Returns 1 page when "IsGroupClicked" is true or absent; otherwise it returns one
            // page per subcategory, for example 4 tabs give 4 pages, or 1 page when there are no
            // subcategories.
            return getIntent().getBooleanExtra("IsGroupClicked",true)?1:(tabs.size()>0?tabs.size():1);
        }
    }

    /**
     * The price string is parsed as a double and formatted with thousands separators and no
     * decimals, so "1234567" becomes "PKR 1,234,567". DecimalFormat rounds half-even by default,
     * so "2.5" becomes "2". Text that is not a number throws NumberFormatException.
     */
    public String formatPrice(String price,String currency){
        String temp = price;
        double d = Double.parseDouble(temp);
        DecimalFormat formatter = new DecimalFormat("#,###");
        temp =  formatter.format(d);
        return (currency+" "+temp);
    }
}
