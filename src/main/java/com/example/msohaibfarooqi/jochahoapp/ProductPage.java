/*
 * Shows one product's details taken from the launching Intent's extras, works out its sale badge
 * and monthly installment amounts, and lets the user add it to a locally stored cart shown in a
 * right-hand drawer. onCreate binds the views and listeners, derives the prices and the mif18,
 * mif12 and mif6 amounts, and, when online, starts GetProductInfo. That task's processFinish
 * callback reports stock and either enables the buy area or hides it. A purchase first passes a
 * cart-type check kept in default shared preferences under isMifCart, then an optional installment
 * dialog that fills setInstallment, setInstallmentSelected and advance, and finally addItemToCart,
 * which writes through DataSource and recomputes the drawer total. A search box sends RoboSpice
 * requests once three characters are typed, and picking a result opens another instance of this
 * same screen.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

import search.JsonSpiceService;
import search.ListViewAdapter;
import search.ProductModel;
import search.SearchRequest;

/**
 * Serves as the GetProductInfo delegate through AsyncResponseQuantity, so the stock count arrives
 * in processFinish after onCreate has started the request. It also takes image-fragment callbacks,
 * and its handler for them is empty.
 */
public class ProductPage extends FragmentActivity implements ProductImageFragment.OnFragmentInteractionListener, AsyncResponseQuantity {
    private CirclePageIndicator mIndicator;
    private ViewPager Images;
    private TextView ProductName;
    private TextView ProductSku;
    private TextView ProductPrice;
    private TextView SpecialPrice;
    private TextView description;
    private Button Checkout1;
    private CheckoutAdapter adapter;
    private ImageView CartImage;
    ImageView back;
    private ActionBar actionBar;
    private LinearLayout buynow;
    /**
     * Quantity label of the cart-edit popup. It is reassigned each time a drawer row is tapped,
     * and that popup's plus, minus and Apply handlers read it.
     */
    private TextView qty;
    private CustomTextView mifText;
    /**
     * The cart-edit popup that is currently open. Each row tap replaces it, and Apply, Remove and
     * touches outside its inner panel dismiss whichever one is current.
     */
    private PopupWindow popupwindow;
    /**
     * Quantity the user wants to buy. processFinish's buy handler checks its text against stock,
     * and addItemToCart copies it unchanged into the cart item.
     */
    private EditText qty1;
    /**
     * Records whether the quantity field's soft keyboard counts as shown, so that a click on qty1
     * toggles it. Touches on the root layout and back presses set it to false.
     */
    private boolean flag;
    private RelativeLayout layout;
    private Context context;
    /**
     * Monthly installment amounts in whole units, rounded up, for the 18, 12, 6 and 3 month plans.
     * A value of -1 marks the plan as unavailable. When the Mif extra is "1", onCreate sets all
     * four to -1 and then fills the usable ones. Otherwise they keep their default of 0. The plan
     * dialog reads them.
     */
    private int mif18;
    private int mif12;
    private int mif6;
    private int mif3;
    /**
     * Local cart store. Every cart change goes through CreateOrder, EditOrder or DeleteOrder, and
     * the views are refreshed afterwards by reading getCartItems again.
     */
    private DataSource data;
    private  DrawerLayout mDrawerLayout;
    /**
     * Latest snapshot of the cart rows read from data. It is replaced after every change and
     * handed to the drawer adapter.
     */
    private ArrayList<CartItems> items;
    private ListView mDrawerCheckoutList;
    /**
     * Plan chosen in the installment dialog: the month count as text, or "-1" when no plan is
     * chosen. setInstallmentSelected is "1" when a plan is picked and "-1" otherwise, and advance
     * holds the down payment text. addItemToCart logs these three and copies them into the new
     * cart item.
     */
    private String setInstallment;
    private String setInstallmentSelected;
    private String advance;
    EditText   search;
    ScrollView sv;
    ExpandableHeightListView searchlist;
   public int quantity;
    CartItems specialItem;
    /**
     * Runs search requests through JsonSpiceService. It is started in onStart, before any
     * performRequest can run, and asked to stop in onStop.
     */
    protected SpiceManager spiceManager = new SpiceManager(JsonSpiceService.class);
    /**
     * Records when the screen became visible, for the timing hit sent in onStop. It also starts
     * the spice manager so that search requests can be executed while the screen is shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        spiceManager.start(this);
    }
    /**
     * Sends the time the screen was visible as an Analytics user-timing value in whole minutes,
     * using integer division. For example, 150000 ms gives 150000 / 60000 = 2, and any stay under
     * a minute reports 0. A new tracker is built from global_tracker on every stop.
     */
    @Override
    protected void onStop() {
        spiceManager.shouldStop();
        super.onStop();
        Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        t.send(new HitBuilders.TimingBuilder()
                .setCategory("User Timing")
                .setValue((System.currentTimeMillis() - startTime) / 60000)
                .build());

    }
    /**
     * Reloads the cart from data so that the drawer matches what is stored whenever the screen
     * comes back to the front. It relies on onCreate having already created adapter and qty1.
     */
    @Override
    protected void onResume(){
        super.onResume();
        items = data.getCartItems();
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
        // The qty1 click handler is installed here rather than in onCreate, so it is set again on
        // every resume. Each set replaces the previous listener.
        qty1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Toggle driven by flag: the first click shows the keyboard and sets flag, and the
                // next click hides it and clears flag.
                if(flag) {
                    imm.hideSoftInputFromWindow(qty1.getWindowToken(), 0);
                    flag = false;
                }
                else
                {
                    flag = true;
                    imm.showSoftInput(qty1, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * Clears the keyboard flag so that a later qty1 click starts by showing the keyboard again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(flag)
            flag=false;
    }

    /**
     * Wall-clock milliseconds at the last onStart. onStop uses it to compute how long the screen
     * was visible.
     */
    private long startTime;
    /**
     * Builds the whole screen from the Intent extras. ProductID, ProductSprice, ProductPrice and
     * Mif are compared or parsed without null checks, so they must be present. GetProductInfo is
     * started only after every view that processFinish touches has been bound, and data and
     * adapter are created here before onResume uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_page);
        context = this;
        actionBar = getActionBar();
        // Replaces the action bar with the actionback layout. The cart icon is looked up inside
        // this custom view further down, so this setup must come first.
        actionBar.setCustomView(R.layout.actionback);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setHomeButtonEnabled(true);
        TextView view1 = (TextView) findViewById(R.id.home);
        data = new DataSource(this);
        flag = false;
        layout = (RelativeLayout)findViewById(R.id.touch);
        // A touch on the root layout hides any open keyboard and resets flag. Returning false lets
        // the touch carry on to child views.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if(flag)
                    flag= false;
                // getCurrentFocus can be null when no view holds focus, so the keyboard is hidden
                // only when there is a focused window token.
                if (getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                return false;
            }
        });


        //Search
        search = (EditText) findViewById(R.id.search);
        searchlist = (ExpandableHeightListView) findViewById(R.id.searchlist);
        searchlist.setVisibility(View.VISIBLE);
        sv = (ScrollView) findViewById(R.id.main_scroll_view);
        // Touching or scrolling the page takes focus away from the search box. Returning false
        // keeps normal scrolling working.
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(search.hasFocus())
                    search.clearFocus();
                return false;
            }
        });
        searchlist.setExpanded(true);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty or blank query hides the results, puts the search icon back and closes
                // the keyboard. Any other text removes the icon so that the typed text has the
                // full width.
                if(s.toString().trim().length()<=0) {
                    searchlist.setVisibility(View.GONE);
                    Drawable img = getApplicationContext().getResources().getDrawable( R.drawable.j_search );
                    search.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                    InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                }else
                    search.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // Queries start at three trimmed characters, and every further keystroke sends a
                // new request. For example, "ab" sends nothing and "abc" sends a request. One or
                // two characters leave the list visible or hidden as it already was.
                if(s.toString().trim().length()>=3)
                {
                    searchlist.setVisibility(View.VISIBLE);
                    performRequest(s.toString());
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Cart
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerCheckoutList = (ListView) findViewById(R.id.checkout_slider);
        // The cart icon in the custom action bar opens or closes the end-side drawer that holds
        // the cart list and the checkout button.
        CartImage= (ImageView) actionBar.getCustomView().findViewById(R.id.cart);
        CartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                } else {
                    mDrawerLayout.openDrawer(Gravity.END);
                }
            }
        });
        // The empty list is replaced at once by the stored rows, which become the adapter's
        // starting data.
        items = new ArrayList<CartItems>();
        items = data.getCartItems();
        adapter = new CheckoutAdapter(this, items);
        mDrawerCheckoutList.setAdapter(adapter);
        mDrawerCheckoutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
                // Looks up the tapped row by position in a fresh read of the stored cart. It is
                // kept final so that the popup's handlers below act on the same product id.
                final CartItems cart = data.getCartItems().get(position);
                LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.editpopup, null);
                // Full-screen popup: the outer layout l2 covers the screen and the inner l1 holds
                // the controls. This lets touches outside l1 be detected below.
                popupwindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);



                final View l1 = popupView.findViewById(R.id.mylayout1);
                View l2 = popupView.findViewById(R.id.mylayout);
                qty = (TextView) popupView.findViewById(R.id.textView11);
                // The popup starts from the row's stored quantity. CartItems keeps it as a string,
                // so it is shown directly.
                qty.setText(cart.getQuantity());
                TextView plus = (TextView) popupView.findViewById(R.id.textView10);
                plus.setClickable(true);
                plus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds one to the shown quantity. Nothing is stored until Apply is tapped.
                        int t = Integer.parseInt(qty.getText().toString()) + 1;
                        qty.setText(String.valueOf(t));
                    }
                });
                TextView minus = (TextView) popupView.findViewById(R.id.textView12);
                minus.setClickable(true);
                minus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Never goes below 1. At 1 the tap is ignored, so removing the row needs
                        // the Remove button.
                        if(Integer.parseInt(qty.getText().toString())>1){
                            int t = Integer.parseInt(qty.getText().toString()) - 1;
                            qty.setText(String.valueOf(t));
                        }
                    }
                });
                TextView Apply = (TextView) popupView.findViewById(R.id.apply);
                Apply.setClickable(true);
                Apply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the edited quantity under the row's product id, reloads the cart
                        // and recomputes the drawer total before closing the popup.
                        data.EditOrder(cart.getProductID(), qty.getText().toString());
                        items = data.getCartItems();
                        adapter.addItems(items);
                        adapter.notifyDataSetChanged();
                        int total = 0;
                        int i;
                        // Each unit price is rounded up to a whole number before it is multiplied.
                        // For example, a row priced "999.5" with quantity "2" adds 1000 * 2 =
                        // 2000. The sum is kept in an int and shown through formatPrice.
                        for (i = 0; i < items.size(); i++) {
                            int temp1 = Integer.parseInt(items.get(i).getQuantity());
                            int s1 = (int) Math.ceil(Double.parseDouble(items.get(i).getPrice()));
                            total += temp1 * s1;
                        }
                        TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
                        grandtotal.setText(formatPrice(String.valueOf(total), "PKR"));

                        popupwindow.dismiss();
                    }
                });
                TextView Remove = (TextView) popupView.findViewById(R.id.remove);
                Remove.setClickable(true);
                Remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the row by product id, then refreshes the list and the total in
                        // the same way Apply does.
                        data.DeleteOrder(cart.getProductID());
                        items = data.getCartItems();
                        adapter.addItems(items);
                        adapter.notifyDataSetChanged();
                        int total = 0;
                        int i;
                        for (i = 0; i < items.size(); i++) {
                            int temp1 = Integer.parseInt(items.get(i).getQuantity());
                            int s1 = (int) Math.ceil(Double.parseDouble(items.get(i).getPrice()));
                            total += temp1 * s1;
                        }
                        TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
                        grandtotal.setText(formatPrice(String.valueOf(total), "PKR"));
                        popupwindow.dismiss();
                    }
                });




                // Touches on the inner panel are not consumed, so its buttons still receive their
                // clicks.
                l1.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });

                // Touches outside the inner layout close the popup
                l2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch whose x lies left or right of l1, or whose y lies above or below
                        // it, dismisses the popup. For example, with l1 spanning x 40 to 680, a
                        // touch at x 20 dismisses it even when y is inside. The event is never
                        // consumed.
                        if (event.getX() < l1.getLeft() || event.getX() > l1.getRight())
                            popupwindow.dismiss();
                        else if (event.getY() < l1.getTop() || event.getY() > l1.getBottom())
                            popupwindow.dismiss();
                        return false;
                    }
                });

                // Shown centered and offset 20 pixels down. Since the popup fills the screen,
                // outside touches are handled by the l2 listener rather than by the window.
                popupwindow.showAtLocation(popupView, Gravity.CENTER,0,20);
                popupwindow.setOutsideTouchable(false);
            }
        });



        Checkout1= (Button) findViewById(R.id.button);
        Checkout1.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSansBold.ttf"));
        Checkout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens checkout only when the stored cart has at least one row. With an empty
                // cart the tap does nothing, and the drawer stays open.
                if (data.getCartItems().size()>0) {
                    mDrawerLayout.closeDrawer(Gravity.END);
                    Intent intent = new Intent(ProductPage.this, Checkout.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                }
            }
        });
        // END OF DRAWER CART
        back =  (ImageView) findViewById(R.id.back);
        // Hides the keyboard before finishing so that it does not stay over the screen underneath.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                finish();
            }
        });
        // ProductID is logged here and later used both to fetch the product details and as the
        // cart item's id.
        Log.d("ProductID", getIntent().getStringExtra("ProductID"));
        ProductName =  (TextView) findViewById(R.id.productname);
        ProductName.setText(getIntent().getStringExtra("ProductName"));
        ProductSku =  (TextView) findViewById(R.id.articlenumber);
        ProductSku.setText("Article Number: "+getIntent().getStringExtra("ProductSku"));
        ProductPrice =  (TextView) findViewById(R.id.price);
        SpecialPrice =  (TextView) findViewById(R.id.sprice);
        Double priceMif;
        // A special price of exactly "0" means there is no sale, and the regular price is shown
        // alone. Otherwise the sale price is shown, the regular price is struck through beside it,
        // and a discount badge is computed. priceMif takes whichever price is actually charged and
        // feeds the installment math below.
        if (getIntent().getStringExtra("ProductSprice").equals("0")) {
            ProductPrice.setText(formatPrice(getIntent().getStringExtra("ProductPrice"), "PKR"));
            SpecialPrice.setText("");
            priceMif = Double.parseDouble(getIntent().getStringExtra("ProductPrice"));

        } else {
            ProductPrice.setText(formatPrice(getIntent().getStringExtra("ProductSprice"), "PKR"));
            SpecialPrice.setText(formatPrice(getIntent().getStringExtra("ProductPrice"), "PKR"));
            SpecialPrice.setPaintFlags(SpecialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceMif = Double.parseDouble(getIntent().getStringExtra("ProductSprice"));
            String price = getIntent().getStringExtra("ProductPrice");
            String sprice = getIntent().getStringExtra("ProductSprice");
            // Discount as a fraction of the regular price. For example, a price of 3000 and a sale
            // price of 2000 give 1000 / 3000, so percent is 33.33…
            double sale = (Double.parseDouble(price) - (Double.parseDouble(sprice)))/Double.parseDouble(price);
            double percent = sale * 100;
            // The percent is rounded by looking at the first digit after the decimal point in its
            // text form. For example, 33.33 has digit 3 and floors to 33, 66.6 has digit 6 and
            // rounds up to 67, and "25.0" floors to 25. The badge appears only when that text
            // splits at a decimal point.
            String[] arr = String.valueOf(percent).split("\\.");
            if (arr.length > 1) {
                RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.frame_sale);
                rLayout.setVisibility(View.VISIBLE);
                CustomTextView saleTv = (CustomTextView) findViewById(R.id.sprice_percent);
                double afterdot = Double.parseDouble(""+arr[1].charAt(0));
                if (afterdot >= 5){
                    saleTv.setText(String.valueOf((int) Math.ceil(percent)) + "% OFF NOW");
                }else{
                    saleTv.setText(String.valueOf((int) Math.floor(percent)) + "% OFF NOW");
                }
            }
        }

        // Only a Mif value of exactly "1" triggers the installment figures and the As Low As
        // banner. Any other value leaves the banner in its layout state.
        String mif = getIntent().getStringExtra("Mif");

        // Monthly installment: price plus the plan's markup percentage, split over the months
        if (mif.equals("1")) {
            // Every plan starts as unavailable (-1). Below, only plans whose percentage extra is
            // usable get a real amount.
            mif18 = -1;
            mif12 = -1;
            mif6 = -1;
            mif3 = -1;
            String mif3months = "-1";
            String mif6months = getIntent().getStringExtra("Months_percentage_6");
            String mif12months = getIntent().getStringExtra("Months_percentage_12");
            String mif18months = getIntent().getStringExtra("Months_percentage_18");
            // A percentage is usable unless it is "-1", "null", contains "null", reads N/A in any
            // case, or is empty. This chain tries 18 months first, then 12, then 6, and the first
            // usable plan sets its amount and fills the As Low As banner.
            if (!mif18months.equals("-1") && !mif18months.equals("null") && !mif18months.equalsIgnoreCase("N/A") && !mif18months.contains("null") && !mif18months.isEmpty() ) {
                int mifMonths;
                // A percentage of "0" means no markup. For example, 10000 over 18 months is
                // 555.56, which rounds up to 556 per month.
                if(mif18months.equals("0")){
                    double temp = Math.ceil((priceMif / 18));
                    int temp2 = (int) temp;
                    mif18 = temp2;
                    RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.frame_mif_as_low);
                    rLayout.setVisibility(View.VISIBLE);
                    CustomTextView mifText = (CustomTextView) findViewById(R.id.tv_mif_as_low);
                    mifText.setText("As Low As Rs. " + formatPrice(String.valueOf(temp2), "PKR") + " /month");
                }else {
                    mifMonths = Integer.parseInt(mif18months);

                    // The markup is added as a percentage of the price before dividing. For
                    // example, a price of 10000 at "10" gives (10000 * 10 / 100 + 10000) / 18 =
                    // 611.11, which rounds up to 612. priceMif is a Double, so the product is not
                    // truncated by int math. A percentage with a decimal point would make
                    // Integer.parseInt throw.
                    double temp = Math.ceil(((priceMif * mifMonths / 100) + priceMif) / 18);
                    int temp2 = (int) temp;
                    mif18 = temp2;
                    RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.frame_mif_as_low);
                    rLayout.setVisibility(View.VISIBLE);
                    CustomTextView mifText = (CustomTextView) findViewById(R.id.tv_mif_as_low);
                    mifText.setText("As Low As Rs. " + formatPrice(String.valueOf(temp2), "PKR") + " /month");
                }
            }
            else if ( !mif12months.equals("-1") && !mif12months.equals("null") && !mif12months.equalsIgnoreCase("N/A") && !mif12months.contains("null")  && !mif12months.isEmpty()) {
                // Used only when 18 months is unusable. The same formula divides by 12, so 10000
                // at "10" gives 11000 / 12 = 916.67, rounded up to 917 per month.
                int mifMonths;
                if(mif12months.equals("0")){
                    double temp = Math.ceil((priceMif / 12));
                    int temp2 = (int) temp;
                    mif12 = temp2;
                    RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.frame_mif_as_low);
                    rLayout.setVisibility(View.VISIBLE);
                    CustomTextView mifText = (CustomTextView) findViewById(R.id.tv_mif_as_low);
                    mifText.setText("As Low As Rs. " + formatPrice(String.valueOf(temp2), "PKR") + " /month");
                }else {
                    mifMonths = Integer.parseInt(mif12months);

                    // The rounded-up amount goes into mif12 and into the banner text, for example
                    // "As Low As Rs. PKR 917 /month".
                    double temp = Math.ceil(((priceMif * mifMonths / 100) + priceMif) / 12);
                    int temp2 = (int) temp;
                    mif12 = temp2;
                    RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.frame_mif_as_low);
                    rLayout.setVisibility(View.VISIBLE);
                    CustomTextView mifText = (CustomTextView) findViewById(R.id.tv_mif_as_low);
                    mifText.setText("As Low As Rs. " + formatPrice(String.valueOf(temp2), "PKR") + " /month");
                }
            }
            else if (!mif6months.equals("-1") && !mif6months.equals("null") && !mif6months.equalsIgnoreCase("N/A") && !mif6months.contains("null")  && !mif6months.isEmpty()) {
                // Used only when both 18 and 12 months are unusable. Dividing by 6, 10000 at "10"
                // gives 11000 / 6 = 1833.33, rounded up to 1834.
                int mifMonths;
                if(mif6months.equals("0")){
                    double temp = Math.ceil((priceMif / 6));
                    int temp2 = (int) temp;
                    mif6 = temp2;
                    RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.frame_mif_as_low);
                    rLayout.setVisibility(View.VISIBLE);
                    CustomTextView mifText = (CustomTextView) findViewById(R.id.tv_mif_as_low);
                    mifText.setText("As Low As Rs. " + formatPrice(String.valueOf(temp2), "PKR") + " /month");
                }else {
                    mifMonths = Integer.parseInt(mif6months);

                    double temp = Math.ceil(((priceMif * mifMonths / 100) + priceMif) / 6);
                    int temp2 = (int) temp;
                    mif6 = temp2;
                    RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.frame_mif_as_low);
                    rLayout.setVisibility(View.VISIBLE);
                    CustomTextView mifText = (CustomTextView) findViewById(R.id.tv_mif_as_low);
                    mifText.setText("As Low As Rs. " + formatPrice(String.valueOf(temp2), "PKR") + " /month");
                }
            }
            else if (!mif3months.equals("-1") && !mif3months.equals("null") && !mif3months.equalsIgnoreCase("N/A") && !mif3months.contains("null") && !mif3months.isEmpty() ) {
                int mifMonths;
                if(mif3months.equals("0")){
                    double temp = Math.ceil((priceMif / 3));
                    int temp2 = (int) temp;
                    mif3 = temp2;
                    RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.frame_mif_as_low);
                    rLayout.setVisibility(View.VISIBLE);
                    CustomTextView mifText = (CustomTextView) findViewById(R.id.tv_mif_as_low);
                    mifText.setText("As Low As Rs. " + formatPrice(String.valueOf(temp2), "PKR") + " /month");
                }else {
                    mifMonths = Integer.parseInt(mif3months);
                    RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.frame_mif_as_low);
                    rLayout.setVisibility(View.VISIBLE);
                    CustomTextView mifText = (CustomTextView) findViewById(R.id.tv_mif_as_low);
                    double temp = Math.ceil(((priceMif * mifMonths / 100) + priceMif) / 3);
                    int temp2 = (int) temp;
                    mif3 = temp2;
                    mifText.setText("As Low As Rs. " + formatPrice(String.valueOf(temp2), "PKR") + " /month");
                }
            }
            // Second pass: unlike the chain above, each plan is checked on its own, so every
            // usable plan gets its monthly amount for the installment dialog. These blocks repeat
            // the banner formulas without touching any views.
            if (!mif18months.equals("-1") && !mif18months.equals("null") && !mif18months.equalsIgnoreCase("N/A") && !mif18months.contains("null") && !mif18months.isEmpty() ) {
                int mifMonths;
                if(mif18months.equals("0")){
                    double temp = Math.ceil((priceMif / 18));
                    int temp2 = (int) temp;
                    mif18 = temp2;
                }else {
                    mifMonths = Integer.parseInt(mif18months);

                    double temp = Math.ceil(((priceMif * mifMonths / 100) + priceMif) / 18);
                    int temp2 = (int) temp;
                    mif18 = temp2;
                }
            }
            // Same rule for 12 months. A usable value here overwrites whatever the first chain
            // stored in mif12 with the same result.
            if ( !mif12months.equals("-1") && !mif12months.equals("null") && !mif12months.equalsIgnoreCase("N/A") && !mif12months.contains("null")  && !mif12months.isEmpty()) {
                int mifMonths;
                if(mif12months.equals("0")){
                    double temp = Math.ceil((priceMif / 12));
                    int temp2 = (int) temp;
                    mif12 = temp2;
                }else {
                    mifMonths = Integer.parseInt(mif12months);

                    double temp = Math.ceil(((priceMif * mifMonths / 100) + priceMif) / 12);
                    int temp2 = (int) temp;
                    mif12 = temp2;
                }
            }
            // Same rule for 6 months, filling mif6 even when a longer plan won the banner above.
            if ( !mif6months.equals("-1") && !mif6months.equals("null") && !mif6months.equalsIgnoreCase("N/A") && !mif6months.contains("null")  && !mif6months.isEmpty()) {
                int mifMonths;
                if(mif6months.equals("0")){
                    double temp = Math.ceil((priceMif / 6));
                    int temp2 = (int) temp;
                    mif6 = temp2;
                }else {
                    mifMonths = Integer.parseInt(mif6months);

                    double temp = Math.ceil(((priceMif * mifMonths / 100) + priceMif) / 6);
                    int temp2 = (int) temp;
                    mif6 = temp2;
                }
            }
            if ( !mif3months.equals("-1") && !mif3months.equals("null") && !mif3months.equalsIgnoreCase("N/A") && !mif3months.contains("null")  && !mif3months.isEmpty()) {
                int mifMonths;
                if(mif18months.equals("0")){
                    double temp = Math.ceil((priceMif / 3));
                    int temp2 = (int) temp;
                    mif3 = temp2;
                }else {
                    mifMonths = Integer.parseInt(mif3months);

                    double temp = Math.ceil(((priceMif * mifMonths / 100) + priceMif) / 3);
                    int temp2 = (int) temp;
                    mif3 = temp2;
                }
            }
        }

        // The description, image pager and page indicator are handed to GetProductInfo below,
        // which fills them.
        description =  (TextView) findViewById(R.id.desc);
        Images = (ViewPager) findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        qty1 = (EditText) findViewById(R.id.qty);
        ImageButton button = (ImageButton) findViewById(R.id.fb_button);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "http://www.facebook.com/ExampleStore";
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        ImageButton button2 = (ImageButton) findViewById(R.id.twitter_button);
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "http://twitter.com/examplestore";
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        ImageButton button3 = (ImageButton) findViewById(R.id.insta_button);
        button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "http://instagram.com/examplestore/";
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(browserIntent);
            }
        });
        // The shop link opens the store website in the same way as the social buttons.
        CustomTextView shopistanLink = (CustomTextView) findViewById(R.id.link);
        shopistanLink.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                String url = "http://www.store.example";
                if (!url.startsWith("http://") && !url.startsWith("https://"))
                    url = "http://" + url;
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(browserIntent);
            }
        });

        // Product details and stock are fetched only when a connection is available.
        // GetProductInfo fills the description, the pager and the indicator, and reports stock
        // back through processFinish because its delegate is this activity. Offline, only a toast
        // appears and processFinish is not triggered from here.
        if(Shared.getInstance().haveNetworkConnection(this)) {
            GetProductInfo prodinfo = new GetProductInfo(this, description, Images, mIndicator,ProductName.getText().toString(),getIntent().getStringExtra("ProductParent"),quantity);
            prodinfo.delegate=this;
            prodinfo.execute(getIntent().getStringExtra("ProductID"));
        }
        else{
            Toast.makeText(context.getApplicationContext(),
                    "Please check your network connection", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds a cart item from the Intent extras plus the chosen plan fields, stores it, refreshes
     * the drawer and opens it. Callers set setInstallment, setInstallmentSelected and advance
     * first, because this method logs and compares them without null checks. The quantity is taken
     * from qty1 as typed.
     */
    public void addItemToCart(){
        Log.d("installment selected", setInstallment);
        if (!advance.equals("")){
            Log.d("advance", "" + advance);
        }
        CartItems item = new CartItems();
        item.setProductID(getIntent().getStringExtra("ProductID"));
        item.setProductName(getIntent().getStringExtra("ProductName"));
        item.setProductSku(getIntent().getStringExtra("ProductSku"));
        item.setMif(getIntent().getStringExtra("Mif"));
        item.setMif18months(getIntent().getStringExtra("Months_percentage_18"));
        item.setMif12months(getIntent().getStringExtra("Months_percentage_12"));
        item.setMif6months(getIntent().getStringExtra("Months_percentage_6"));
        item.setMif3months(getIntent().getStringExtra("Months_percentage_3"));
        item.setInstallmentSelected(setInstallmentSelected);
        Log.d("--installmentSelected", item.getInstallmentSelected());
        item.setInstallment_plan(setInstallment);
        Log.d("--installmentPlan", item.getInstallment_plan());
        item.setAdvance(advance);
        Log.d("--installmentAdvance", advance);
        // The cart price is the amount actually charged: the sale price, unless the sale price is
        // "0".
        if (getIntent().getStringExtra("ProductSprice").equals("0"))
            item.setPrice(getIntent().getStringExtra("ProductPrice"));
        else
            item.setPrice(getIntent().getStringExtra("ProductSprice"));
        item.setParent(getIntent().getStringExtra("ProductParent"));
        item.setImage(getIntent().getStringExtra("ProductImage"));
        item.setQuantity(qty1.getText().toString());

        // When Shared holds a special item, that item is stored as well with the same quantity.
        // The two rows point at each other's product id through the associate product field, and
        // the main item is written first. Otherwise "-1" marks that there is no association.
        if (Shared.getInstance().isSpecialItem()) {
            Shared.getInstance().getSpecialItem().setQuantity(qty1.getText().toString());
            Shared.getInstance().getSpecialItem().setAssociateProduct(item.getProductID());
            item.setAssociateProduct(Shared.getInstance().getSpecialItem().getProductID());
            data.CreateOrder(item);
            data.CreateOrder(Shared.getInstance().getSpecialItem());
        }else {
            item.setAssociateProduct("-1");
            data.CreateOrder(item);
        }
        // Same rounded-up total as the popup handlers: each unit price is rounded up, multiplied
        // by its quantity and summed. The drawer is then opened so the user sees the added row.
        items = data.getCartItems();
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
        int total = 0;
        int i;
        for (i = 0; i < items.size(); i++) {
            int temp = Integer.parseInt(items.get(i).getQuantity());
            int s = (int) Math.ceil(Double.parseDouble(items.get(i).getPrice()));
            total += temp * s;
        }
        TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
        grandtotal.setText(formatPrice(String.valueOf(total), "PKR"));
        mDrawerLayout.openDrawer(Gravity.END);
    }

    /**
     * Matches the whole string against the pattern through String.matches. A null email throws
     * instead of returning false.
     */
    public static boolean validateEmail(String email) {
        String expression = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
        return email.matches(expression);
    }
    /**
     * Reports the menu as handled without adding any items to it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Parses the amount and formats it with digit grouping and no decimals, with the currency code
     * in front. For example, "12345.6" with "PKR" gives "PKR 12,346" in a locale that groups with
     * commas, using DecimalFormat's default half-even rounding. Null or unparseable text returns a
     * single space instead of throwing.
     */
    public String formatPrice(String price,String currency){
        String temp=price;
        double amount = 0.0;
        String s=" ";
        try{
            amount= Double.parseDouble(temp);
            DecimalFormat formatter = new DecimalFormat("#,###");
            s=currency+" "+formatter.format(amount);
        }catch(Exception e){
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Callback from GetProductInfo carrying the stock count. Any positive stock wires up the buy
     * button and captures the count as quan for the over-stock check. A count of zero or less
     * hides the buy area, the quantity controls and the installment banner, and shows an out of
     * stock message in place of the price.
     */
    @Override
    public void processFinish(int quantity) {
        Log.d("quantiy in product", "" + quantity);
        if (quantity > 0) {
            buynow =  (LinearLayout) findViewById(R.id.buynow);
            buynow.setClickable(true);
            final int quan = quantity;
            buynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Text that is empty, "0" or "00" falls to the final else branch, which
                    // focuses qty1 and asks for a quantity.
                    if (qty1.getText().toString().length() > 0 && !qty1.getText().toString().equals("00") && !qty1.getText().toString().equals("0")) {
                        // Requests above the stock count only show an "Only N item(s) left" toast.
                        // For example, with quan 3, entering 5 is refused.
                        if (Integer.parseInt(qty1.getText().toString()) <= quan) {
                            final ArrayList<CartItems> inCart = data.getCartItems();
                            // getCurrentFocus can return null here, so hiding the keyboard is
                            // wrapped in a try. Any failure is ignored and the purchase carries
                            // on.
                            try {
                                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                            } catch (Exception e) {

                            }
                            final String mif;
                            // Normalizes this product's Mif extra to "1" for an installment
                            // product or "0" otherwise. "-1", "0" and "null" in any letter case
                            // all become "0".
                            if (!getIntent().getStringExtra("Mif").equalsIgnoreCase("null") && getIntent().getStringExtra("Mif") != null) {
                                if (!getIntent().getStringExtra("Mif").equalsIgnoreCase("-1") && !getIntent().getStringExtra("Mif").equalsIgnoreCase("0")) {
                                    mif = "1";
                                } else {
                                    mif = "0";
                                }
                            } else {
                                mif = "0";
                            }
                            // An empty cart takes this product's type, so the first item decides
                            // whether the cart is an installment cart. commit() writes
                            // synchronously, so the read just below sees the new value.
                            if (inCart.size() == 0){
                                CartItems.setIsMifCart(getIntent().getStringExtra("Mif"));
                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                        .putString("isMifCart",mif).commit();
                            }
                            // The cart type is read back, defaulting to "-1" when it was never
                            // set. The branches below handle a matching type, an installment
                            // product joining a plain cart, and any other combination, which is
                            // refused with a toast.
                            String isMifCart = PreferenceManager.getDefaultSharedPreferences(context)
                                    .getString("isMifCart", "-1");
                            Log.d("--isMIfCart"+ isMifCart,"mif"+mif);
                            if (isMifCart.equals(mif)) {
                                // Matching type with an installment product opens a plan dialog.
                                // An empty cart gets the variant that includes a full-payment
                                // choice, and a cart already holding installment items gets the
                                // variant without it.
                                if (getIntent().getStringExtra("Mif").equals("1")) {
                                    if (inCart.size() == 0) {
                                        Log.d("--CartSize", "" + inCart.size());
                                        // The plan fields start at "-1" so that a full-payment add
                                        // records no plan. The add button is wired for full
                                        // payment before any radio change, matching that
                                        // preselected choice.
                                        setInstallment = "-1";
                                        setInstallmentSelected = "-1";
                                        final Dialog dialog = new Dialog(ProductPage.this);
                                        dialog.setContentView(R.layout.mif_dialog);
                                        dialog.setTitle("Installments Plan");
                                        final Button toCartBtn = (Button) dialog.findViewById(R.id.btntoCart);
                                        toCartBtn.setClickable(false);
                                        final EditText advanceTV = (EditText) dialog.findViewById(R.id.tv_advance);
                                        final CustomTextView instPerMonth = (CustomTextView) dialog.findViewById(R.id.installment);
                                        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioMif);
                                        advanceTV.setVisibility(View.GONE);
                                        instPerMonth.setText("");
                                        setInstallment = "-1";
                                        setInstallmentSelected = "-1";
                                        // A full-payment add records an advance of "0", which
                                        // addItemToCart copies into the item.
                                        advance = "0";

                                        instPerMonth.setText("Full Payment at Once");
                                        toCartBtn.setClickable(true);
                                        // Full payment stores the cart type as "0", so this first
                                        // item makes the cart a plain one even though the product
                                        // offers installments.
                                        toCartBtn.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Double price;
                                                if (getIntent().getStringExtra("ProductSprice").equals("0"))
                                                    price = Double.parseDouble(getIntent().getStringExtra("ProductPrice"));
                                                else
                                                    price = Double.parseDouble(getIntent().getStringExtra("ProductSprice"));

                                                dialog.dismiss();
                                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                                        .putString("isMifCart","0").commit();
                                                addItemToCart();
                                            }
                                        });

                                        // Each radio change rewires toCartBtn. Full payment adds
                                        // the item directly, and a plan whose amount is -1 shows a
                                        // notice and makes the button unclickable. Because the
                                        // listener is replaced each time, only the latest
                                        // selection is acted on.
                                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                switch (checkedId) {
                                                    // Switching back to full payment hides the advance
                                                    // field, clears the plan fields to "-1" and rewires
                                                    // the button to add directly. Like the preselected
                                                    // path, it sets the cart type to "0" first.
                                                    case R.id.full_payment:
                                                        instPerMonth.setText("");
                                                        setInstallment = "-1";
                                                        setInstallmentSelected = "-1";

                                                        if (advanceTV.getVisibility() == View.VISIBLE)
                                                            advanceTV.setVisibility(View.GONE);
                                                        instPerMonth.setText("Full Payment at Once");
                                                        toCartBtn.setClickable(true);
                                                        toCartBtn.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                                PreferenceManager.getDefaultSharedPreferences(context).edit()
                                                                        .putString("isMifCart","0").commit();
                                                                addItemToCart();
                                                            }
                                                        });
                                                        break;

                                                    // The 6-month plan is offered only when the second
                                                    // pass in onCreate gave mif6 a real amount.
                                                    // Selecting it shows the advance field and sets
                                                    // setInstallment to "6".
                                                    case R.id.Months6:
                                                        if (mif6 == -1) {
                                                            instPerMonth.setText("Option not available on this Product");
                                                            toCartBtn.setClickable(false);
                                                        } else {
                                                            if (advanceTV.getVisibility() == View.GONE)
                                                                advanceTV.setVisibility(View.VISIBLE);
                                                            instPerMonth.setText("As Low As Rs. " + formatPrice(String.valueOf(mif6), "PKR") + " Per Month");
                                                            setInstallment = "6";
                                                            setInstallmentSelected = "1";
                                                            toCartBtn.setClickable(true);
                                                            toCartBtn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Validates the typed advance. Any decimal part is
                                                                    // cut off for the checks and empty text becomes "0".
                                                                    // Then zero asks for the minimum, more than half the
                                                                    // price is refused, less than two monthly amounts is
                                                                    // refused, and anything else adds the item. For
                                                                    // example, mif6 1834 and a price of 10000 allow 3668
                                                                    // to 5000, and typing 3000.9 is checked as 3000 and
                                                                    // refused.
                                                                    advance = advanceTV.getText().toString();
                                                                    if (advance.contains(".")) {
                                                                        String[] temp = advance.split("[.]", 2);
                                                                        advance = temp[0];
                                                                    }

                                                                    if (advance.isEmpty())
                                                                        advance = "0";

                                                                    Double temp2 = Double.parseDouble(advance);
                                                                    Double price;
                                                                    if (getIntent().getStringExtra("ProductSprice").equals("0"))
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductPrice"));
                                                                    else
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductSprice"));
                                                                    int minAdvance = mif6 * 2;
                                                                    int maxAdvance;
                                                                    Log.d("--temp2" + temp2, "maxadvance" + price * 0.5);

                                                                    if (mif6 == -1) {
                                                                        instPerMonth.setText("Option not available on this Product");
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (advance.equals("") || advance.equals("0")) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 > (price * 0.5)) {
                                                                        // The maximum shown is half the price truncated to
                                                                        // whole units. For example, a price of 10001 gives
                                                                        // 5000.
                                                                        maxAdvance = (int) (price * 0.5);
                                                                        instPerMonth.setText("Max advance is " + formatPrice(String.valueOf(maxAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 < minAdvance) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else {
                                                                        // advance is set back to the text as typed, so a
                                                                        // decimal part that was cut for the checks is kept
                                                                        // in the stored item.
                                                                        advance = advanceTV.getText().toString();
                                                                        dialog.dismiss();
                                                                        addItemToCart();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        break;
                                                    // Same as the 6-month case but driven by mif12, with
                                                    // setInstallment set to "12".
                                                    case R.id.Months12:
                                                        if (mif12 == -1) {
                                                            instPerMonth.setText("Option not available on this Product");
                                                            toCartBtn.setClickable(false);
                                                        } else {
                                                            if (advanceTV.getVisibility() == View.GONE)
                                                                advanceTV.setVisibility(View.VISIBLE);
                                                            instPerMonth.setText("As Low As Rs. " + formatPrice(String.valueOf(mif12), "PKR") + " Per Month");
                                                            setInstallment = "12";
                                                            setInstallmentSelected = "1";
                                                            toCartBtn.setClickable(true);
                                                            toCartBtn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Same advance checks as the 6-month plan, using
                                                                    // mif12. For example, a mif12 of 917 gives a minimum
                                                                    // advance of 1834, and the maximum is still half the
                                                                    // price.
                                                                    advance = advanceTV.getText().toString();
                                                                    if (advance.contains(".")) {
                                                                        String[] temp = advance.split("[.]", 2);
                                                                        advance = temp[0];
                                                                    }

                                                                    if (advance.isEmpty())
                                                                        advance = "0";

                                                                    Double temp2 = Double.parseDouble(advance);
                                                                    Double price;
                                                                    if (getIntent().getStringExtra("ProductSprice").equals("0"))
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductPrice"));
                                                                    else
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductSprice"));
                                                                    int minAdvance = mif12 * 2;
                                                                    int maxAdvance;

                                                                    Log.d("--temp2" + temp2, "maxadvance" + price * 0.5);

                                                                    if (mif12 == -1) {
                                                                        instPerMonth.setText("Option not available on this Product");
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (advance.equals("") || advance.equals("0")) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 > (price * 0.5)) {
                                                                        maxAdvance = (int) (price * 0.5);
                                                                        instPerMonth.setText("Max advance is " + formatPrice(String.valueOf(maxAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 < minAdvance) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else {
                                                                        advance = advanceTV.getText().toString();
                                                                        dialog.dismiss();
                                                                        addItemToCart();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        break;
                                                    // Same as the other plans but driven by mif18, with
                                                    // setInstallment set to "18".
                                                    case R.id.Months18:
                                                        if (mif18 == -1) {
                                                            instPerMonth.setText("Option not available on this Product");
                                                            toCartBtn.setClickable(false);
                                                        } else {
                                                            if (advanceTV.getVisibility() == View.GONE)
                                                                advanceTV.setVisibility(View.VISIBLE);
                                                            instPerMonth.setText("As Low As Rs. " + formatPrice(String.valueOf(mif18), "PKR") + " Per Month");
                                                            setInstallment = "18";
                                                            setInstallmentSelected = "1";
                                                            toCartBtn.setClickable(true);
                                                            toCartBtn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Same advance checks, using mif18. For example, 612
                                                                    // per month gives a minimum of 1224, and the maximum
                                                                    // is half the price, truncated.
                                                                    advance = advanceTV.getText().toString();

                                                                    if (advance.contains(".")) {
                                                                        String[] temp = advance.split("[.]", 2);
                                                                        advance = temp[0];
                                                                    }

                                                                    if (advance.isEmpty())
                                                                        advance = "0";

                                                                    Double temp2 = Double.parseDouble(advance);
                                                                    Double price;
                                                                    if (getIntent().getStringExtra("ProductSprice").equals("0"))
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductPrice"));
                                                                    else
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductSprice"));
                                                                    int minAdvance = mif18 * 2;
                                                                    int maxAdvance;

                                                                    Log.d("--temp2" + temp2, "maxadvance" + price * 0.5);

                                                                    if (mif18 == -1) {
                                                                        instPerMonth.setText("Option not available on this Product");
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (advance.equals("") || advance.equals("0")) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 > (price * 0.5)) {
                                                                        maxAdvance = (int) (price * 0.5);
                                                                        instPerMonth.setText("Max advance is " + formatPrice(String.valueOf(maxAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 < minAdvance) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else {
                                                                        advance = advanceTV.getText().toString();
                                                                        dialog.dismiss();
                                                                        addItemToCart();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        break;

                                                }


                                            }
                                        });

                                        dialog.show();
                                    } else {
                                        // A cart that already holds installment items must take a
                                        // plan. The full-payment choice is hidden, the advance
                                        // field is shown from the start, and the add button stays
                                        // unwired until a plan radio is picked.
                                        setInstallment = "-1";
                                        setInstallmentSelected = "-1";
                                        Log.d("--CartSize", "" + inCart.size());
                                        final Dialog dialog = new Dialog(ProductPage.this);
                                        dialog.setContentView(R.layout.mif_dialog);
                                        dialog.setTitle("Installments Plan");
                                        final Button toCartBtn = (Button) dialog.findViewById(R.id.btntoCart);
                                        toCartBtn.setClickable(false);
                                        final EditText advanceTV = (EditText) dialog.findViewById(R.id.tv_advance);
                                        final CustomTextView instPerMonth = (CustomTextView) dialog.findViewById(R.id.installment);
                                        final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioMif);
                                        advanceTV.setVisibility(View.VISIBLE);
                                        advanceTV.setText("");
                                        instPerMonth.setText("");
                                        setInstallment = "-1";
                                        setInstallmentSelected = "-1";
                                        advance = "0";
                                        RadioButton full_payment = (RadioButton) dialog.findViewById(R.id.full_payment);
                                        full_payment.setVisibility(View.GONE);

                                        // Same per-plan handling as the first dialog, without the
                                        // full-payment case. These paths never change the stored
                                        // cart type.
                                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                            @Override
                                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                switch (checkedId) {
                                                    // The 6-month option in this dialog behaves as in
                                                    // the first one, including its availability check on
                                                    // mif6.
                                                    case R.id.Months6:
                                                        if (mif6 == -1) {
                                                            instPerMonth.setText("Option not available on this Product");
                                                            toCartBtn.setClickable(false);
                                                        } else {
                                                            if (advanceTV.getVisibility() == View.GONE)
                                                                advanceTV.setVisibility(View.VISIBLE);
                                                            instPerMonth.setText("As Low As Rs. " + formatPrice(String.valueOf(mif6), "PKR") + " Per Month");
                                                            setInstallment = "6";
                                                            setInstallmentSelected = "1";
                                                            toCartBtn.setClickable(true);
                                                            toCartBtn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Same advance checks as in the first dialog:
                                                                    // decimals are cut, empty becomes "0", and the
                                                                    // advance must lie between twice the monthly amount
                                                                    // and half the price.
                                                                    advance = advanceTV.getText().toString();
                                                                    if (advance.contains(".")) {
                                                                        String[] temp = advance.split("[.]", 2);
                                                                        advance = temp[0];
                                                                    }

                                                                    if (advance.isEmpty())
                                                                        advance = "0";

                                                                    Double temp2 = Double.parseDouble(advance);
                                                                    Double price;
                                                                    if (getIntent().getStringExtra("ProductSprice").equals("0"))
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductPrice"));
                                                                    else
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductSprice"));
                                                                    int minAdvance = mif6 * 2;
                                                                    int maxAdvance;

                                                                    Log.d("--temp2" + temp2, "maxadvance" + price * 0.5);
                                                                    if (mif6 == -1) {
                                                                        instPerMonth.setText("Option not available on this Product");
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (advance.equals("") || advance.equals("0")) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 > (price * 0.5)) {
                                                                        maxAdvance = (int) (price * 0.5);
                                                                        instPerMonth.setText("Max advance is " + formatPrice(String.valueOf(maxAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 < minAdvance) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else {
                                                                        advance = advanceTV.getText().toString();
                                                                        dialog.dismiss();
                                                                        addItemToCart();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        break;
                                                    // The 12-month option, driven by mif12 exactly as in
                                                    // the first dialog.
                                                    case R.id.Months12:
                                                        if (mif12 == -1) {
                                                            instPerMonth.setText("Option not available on this Product");
                                                            toCartBtn.setClickable(false);
                                                        } else {
                                                            if (advanceTV.getVisibility() == View.GONE)
                                                                advanceTV.setVisibility(View.VISIBLE);
                                                            instPerMonth.setText("As Low As Rs. " + formatPrice(String.valueOf(mif12), "PKR") + " Per Month");
                                                            setInstallment = "12";
                                                            setInstallmentSelected = "1";
                                                            toCartBtn.setClickable(true);
                                                            toCartBtn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Same 12-month advance checks as the first dialog,
                                                                    // with minimum mif12 * 2 and maximum half the price.
                                                                    advance = advanceTV.getText().toString();
                                                                    if (advance.contains(".")) {
                                                                        String[] temp = advance.split("[.]", 2);
                                                                        advance = temp[0];
                                                                    }

                                                                    if (advance.isEmpty())
                                                                        advance = "0";

                                                                    Double temp2 = Double.parseDouble(advance);
                                                                    Double price;
                                                                    if (getIntent().getStringExtra("ProductSprice").equals("0"))
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductPrice"));
                                                                    else
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductSprice"));
                                                                    int minAdvance = mif12 * 2;
                                                                    int maxAdvance;

                                                                    Log.d("--temp2" + temp2, "maxadvance" + price * 0.5);
                                                                    if (mif12 == -1) {
                                                                        instPerMonth.setText("Option not available on this Product");
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (advance.equals("") || advance.equals("0")) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 > (price * 0.5)) {
                                                                        maxAdvance = (int) (price * 0.5);
                                                                        instPerMonth.setText("Max advance is " + formatPrice(String.valueOf(maxAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 < minAdvance) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else {
                                                                        advance = advanceTV.getText().toString();
                                                                        dialog.dismiss();
                                                                        addItemToCart();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        break;
                                                    // The 18-month option, driven by mif18 exactly as in
                                                    // the first dialog.
                                                    case R.id.Months18:
                                                        if (mif18 == -1) {
                                                            instPerMonth.setText("Option not available on this Product");
                                                            toCartBtn.setClickable(false);
                                                        } else {
                                                            if (advanceTV.getVisibility() == View.GONE)
                                                                advanceTV.setVisibility(View.VISIBLE);
                                                            instPerMonth.setText("As Low As Rs. " + formatPrice(String.valueOf(mif18), "PKR") + " Per Month");
                                                            setInstallment = "18";
                                                            setInstallmentSelected = "1";
                                                            toCartBtn.setClickable(true);
                                                            toCartBtn.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Same 18-month advance checks, with minimum mif18 *
                                                                    // 2 and maximum half the price, then the item is
                                                                    // added.
                                                                    advance = advanceTV.getText().toString();

                                                                    if (advance.contains(".")) {
                                                                        String[] temp = advance.split("[.]", 2);
                                                                        advance = temp[0];
                                                                    }

                                                                    if (advance.isEmpty())
                                                                        advance = "0";

                                                                    Double temp2 = Double.parseDouble(advance);
                                                                    Double price;
                                                                    if (getIntent().getStringExtra("ProductSprice").equals("0"))
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductPrice"));
                                                                    else
                                                                        price = Double.parseDouble(getIntent().getStringExtra("ProductSprice"));
                                                                    int minAdvance = mif18 * 2;
                                                                    int maxAdvance;

                                                                    if (mif18 == -1) {
                                                                        instPerMonth.setText("Option not available on this Product");
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (advance.equals("") || advance.equals("0")) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 > (price * 0.5)) {
                                                                        maxAdvance = (int) (price * 0.5);
                                                                        instPerMonth.setText("Max advance is " + formatPrice(String.valueOf(maxAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else if (temp2 < minAdvance) {
                                                                        instPerMonth.setText("Min advance is " + formatPrice(String.valueOf(minAdvance), "PKR"));
                                                                        instPerMonth.setTextColor(context.getResources().getColor(R.color.tab_text_red));
                                                                    } else {
                                                                        advance = advanceTV.getText().toString();
                                                                        dialog.dismiss();
                                                                        addItemToCart();
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        break;
                                                }


                                            }
                                        });
                                        dialog.show();
                                    }
                                } else {
                                    // Matching type with a plain product: the item is built inline
                                    // in the same way as addItemToCart, with the plan, selection
                                    // and advance all "-1". It is then stored, the total is
                                    // recomputed and the drawer is opened.
                                    CartItems item = new CartItems();
                                    item.setProductID(getIntent().getStringExtra("ProductID"));
                                    item.setProductName(getIntent().getStringExtra("ProductName"));
                                    item.setProductSku(getIntent().getStringExtra("ProductSku"));
                                    item.setMif(getIntent().getStringExtra("Mif"));
                                    item.setMif18months(getIntent().getStringExtra("Months_percentage_18"));
                                    item.setMif12months(getIntent().getStringExtra("Months_percentage_12"));
                                    item.setMif6months(getIntent().getStringExtra("Months_percentage_6"));
                                    item.setMif3months(getIntent().getStringExtra("Months_percentage_3"));
                                    item.setInstallmentSelected("-1");
                                    item.setInstallment_plan("-1");
                                    item.setAdvance("-1");
                                    if (getIntent().getStringExtra("ProductSprice").equals("0"))
                                        item.setPrice(getIntent().getStringExtra("ProductPrice"));
                                    else
                                        item.setPrice(getIntent().getStringExtra("ProductSprice"));
                                    item.setParent(getIntent().getStringExtra("ProductParent"));
                                    item.setImage(getIntent().getStringExtra("ProductImage"));
                                    item.setQuantity(qty1.getText().toString());

                                    // Special-item handling matches addItemToCart: both rows are
                                    // stored and linked through their associate product ids.
                                    if (Shared.getInstance().isSpecialItem()) {
                                        Shared.getInstance().getSpecialItem().setQuantity(qty1.getText().toString());
                                        Shared.getInstance().getSpecialItem().setAssociateProduct(item.getProductID());
                                        item.setAssociateProduct(Shared.getInstance().getSpecialItem().getProductID());
                                        data.CreateOrder(item);
                                        data.CreateOrder(Shared.getInstance().getSpecialItem());
                                    }else {
                                        item.setAssociateProduct("-1");
                                        data.CreateOrder(item);
                                    }
                                    items = data.getCartItems();
                                    adapter.addItems(items);
                                    adapter.notifyDataSetChanged();
                                    int total = 0;
                                    int i;
                                    // Same rounded-up total: each unit price is rounded up,
                                    // multiplied by its quantity and summed into an int.
                                    for (i = 0; i < items.size(); i++) {
                                        int temp = Integer.parseInt(items.get(i).getQuantity());
                                        int s = (int) Math.ceil(Double.parseDouble(items.get(i).getPrice()));
                                        total += temp * s;
                                    }
                                    TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
                                    grandtotal.setText(formatPrice(String.valueOf(total), "PKR"));
                                    mDrawerLayout.openDrawer(Gravity.END);
                                }
                            } else if (isMifCart.equalsIgnoreCase("0") && mif.equalsIgnoreCase("1")) {

                                // An installment product joining a plain cart is added as a plain
                                // purchase, with the plan, selection and advance all "-1", and no
                                // dialog is shown.
                                setInstallment = "-1";
                                advance = "-1";
                                setInstallmentSelected = "-1";
                                addItemToCart();
                            } else {
                                // Any other combination, such as a plain product with an
                                // installment cart or an unset cart type with a non-empty cart, is
                                // refused with a toast.
                                Log.d("--cart"+isMifCart, "prod_mif" + getIntent().getStringExtra("Mif"));
                                Toast.makeText(ProductPage.this, "Create Separate Order for Installments and non-Installments Products",Toast.LENGTH_LONG).show();
                            }
                        } else
                            Toast.makeText(ProductPage.this, "Only " + quan + " item(s) left", Toast.LENGTH_SHORT).show();
                    } else {
                        // Invalid quantity: the keyboard and focus go to qty1 and a prompt asks
                        // for a quantity.
                        InputMethodManager keyboard = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        keyboard.showSoftInput(qty1, 0);
                        qty1. requestFocus();
                        Toast.makeText(ProductPage.this, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else{
            // Out of stock: buying is disabled and hidden, the price line is reused for the
            // message at 20 sp, and the strike-through price, the installment banner and the
            // quantity row are hidden.
            buynow =  (LinearLayout) findViewById(R.id.buynow);
            buynow.setClickable(false);
            buynow.setVisibility(View.GONE);
            ProductPrice.setText("Product Out of Stock");
            ProductPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            SpecialPrice.setVisibility(View.GONE);
            RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.frame_mif_as_low);
            rLayout.setVisibility(View.GONE);
            LinearLayout quantLayout = (LinearLayout) findViewById(R.id.cart);
            quantLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the search spinner and sends the query through spiceManager. SearchListener hides the
     * spinner on either outcome and fills searchlist on success. Each qualifying keystroke sends
     * its own request.
     */
    private void performRequest(String query) {
        setProgressBarIndeterminateVisibility(true);
        ProgressBar pBarSearch = (ProgressBar) findViewById(R.id.search_load);
        pBarSearch.setVisibility(View.VISIBLE);
        SearchRequest request = new SearchRequest(query);
        spiceManager.execute(request, new SearchListener(pBarSearch));
    }
    /**
     * Holds the spinner to hide when the request finishes. RoboSpice calls these methods on the
     * main thread, so they touch views directly.
     */
    private class SearchListener implements RequestListener<ProductModel[]> {
        private ProgressBar pBar;
        public SearchListener(ProgressBar pB){
            pBar = pB;
        }
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A failed search only hides the spinner and leaves any earlier results in the list.
            pBar.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(final ProductModel[] productModel) {
            Log.d("SEARCH", productModel.toString());
            pBar.setVisibility(View.GONE);
            // A new adapter is built over the returned array on every response, replacing the
            // previous results.
            ListViewAdapter adapter = new ListViewAdapter(ProductPage.this, 0, productModel);
            searchlist.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rebuilds the extras that onCreate reads and opens a fresh ProductPage for
                    // the picked result on top of this one.
                    Bundle args = new Bundle();
                    args.putString("ProductID", String.valueOf(productModel[position].getProductid()));
                    String product_image = productModel[position].getS3_path();
                    // Uses the getS3_path value as the image and falls back to the base image when
                    // that value is empty or reads "Null" in any case.
                    if (productModel[position].getS3_path().isEmpty() || productModel[position].getS3_path().equalsIgnoreCase("Null"))
                        product_image = productModel[position].getBase_image();
                    args.putString("ProductImage",product_image);
                    args.putString("ProductParent", String.valueOf(productModel[position].getMagento_categoryid()));
                    args.putString("ProductName", productModel[position].getProduct_name());
                    args.putString("ProductSku", productModel[position].getProduct_sku());
                    args.putString("ProductPrice",productModel[position].getPrice());
                    args.putString("ProductSprice",productModel[position].getSpecialprice());
                    // Missing percentages default to "-1", the value onCreate treats as
                    // unavailable, and any present one sets Mif to "1". For example, a lone
                    // 12-month value of "10" gives Mif "1", with 3, 6 and 18 months at "-1".
                    String mif ="-1";
                    String months_percentage_3="-1";
                    String months_percentage_6="-1";
                    String months_percentage_12="-1";
                    String months_percentage_18="-1";

                    String receivedMonths3 = productModel[position].getMonths_percentage_3();
                    String receivedMonths6 = productModel[position].getMonths_percentage_6();
                    String receivedMonths12 = productModel[position].getMonths_percentage_12();
                    String receivedMonths18 = productModel[position].getMonths_percentage_18();
                    // A value counts as present when it is not null, not "Null" in any case and
                    // not empty. Text such as "N/A" still counts here and is filtered later by
                    // onCreate.
                    if (receivedMonths3 != null && !receivedMonths3.equalsIgnoreCase("Null") && !receivedMonths3.isEmpty()) {
                        mif = "1";
                        months_percentage_3 = productModel[position].getMonths_percentage_3();
                    }
                    if (receivedMonths6 != null && !receivedMonths6.equalsIgnoreCase("Null") && !receivedMonths6.isEmpty()) {
                        mif = "1";
                        months_percentage_6 = productModel[position].getMonths_percentage_6();
                    }
                    if (receivedMonths12 != null && !receivedMonths12.equalsIgnoreCase("Null") && !receivedMonths12.isEmpty()) {
                        mif = "1";
                        months_percentage_12 = productModel[position].getMonths_percentage_12();
                    }
                    if (receivedMonths18 != null && !receivedMonths18.equalsIgnoreCase("Null") && !receivedMonths18.isEmpty()) {
                        mif = "1";
                        months_percentage_18 = productModel[position].getMonths_percentage_18();
                    }
                    args.putString("Mif",mif);
                    args.putString("Months_percentage_3",months_percentage_3);
                    args.putString("Months_percentage_6",months_percentage_6);
                    args.putString("Months_percentage_12",months_percentage_12);
                    args.putString("Months_percentage_18",months_percentage_18);
                    // The new screen receives the extras bundle and uses the same fade transition
                    // as checkout.
                    Intent newIntent = new Intent(ProductPage.this,ProductPage.class);
                    newIntent.putExtras(args);
                    startActivity(newIntent);
                    overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                }
            });

        }
    }

}
