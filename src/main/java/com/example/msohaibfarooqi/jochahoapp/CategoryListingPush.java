/*
 * Shows a grid of products for one listing, chosen by the "ID" intent extra and, for IDs -3, -4
 * and -5, also by the "CatID" extra. Alongside the grid the screen has a live product search box,
 * a sort popup and an end-side cart drawer. onCreate wires the views and starts GetProducts. Its
 * background step downloads the listing and replaces the matching rows in the local DataSource,
 * and its post step reads those rows back into the grid. Search text of three or more characters
 * goes through the RoboSpice manager to SearchListener, which fills a second list. Every product
 * tap, from the grid, a sorted grid or the search list, sends the same twelve bundle keys to
 * ProductPage, and cart edits in the drawer write through DataSource before the grand total is
 * recomputed.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import search.JsonSpiceService;
import search.ListViewAdapter;
import search.ProductModel;
import search.SearchRequest;

/**
 * The ID extra is never stored in a field: every decision point calls
 * getIntent().getStringExtra("ID") again. Each of those tests calls equals on it, so the activity
 * must be started with that extra present, and IDs -3, -4 and -5 also need CatID.
 */
public class CategoryListingPush extends Activity {
	private TextView Title;
	private Context context;
	/**
	 * Holds the search results and starts visible. onTextChanged hides it whenever the trimmed
	 * search text is empty and shows it again once three or more characters are typed.
	 */
	ExpandableHeightListView searchlist;
	private ActionBar actionBar;
	Button clear;
	EditText search;
	ImageView back;
	/**
	 * Filled only for IDs -4 and -5, in onPostExecute, with the deduplicated product list built
	 * from the category tree. The initial grid click handler indexes it by position, the sort
	 * options copy it, and Clear shows it again.
	 */
	public ArrayList<ItemsHelper> itemsRootCat;
    private ImageView CartImage;
    private DrawerLayout mDrawerLayout;
    private TextView qty;
    private PopupWindow popupwindow;
    /**
     * Created in GetProducts.onPreExecute and dismissed in onPostExecute. It is not cancelable, so
     * the screen stays blocked until the background step finishes.
     */
    private ProgressDialog mProgressBar1;
    /**
     * Written only by the default branch of doInBackground. The -3 and -4/-5 branches declare
     * local json variables that shadow it, so this field holds the last response of the default
     * branch only.
     */
    String json;

    private CheckoutAdapter adapter;
    GridView grid;
    /**
     * The list behind the grid once a sort option has been chosen. The click listeners installed
     * by the sort popup read it by position at click time, so it must stay the same list object
     * that the current mAdapter shows.
     */
    ArrayList<ItemsHelper> itemsHelpers;
    /**
     * Cart rows for the drawer. They are reloaded from DataSource in onResume and after every
     * Apply or Remove in the edit popup.
     */
    private ArrayList<CartItems>  items;
    /**
     * Replaced on every successful load and on every sort choice; grid.setAdapter is called with
     * each new instance.
     */
    private GridViewAdapter mAdapter;
    private ArrayList<String> tabs;
    /**
     * The activity's own DataSource, used on the main thread. doInBackground creates a separate
     * instance for the worker thread.
     */
    private DataSource data;
    private ListView mDrawerCheckoutList;
    private Button Checkout;
    /**
     * The sort bar. It is hidden while search results are shown and shown again when the search
     * box is cleared. It receives its click listener only after a successful load.
     */
    LinearLayout sortlayout;
    PopupWindow sortby;
    TextView sort;
    Spinner sortby1;

    /**
     * Wall-clock time taken in onStart. onStop subtracts it to report how long the screen was
     * visible.
     */
    private long startTime;
    /**
     * Carries every search request sent by performRequest. It is started in onStart and told to
     * stop in onStop, so searches run through it only between those two callbacks.
     */
    protected SpiceManager spiceManager = new SpiceManager(JsonSpiceService.class);

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every onStart, so each visible span is timed separately rather than from the
        // first creation.
        startTime = System.currentTimeMillis();
        // performRequest hands its requests to this manager, so the manager must be started before
        // the search box can fire a request.
        spiceManager.start(this);
    }

    @Override
    protected void onStop() {
        // Paired with spiceManager.start in onStart, so the manager's active period matches the
        // activity's visible period.
        spiceManager.shouldStop();
        super.onStop();

        Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        // A new tracker is built from the global tracker configuration on each stop, and one
        // timing hit is sent per visible span.
        t.send(
                new HitBuilders.TimingBuilder()
                        .setCategory("User Timing")
                        .setValue((System.currentTimeMillis() - startTime) / 60000L)
                        .build()
        );
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Re-reads the cart each time the activity comes to the front, so changes saved while
        // another activity was in front appear in the drawer. onCreate always runs first and
        // builds the adapter, so adapter is set here.
        items = data.getCartItems();
        adapter.addItems(items);
        adapter.notifyDataSetChanged();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_listing_push);
        // The activity itself. SearchListener and GetProducts use it to start ProductPage, show
        // toasts and check connectivity.
        context = this;
        // Created before any listener is registered, because the title logic just below already
        // queries it for category names.
        data = new DataSource(this);
        /**
         * Private ArrayList to pass items from other listing to ProductPage
         */
        itemsRootCat = new ArrayList<>();
        /**
         * Code snippet for menu at top of activity listing page.
         */
        actionBar = getActionBar();
		// The custom view replaces the standard title. Its cart icon is looked up later through
		// actionBar.getCustomView(), so this layout must contain a view with id cart.
		actionBar.setCustomView(R.layout.actionback);
		actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setHomeButtonEnabled(true);
		/**
		 *Back button setting.
		 */
		back = (ImageView) findViewById(R.id.back);
		// Back button in the custom action bar view. It closes this screen rather than navigating
		// up.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

			    // Hides the keyboard by using the search field's window token before finishing, so
			    // the keyboard does not stay up over the previous screen. search is assigned later
			    // in onCreate, but a click can only arrive after onCreate returns.
			    InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

				CategoryListingPush.this.finish();
			}
		});
        /**
		 * Setting title snippet according to the ID sent from the parent activity.
		 */

		Title = (TextView) findViewById(R.id.home);
        Log.d("ID", getIntent().getStringExtra("ID"));

        // Title by ID: 2000 or 87 gives "Featured Products", 54 or 86 gives "SPECIAL DEALS", and
        // -2 gives "FLASH DEALS". IDs -3, -4 and -5 show the name of the category in CatID. Any
        // other ID is itself looked up as a category id. For example, ID "-4" with CatID "10"
        // shows DataSource's name for category 10.
        if (getIntent().getStringExtra("ID").equals("2000") || getIntent().getStringExtra("ID").equals("87")){
            Title.setText("Featured Products");
        }
        else if (getIntent().getStringExtra("ID").equals("54") || getIntent().getStringExtra("ID").equals("86")){
            Title.setText("SPECIAL DEALS");
        }
        else if(getIntent().getStringExtra("ID").equals("-2")){
            Title.setText("FLASH DEALS");
        }
        else if (getIntent().getStringExtra("ID").equals("-3")){
            Title.setText(data.getCategoryName(getIntent().getStringExtra("CatID")));
        }
        else if (getIntent().getStringExtra("ID").equals("-4") || getIntent().getStringExtra("ID").equals("-5")){
            Title.setText(data.getCategoryName(getIntent().getStringExtra("CatID")));
        }
		else if(getIntent().getStringExtra("ID") != null  && !getIntent().getStringExtra("ID").equalsIgnoreCase("null") && !getIntent().getStringExtra("ID").isEmpty()) {
            Title.setText(data.getCategoryName(getIntent().getStringExtra("ID")));
        }else{
            Title.setText("");
        }
        /**
	     * Define all the field here that will be dynamic.
	     */

       search = (EditText) findViewById(R.id.search);
        // Tapping into the box hides the sort bar. onTextChanged shows it again once the text is
        // cleared.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortlayout.setVisibility(View.GONE);

            }
        });


        searchlist = (ExpandableHeightListView)findViewById(R.id.searchlist);
        searchlist.setVisibility(View.VISIBLE);
        searchlist.setExpanded(true);
        search.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Works on the trimmed length in three ranges. At 0 it hides the results, restores the
        // search icon, closes the keyboard and shows the sort bar. At 1 or 2 it only removes the
        // icon. At 3 or more it also hides the sort bar, shows the results and starts a request.
        // Every keystroke past two characters sends another request.
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (s.toString().trim().length() > 0) {

                // Removes the leading search icon as soon as any non-blank text is present. The
                // else branch puts it back.
                search.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {

                searchlist.setVisibility(View.GONE);
                // Restores the j_search drawable as the left compound drawable. This matches the
                // state the box is in before anything is typed.
                Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.j_search);
                search.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

                InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                sortlayout.setVisibility(View.VISIBLE);

            } if (s.toString().trim().length() >= 3 ){

                // The second test is a separate if, not an else, so a length of 3 or more first
                // passes the icon-removing branch above and then runs this one too.
                sortlayout.setVisibility(View.GONE);
                searchlist.setVisibility(View.VISIBLE);
                // Passes the raw text, spaces included, although the length test used trimmed
                // text. "  ab" has a trimmed length of 2 and sends nothing, while "abc " sends
                // "abc " with its space.
                CategoryListingPush.this.performRequest(s.toString());

            }


        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    });



       ArrayAdapter<String> adapterfilter = new ArrayAdapter<>(this, R.layout.spinneritem, getResources().getStringArray(R.array.filter));
       adapterfilter.setDropDownViewResource(R.layout.spinneritem);

		/**
		 * Defining nav-drawer objects.
		 */
		mDrawerLayout =
				(DrawerLayout) findViewById(R.id.drawer_layout1);
		// The drawer's cart list. Its adapter and item-click popup are set up below, once the cart
		// rows are loaded.
		mDrawerCheckoutList = (ListView)findViewById(R.id.checkout_slider);

        items = new ArrayList<>();
        // Initial cart rows for the drawer adapter that is built a few lines below.
        items = data.getCartItems();

		Checkout = (Button) findViewById(R.id.button);
		// Loads the typeface from the assets folder on each onCreate; the file must exist there or
		// createFromAsset fails.
		Checkout.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSansBold.ttf"));
		Checkout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // Re-reads the cart instead of using items, so the current stored state decides.
                // With an empty cart the tap does nothing and the drawer stays open.
                if(data.getCartItems().size() > 0){

				// The drawer is closed before Checkout starts, so it is shut when this activity is
				// shown again.
				mDrawerLayout.closeDrawer(Gravity.END);
				Intent intent = new Intent(CategoryListingPush.this, Checkout.class);
				CategoryListingPush.this.startActivity(intent);
				CategoryListingPush.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }

			}
		});

        // The adapter keeps its own copy of the rows through addItems. onResume, Apply and Remove
        // refresh it by calling addItems and notifyDataSetChanged.
        adapter = new CheckoutAdapter(this, items);
		mDrawerCheckoutList.setAdapter(adapter);
		mDrawerCheckoutList.setOnItemClickListener(new ListView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Takes the tapped row from a fresh DataSource query. This relies on getCartItems
				// returning rows in the same order the adapter shows them, and cart is final
				// because the Apply and Remove listeners below use its product id.
				final CartItems cart = data.getCartItems().get(position);
				LayoutInflater layoutInflater = (LayoutInflater)getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.editpopup, null);
				// The popup fills the whole window. Its outer layout (mylayout) is the backdrop
				// whose touch listener closes the popup, and its inner layout (mylayout1) holds
				// the quantity controls.
				popupwindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				final View clickable = popupView.findViewById(R.id.mylayout1);
				final View dark = popupView.findViewById(R.id.mylayout);
				// qty is a field and is reassigned each time a cart row is tapped. The plus, minus
				// and Apply listeners read it, so they always act on the text view of the popup
				// opened last.
				qty = (TextView) popupView.findViewById(R.id.textView11);
				qty.setText(cart.getQuantity());
				TextView plus = (TextView)popupView.findViewById(R.id.textView10);
				plus.setClickable(true);
				plus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The displayed text is the only quantity state while the popup is open.
						// Plus parses it and writes back one more, so "3" becomes "4", and no
						// upper bound is applied. Nothing is saved until Apply.
						int quantity = Integer.parseInt(qty.getText().toString());

						qty.setText(String.valueOf(quantity + 1));

					}
				});
				TextView minus = (TextView)popupView.findViewById(R.id.textView12);
				minus.setClickable(true);
				minus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Minus stops at 1: from "2" it goes to "1", and from "1" nothing changes.
						// The popup therefore never shows 0, and taking an item out of the cart
						// goes through Remove.
						if(Integer.parseInt(qty.getText().toString()) > 1){
							int quantity = Integer.parseInt(qty.getText().toString());

							qty.setText(String.valueOf(quantity - 1));
						}

					}
				});
				TextView Apply = (TextView)popupView.findViewById(R.id.apply);
				Apply.setClickable(true);
				Apply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Saves the shown quantity for this product, then reloads the cart so that
						// the drawer list and the total both come from stored data rather than
						// from the popup.
						data.EditOrder(cart.getProductID(),qty.getText().toString());
						items = data.getCartItems();
						adapter.addItems(items);
						adapter.notifyDataSetChanged();

						int total = 0;


						// Grand total: each price is rounded up to a whole number before it is
						// multiplied by its quantity. A row priced "199.5" with quantity "2" adds
						// 200 × 2 = 400. Prices and quantities must parse as numbers, or
						// parseDouble or parseInt throws.
						for(int i = 0;i < items.size();i++){
							int quan = Integer.parseInt(items.get(i).getQuantity());
							int price = (int) Math.ceil(Double.parseDouble(items.get(i).getPrice()));
							total += quan*price;
						}

						// grandTotal lives in the activity layout, not in the popup, so it is
						// found through the activity's own findViewById.
						TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
						grandtotal.setText(formatPrice(String.valueOf(total),"PKR"));

						// Dismissed only after the store, the drawer list and the total are all
						// updated.
						popupwindow.dismiss();

					}
				});
				TextView Remove = (TextView) popupView.findViewById(R.id.remove);
				Remove.setClickable(true);
				Remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Deletes the product from the cart. The total is then recomputed exactly
						// as Apply does, over the rows that remain.
						data.DeleteOrder(cart.getProductID());
						items = data.getCartItems();
						adapter.addItems(items);
						adapter.notifyDataSetChanged();

						int total = 0;


						for(int i = 0;i < items.size();i++){
							int quan = Integer.parseInt(items.get(i).getQuantity());
							int price = (int) Math.ceil(Double.parseDouble(items.get(i).getPrice()));
							total += quan*price;
						}

						TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
						grandtotal.setText(formatPrice(String.valueOf(total),"PKR"));

						popupwindow.dismiss();
					}
				});
				// Returns false without acting, so touches on the inner panel are not consumed and
				// reach its controls.
				clickable.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						return false;
					}
				});

				dark.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {

						// A touch on the backdrop closes the popup when it falls left or right of
						// the inner panel, or above or below it. Event coordinates are relative to
						// the backdrop and the bounds are the panel's position in its parent, so
						// the comparison holds when the panel sits directly inside the backdrop.
						if(event.getX() < clickable.getLeft() || event.getX() > clickable.getRight()){

							popupwindow.dismiss();

						}else if (event.getY() < clickable.getTop() || (event.getY() > clickable.getBottom())){

							popupwindow.dismiss();
						}

						// Returns false in every case, so the touch is never marked as consumed
						// here.
						return false;
					}
				});

				// Shown centred in the window, shifted 20 pixels down by the y offset.
				popupwindow.showAtLocation(popupView, Gravity.CENTER, 0, 20);

				// The popup covers the whole window, so taps that should close it land on the
				// backdrop and are handled by its listener above.
				popupwindow.setOutsideTouchable(false);

			}
		});

		/**
		 * Cart image click on header listener.
		 */
        CartImage = (ImageView) actionBar.getCustomView().findViewById(R.id.cart);

		// The cart icon in the action bar toggles the end-side drawer that holds the cart list.
		CartImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mDrawerLayout.isDrawerOpen(Gravity.END))
					mDrawerLayout.closeDrawer(Gravity.END);
				else
					mDrawerLayout.openDrawer(Gravity.END);
				}
		});

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

          // sortlayout and sort are assigned only here, after the search listeners that use them
          // have been registered. Those listeners run on later user input, and GetProducts reads
          // these views only in onPostExecute, after onCreate has returned.
          sortlayout = (LinearLayout) findViewById(R.id.sortlayout);
          sort = (TextView) findViewById(R.id.sortby);



        // Starts the download. The grid, its click handling and the sort bar's listener are all
        // set up only when the task finishes.
        new GetProducts().execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the options menu is empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item id is read but not used; handling is left to the superclass.
		item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Formats a numeric string with thousands grouping and no decimals, prefixed by the currency
	 * code and a space. For example, ("12345", "PKR") gives "PKR 12,345". A non-numeric string
	 * throws NumberFormatException from parseDouble.
	 */
	public String formatPrice(String pri,String currencyCode){
		double amount;
		String temp;

		temp=pri;
		amount = Double.parseDouble(temp);
		// The "#,###" pattern has no fraction digits, so amounts are rounded by DecimalFormat's
		// default half-even mode: "2.5" gives "2" and "3.5" gives "4".
		DecimalFormat formatter = new DecimalFormat("#,###");


		String formatted = formatter.format(amount);

		return (currencyCode + " " + formatted);
	}

    /**
     * Shows the search spinner and hands the query to the RoboSpice manager. SearchListener hides
     * that same spinner when the request fails or succeeds. Each call creates a new request with
     * its own listener.
     */
    private void performRequest(String query) {
        setProgressBarIndeterminateVisibility(true);
        ProgressBar pBarSearch = (ProgressBar)findViewById(R.id.search_load);
        // The spinner is looked up again on every call and passed to the listener, which is the
        // only code that hides it.
        pBarSearch.setVisibility(View.VISIBLE);
        SearchRequest request = new SearchRequest(query);
        spiceManager.execute(request, new SearchListener(pBarSearch));
    }

    /**
     * Listener that shows the search results and opens the chosen product.
     */
    private class SearchListener implements RequestListener<ProductModel[]> {
        /**
         * The search spinner to hide once this request ends, whichever way it ends.
         */
        private ProgressBar pBar;
        public SearchListener(ProgressBar pB){
            pBar = pB;
        }
        @Override
        public void onRequestFailure(SpiceException spiceException) {

            // On failure only the spinner goes away, and the list keeps whatever results it showed
            // before.
            pBar.setVisibility(View.GONE);
        }

        @Override
        public void onRequestSuccess(final ProductModel[] productModel) {

            Log.d("SEARCH", productModel.toString());

            pBar.setVisibility(View.GONE);

            // A new adapter for each response replaces the previous results outright, so results
            // are never merged.
            ListViewAdapter adapter =
                    new ListViewAdapter(context, 0, productModel);


            // Replacing the adapter refreshes the list by itself; the notifyDataSetChanged after
            // it only repeats that refresh.
            searchlist.setAdapter(adapter);
            adapter.notifyDataSetChanged();



            // The listener captures this response's array, so a tapped position always indexes the
            // results that came with it.
            searchlist.setOnItemClickListener(new ListView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Bundle args = new Bundle();
                    args.putString("ProductID", String.valueOf(productModel[position].getProductid()));


                    String product_image ;
                    product_image = productModel[position].getS3_path();
                    // Image fallback: s3_path is used unless it is empty or the text "null" in any
                    // case, and then base_image is used instead.
                    if(productModel[position].getS3_path().isEmpty() || productModel[position].getS3_path().equalsIgnoreCase("Null")){
                        product_image = productModel[position].getBase_image();
                    }
                    args.putString("ProductImage",product_image);
                    // The parent category id is sent as text, the same way the grid sends
                    // getParentItem.
                    args.putString("ProductParent", String.valueOf(productModel[position].getMagento_categoryid()));
                    args.putString("ProductName",productModel[position].getProduct_name());
                    args.putString("ProductSku",productModel[position].getProduct_sku());
                    args.putString("ProductPrice", productModel[position].getPrice());
                    args.putString("ProductSprice", productModel[position].getSpecialprice());


                    /**
                     * checks for an empty or null row in products that contain Monthly Installment Facilities.
                     * If an MIF  avaiable then 1 else -1
                     * Setting months as per their respective data fields.
                     */
                    String mif = "-1";
                    String months_percentage_3 = "-1";
                    String months_percentage_6 = "-1";
                    String months_percentage_12 = "-1";
                    String months_percentage_18 = "-1";

                    // Each plan term that arrives non-null, non-empty and not the text "null" is
                    // copied, and any one of them sets Mif to "1"; the rest keep "-1". A product
                    // with only a 6-month value sends Mif "1", Months_percentage_6 with that
                    // value, and "-1" for the other three.
                    String receivedMonths3 = productModel[position].getMonths_percentage_3();
                    String receivedMonths6 = productModel[position].getMonths_percentage_6();
                    String receivedMonths12 = productModel[position].getMonths_percentage_12();
                    String receivedMonths18 = productModel[position].getMonths_percentage_18();

                    if(receivedMonths3 != null && !receivedMonths3.equalsIgnoreCase("Null") && !receivedMonths3.isEmpty()){
                        mif = "1";
                        months_percentage_3 =(productModel[position].getMonths_percentage_3());
                    }
                    if(receivedMonths6 != null && !receivedMonths6.equalsIgnoreCase("Null") && !receivedMonths6.isEmpty()){
                        mif = "1";
                        months_percentage_6 =(productModel[position].getMonths_percentage_6());
                    }


                    if(receivedMonths12 != null && !receivedMonths12.equalsIgnoreCase("Null") && !receivedMonths12.isEmpty()){
                        mif = "1";
                        months_percentage_12 =(productModel[position].getMonths_percentage_12());
                    }


                    if(receivedMonths18 != null && !receivedMonths18.equalsIgnoreCase("Null") && !receivedMonths18.isEmpty()){
                        mif = "1";
                        months_percentage_18 =(productModel[position].getMonths_percentage_18());
                    }


                    // The twelve keys sent here match those the grid sends, so ProductPage
                    // receives the same bundle whichever list the product came from.
                    args.putString("Mif", mif);
                    args.putString("Months_percentage_3", months_percentage_3);
                    args.putString("Months_percentage_6", months_percentage_6);
                    args.putString("Months_percentage_12", months_percentage_12);
                    args.putString("Months_percentage_18", months_percentage_18);
                    Intent newIntent = new Intent(context, ProductPage.class);
                    newIntent.putExtras(args);
                    // Started through the activity context, with the same fade transition as the
                    // grid taps.
                    context.startActivity(newIntent);
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);


                }
            });



        }
    }


    /**
     * A raw AsyncTask run once from onCreate. onPreExecute shows a blocking dialog, doInBackground
     * refreshes the DataSource rows for this listing from the server, and onPostExecute reads them
     * back into the grid. jsonNull is the only signal passed from the background step to the post
     * step.
     */
    public class GetProducts extends AsyncTask{

        /**
         * Set when the device is offline, or when a service call returns null. A JSON parse error
         * only prints a stack trace and leaves it false, so the grid is still built from whatever
         * rows are stored.
         */
        boolean jsonNull =  false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built and shown on the main thread before the background work starts, so it is
            // visible throughout the download.
            mProgressBar1 = new ProgressDialog(CategoryListingPush.this,R.style.MyTheme);
            mProgressBar1.setCancelable(false);
            mProgressBar1.show();
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            DataSource data = new DataSource(context); // its own connection: the UI thread's queries use the activity's

            Connectivity conn = new Connectivity();

            // Treated as offline only when both checks report no network. If either one reports a
            // connection, the download goes ahead.
            if(!conn.isConnected(context.getApplicationContext()) && !Shared.getInstance().haveNetworkConnection(context)){

                jsonNull = true;
            }else{
                //Call Service Handler class to make a call to GetOurDealProduct URL
                List<NameValuePair> params = new ArrayList<>();
                // Adding all Parameters in a list
                params.add(new BasicNameValuePair("Brand", "JC"));
                // Branch by ID. -3 fetches the products listed for CatID; -4 and -5 fetch CatID
                // together with its stored subcategories; any other ID fetches products for that ID.
                if(getIntent().getStringExtra("ID").equals("-3")){


                    // The -3 request appends CatID to GetOurDealProd and passes 1 as the call's
                    // second argument. Its local json shadows the activity field, which stays
                    // untouched on this path.
                    ServiceHandler web  = new ServiceHandler();
                    String json = web.makeServiceCall(URLs.GetOurDealProd  + getIntent().getStringExtra("CatID"), 1,params);

                    if(json != null) {
                        JSONArray array;
                        try {
                            // Rows for CatID are deleted only after the body parses as an array. A
                            // body that is not an array throws first and leaves the old rows in
                            // place.
                            array = new JSONArray(json);
                            data.deleteItems(getIntent().getStringExtra("CatID"));


                            for (int k = 0; k < array.length(); k++) {
                                JSONObject object = array.getJSONObject(k);


                                // Items whose price is JSON null or the text "null" are skipped.
                                // getString throws on a missing key, and that exception ends the
                                // whole loop in the catch below, so items after it are not stored.
                                if(!object.getString("price").equals("null") && !object.isNull("price")){
                                    Log.d("IMAGE",object.getString("s3_path"));
                                    String image;
                                    // Falls back to base_image when s3_path is empty or only
                                    // whitespace.
                                    if (object.getString("s3_path").equals("") || object.isNull("s3_path") || object.getString("s3_path").trim().length() == 0) {
                                        image = object.getString("base_image");
                                    } else {
                                        image = object.getString("s3_path");
                                    }

                                    // Each plan term present and not null sets Mif to "1" and is
                                    // copied. Absent terms keep "-1", the same default the search
                                    // list uses.
                                    String mif = "-1";
                                    String months_percentage_3 = "-1";
                                    String months_percentage_6 = "-1";
                                    String months_percentage_12 = "-1";
                                    String months_percentage_18 = "-1";

                                    if(object.has("months_percentage_3") && !object.getString("months_percentage_3").equals("null") && !object.isNull("months_percentage_3"))
                                    {
                                        mif = "1";
                                        months_percentage_3 = object.getString("months_percentage_3");
                                        Log.d("months","3");
                                    }

                                    if(object.has("months_percentage_6") && !object.getString("months_percentage_6").equals("null") && !object.isNull("months_percentage_6"))
                                    {
                                        mif = "1";
                                        months_percentage_6 = object.getString("months_percentage_6");
                                        Log.d("months","6");
                                    }
                                    if(object.has("months_percentage_12") && !object.getString("months_percentage_12").equals("null") && !object.isNull("months_percentage_12"))
                                    {
                                        mif = "1";
                                        months_percentage_12 = object.getString("months_percentage_12");
                                        Log.d("months", "12");
                                    }
                                    if(object.has("months_percentage_18") && !object.getString("months_percentage_18").equals("null") && !object.isNull("months_percentage_18"))
                                    {
                                        mif = "1";
                                        months_percentage_18= object.getString("months_percentage_18");
                                        Log.d("months", "18");
                                    }

                                    Log.d("Notsubcatgories",object.getString("productid"));
                                    Log.d("mif",""+mif);
                                    Log.d("mif months3",""+months_percentage_3);
                                    Log.d("mif months6",""+months_percentage_6);
                                    Log.d("mif months12",""+months_percentage_12);
                                    Log.d("mif months18",""+months_percentage_18);


                                    // insertItemsTime takes the plan terms in 18, 12, 6, 3 order,
                                    // the reverse of the order they are read above. Rows are
                                    // stored under CatID, which is what onPostExecute queries for
                                    // ID -3.
                                    data.insertItemsTime(getIntent().getStringExtra("CatID"),
                                            object.getString("productid"),
                                            object.getString("product_name"),
                                            object.getString("product_sku"),
                                            object.getString("price"),
                                            object.getString("specialprice"),
                                            image,
                                            object.getString("updatetime"),
                                            mif,
                                            months_percentage_18,
                                            months_percentage_12,
                                            months_percentage_6,
                                            months_percentage_3);
                                }


                            }
                        } catch (JSONException e) {
                            // A parse failure is only printed. jsonNull stays false, so
                            // onPostExecute still builds the grid from the stored rows.
                            e.printStackTrace();
                        }

                    }
                    else {
                        // A null response marks the load as failed, and onPostExecute shows the
                        // network toast instead of building the grid.
                        jsonNull = true;
                    }



                }
                else if(getIntent().getStringExtra("ID").equals("-4") || getIntent().getStringExtra("ID").equals("-5")){
                    // Only the -4 and -5 requests send version=2. Their response is read as a JSON object
                    // keyed by category id instead of an array.
                    params.add(new BasicNameValuePair("version","2"));

                    // This branch passes 1 as the second argument. The fallback call further down
                    // passes 2 to the same URL and reuses the same params, version included.
                    ServiceHandler web = new ServiceHandler();
                    String catId = getIntent().getStringExtra("CatID");

                    //getting the products of the category and its subcategories from the server
                    String json = web.makeServiceCall(URLs.CategoryProductURL + getIntent().getStringExtra("CatID"), 1,params);
                    // A null body skips the whole tree and marks the load as failed. CatID's rows
                    // are cleared only when a body arrives.
                    if(json != null){
                        try {
                            JSONObject json_in_obj;

                            Log.d("JSONWEB",json);

                            // clearing the stored items of the requested category
                            data.deleteItems(getIntent().getStringExtra("CatID"));

                            //get childs from table in data class resulting in subcats > = 0
                            //making arraylist out of it
                            ArrayList<String> childcategories = data.getChildId(catId);
                            // Child ids come from the local category table, not from the response.
                            // The response is read only under keys that this table lists.
                            Log.d("childdb",childcategories.toString());

                            // parsing the response, keyed by category id
                            json_in_obj = new JSONObject(json);



                            // get grandchild from table in data class resulting in subcats > = 0
                            //making arraylist out of it
                            ArrayList<String>grandcategories = new ArrayList<>();

                            // Collects the children of each child, then appends the children
                            // themselves, so grandchildren come first. For CatID 10 with children
                            // 11 and 12, where 12 has child 13, the list is [13, 11, 12]. CatID is
                            // not in this list, so when children exist its own rows stay cleared.
                            for(int g = 0 ; g < childcategories.size(); g++)
                            {
                                ArrayList<String> grandCHildLIstSIngle = new ArrayList<>();
                                grandCHildLIstSIngle = data.getChildId(childcategories.get(g));
                                grandcategories.addAll(grandCHildLIstSIngle);
                            }

                            // Children are appended after grandchildren, so a child that is also
                            // listed as a grandchild is processed twice, and the second pass
                            // deletes and refills its rows again.
                            grandcategories.addAll(childcategories);

                            for(int l = 0; l < grandcategories.size(); l++){
                                Log.d("GrandchildID",grandcategories.get(l));
                            }

                            // With subcategories, each id that appears as a key in the response
                            // gets its rows replaced. Ids missing from the response keep their old
                            // rows.
                            if(grandcategories.size() > 0 ) {
                                for(int j=0 ; j< grandcategories.size() ; j++) {

                                    // Bodies of two characters or fewer, such as "{}", skip
                                    // parsing entirely.
                                    if(json.length() > 2) {

                                        JSONArray jsonArray;
                                            try {
                                                if (json_in_obj.has(grandcategories.get(j))) {

                                                    jsonArray = json_in_obj.getJSONArray(grandcategories.get(j));
                                                    Log.d("jsonarray",jsonArray.toString());
                                                    // A subcategory's rows are deleted only when the
                                                    // response has a key for it, just before its fresh
                                                    // rows are inserted.
                                                    data.deleteItems(grandcategories.get(j));
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject object = jsonArray.getJSONObject(i);
                                                        if(!object.getString("price").equals("null") && !object.isNull("price")) {
                                                            Log.d("PRICE", object.getString("price"));
                                                            String image;
                                                            if (object.getString("s3_path").equals("") || (object.isNull("s3_path")) || object.getString("s3_path").trim().length() == 0) {
                                                                Log.d("s3_Path", "null");
                                                                image = object.getString("base_image");
                                                            } else {
                                                                image = object.getString("s3_path");
                                                            }
                                                            String mif = "-1";
                                                            String months_percentage_3 = "-1";
                                                            String months_percentage_6 = "-1";
                                                            String months_percentage_12 = "-1";
                                                            String months_percentage_18 = "-1";
                                                            if(object.has("months_percentage_3") && !object.getString("months_percentage_3").equals("null") && !object.isNull("months_percentage_3"))
                                                            {
                                                                mif = "1";
                                                                months_percentage_3 = object.getString("months_percentage_3");
                                                                Log.d("mif--->",months_percentage_3);
                                                            }
                                                            if(object.has("months_percentage_6") && !object.getString("months_percentage_6").equals("null") && !object.isNull("months_percentage_6"))
                                                            {
                                                                mif = "1";
                                                                months_percentage_6 = object.getString("months_percentage_6");
                                                                Log.d("mif---->",months_percentage_6);
                                                            }

                                                            if(object.has("months_percentage_12") && !object.getString("months_percentage_12").equals("null") && !object.isNull("months_percentage_12"))
                                                            {
                                                                mif = "1";
                                                                months_percentage_12 = object.getString("months_percentage_12");
                                                                Log.d("mif---> months", months_percentage_12);
                                                            }

                                                            if(object.has("months_percentage_18") && !object.getString("months_percentage_18").equals("null") && !object.isNull("months_percentage_18"))
                                                            {
                                                                mif = "1";
                                                                months_percentage_18 = object.getString("months_percentage_18");
                                                                Log.d("mif--->",months_percentage_18);
                                                            }
                                                            // Stored under the subcategory id, not CatID.
                                                            // onPostExecute therefore gathers this listing by
                                                            // walking the same category tree.
                                                            data.insertItemsTime(grandcategories.get(j),
                                                                    object.getString("productid"),
                                                                    object.getString("product_name"),
                                                                    object.getString("product_sku"),
                                                                    object.getString("price"),
                                                                    object.getString("specialprice"),
                                                                    image,
                                                                    object.getString("updatetime"),
                                                                    mif,
                                                                    months_percentage_18,
                                                                    months_percentage_12,
                                                                    months_percentage_6,
                                                                    months_percentage_3);

                                                            Log.d("subCatId",""+grandcategories.get(j));
                                                            Log.d("prodID",""+object.getString("productid"));
                                                        }
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                // This try sits inside the loop over ids, so a parse
                                                // error in one subcategory stops only that
                                                // subcategory, and the loop moves on to the next id.
                                                e.printStackTrace();
                                            }
                                    }
                                }
                            }
                            else {

                                Log.d("Strings[0]",catId);
                                // No subcategories: a second call to the same URL, this time with
                                // 2 as the second argument, and only CatID's own key is read from
                                // its response.
                                json = web.makeServiceCall(URLs.CategoryProductURL +catId, 2,params);
                                if (json == null) {
                                    jsonNull = true;
                                    // Returning early still lets onPostExecute run. jsonNull is
                                    // set, so the network toast appears.
                                    return null;
                                }

                                json_in_obj = new JSONObject(json);

                                Log.d("JSONWEB",json);
                                Log.d("String[0]",catId);

                                JSONArray array;

                                if(json.length() > 2) {

                                    try {
                                        // Rows for CatID are replaced only when the response has
                                        // that key. Otherwise the earlier delete has already left
                                        // CatID with no rows.
                                        if (json_in_obj.has(catId)) {
                                            array = json_in_obj.getJSONArray(catId);
                                            data.deleteItems(catId);
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject object = array.getJSONObject(i);
                                                if (!object.getString("price").equals("null") && !object.isNull("price")) {
                                                    Log.d("IMAGE", object.getString("s3_path"));
                                                    String image;
                                                    if (object.getString("s3_path").equals("") || (object.isNull("s3_path")) || object.getString("s3_path").trim().length() == 0) {
                                                        image = object.getString("base_image");
                                                    } else {
                                                        image = object.getString("s3_path");
                                                    }
                                                    String mif = "-1";
                                                    String months_percentage_3 = "-1";
                                                    String months_percentage_6 = "-1";
                                                    String months_percentage_12 = "-1";
                                                    String months_percentage_18 = "-1";
                                                    if(object.has("months_percentage_3") && !object.getString("months_percentage_3").equals("null") && !object.isNull("months_percentage_3"))
                                                    {
                                                        mif = "1";
                                                        months_percentage_3 = object.getString("months_percentage_3");
                                                    }
                                                    if(object.has("months_percentage_6") && !object.getString("months_percentage_6").equals("null") && !object.isNull("months_percentage_6"))
                                                    {
                                                        mif = "1";
                                                        months_percentage_6 = object.getString("months_percentage_6");
                                                        Log.d("months","6");
                                                    }
                                                    if(object.has("months_percentage_12") && !object.getString("months_percentage_12").equals("null") && !object.isNull("months_percentage_12"))
                                                    {
                                                        mif = "1";
                                                        months_percentage_12 = object.getString("months_percentage_12");
                                                        Log.d("months", "12");
                                                    }
                                                    if(object.has("months_percentage_18") && !object.getString("months_percentage_18").equals("null") && !object.isNull("months_percentage_18"))
                                                    {
                                                        mif = "1";
                                                        months_percentage_18= object.getString("months_percentage_18");
                                                        Log.d("months", "18");
                                                    }

                                                    Log.d("Notsubcatgories",object.getString("productid"));
                                                    Log.d("mif",""+mif);
                                                    Log.d("mif months3",""+months_percentage_3);
                                                    Log.d("mif months6",""+months_percentage_6);
                                                    Log.d("mif months12",""+months_percentage_12);
                                                    Log.d("mif months18",""+months_percentage_18);


                                                    // Same argument order as the other branches, with
                                                    // plan terms in 18, 12, 6, 3 order, stored under
                                                    // CatID.
                                                    data.insertItemsTime(catId,
                                                            object.getString("productid"),
                                                            object.getString("product_name"),
                                                            object.getString("product_sku"),
                                                            object.getString("price"),
                                                            object.getString("specialprice"),
                                                            image,
                                                            object.getString("updatetime"),
                                                            mif,
                                                            months_percentage_18,
                                                            months_percentage_12,
                                                            months_percentage_6,
                                                            months_percentage_3);
                                                }
                                            }
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Errors that escape the inner handlers, such as a body that is not a
                            // JSON object, end up here and are only printed.
                            e.printStackTrace();
                        }
                    }
                    else {
                        jsonNull = true;
                    }

                }
                else{
                    ServiceHandler web = new ServiceHandler();
                    // Any other ID: the products URL with the ID appended and 2 as the second
                    // argument. The result goes into the activity's json field.
                    json = web.makeServiceCall(URLs.CategoryProductURL + getIntent().getStringExtra("ID"), 2,params);

                    if(json != null) {

                        JSONArray array;
                        try {
                            array = new JSONArray(json);
                            // Old rows for the ID are removed only after the body parses as an
                            // array.
                            data.deleteItems(getIntent().getStringExtra("ID"));


                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                // This endpoint uses capitalized keys (Price, ProductId, Name,
                                // SKU, SpecialPrice, ImageURL, Time), unlike the lower-case keys
                                // of the other two branches.
                                if(!object.getString("Price").equals("null") && !object.isNull("Price")){
                                    Log.d("PRICE", object.getString("Price"));


                                    // Defaults here are Mif "0" and the text "null" for absent
                                    // terms, where the other branches use "-1". ProductPage
                                    // receives whichever defaults were stored for the row.
                                    String mif = "0";
                                    String months_percentage_3 = "null";
                                    String months_percentage_6 = "null";
                                    String months_percentage_12 = "null";
                                    String months_percentage_18 = "null";

                                    // A key that is present and not JSON null sets mif to "1";
                                    // a missing or null key keeps its "null" default.
                                    if(!object.isNull("months_percentage_3") || !object.isNull("months_percentage_6") || (!object.isNull("months_percentage_12")) || !object.isNull("months_percentage_18"))
                                    {
                                        mif = "1";
                                        if(!object.isNull("months_percentage_3")){
                                            months_percentage_3 = (object.getString("months_percentage_3"));
                                        }if(!object.isNull("months_percentage_6")){
                                            months_percentage_6 = (object.getString("months_percentage_6"));
                                        }if(!object.isNull("months_percentage_12")){
                                            months_percentage_12 = (object.getString("months_percentage_12"));
                                        }if(!object.isNull("months_percentage_18")){
                                            months_percentage_18 = (object.getString("months_percentage_18"));
                                        }
                                    }

                                    // The image is ImageURL as given, with no s3_path fallback,
                                    // and rows are stored under the ID itself.
                                    data.insertItemsTime(getIntent().getStringExtra("ID"),
                                            object.getString("ProductId"),
                                            object.getString("Name"),
                                            object.getString("SKU"),
                                            object.getString("Price"),
                                            object.getString("SpecialPrice"),
                                            object.getString("ImageURL"),
                                            object.getString("Time"),
                                            mif,
                                            months_percentage_18,
                                            months_percentage_12,
                                            months_percentage_6,
                                            months_percentage_3);
                                }


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        jsonNull = true;
                    }
                }

            }
            // Always returns null. The outcome travels only through jsonNull and the rows written
            // to DataSource.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            // The loading dialog is dismissed on both paths.
            if (mProgressBar1.isShowing()){
                mProgressBar1.dismiss();
            }
            // On failure the grid gets no adapter and the sort bar gets no click listener, so both
            // stay inert until the activity is opened again.
            if(jsonNull)
            {
                Toast.makeText(context.getApplicationContext(), "Please check your network connection", Toast.LENGTH_LONG).show();
            }
            else{

                grid = (GridView) findViewById(R.id.gridView1);
                // Each ID reads its list from the local store: 54 or 86 use getDeals, 2000 or 87
                // getFeature, -2 getFlashDeals, -3 the CatID rows, -4 and -5 the category tree,
                // and any other ID its own rows. The background step stored rows under the ID for
                // the first five of these.
                if(getIntent().getStringExtra("ID").equals("54") || getIntent().getStringExtra("ID").equals("86")){
                    mAdapter = new GridViewAdapter(data.getDeals(), CategoryListingPush.this);
                }
                else if(getIntent().getStringExtra("ID").equals("2000") || getIntent().getStringExtra("ID").equals("87")) {
                    mAdapter = new GridViewAdapter(data.getFeature(), CategoryListingPush.this);
                }
                else if(getIntent().getStringExtra("ID").equals("-2"))
                {
                    mAdapter = new GridViewAdapter(data.getFlashDeals(),CategoryListingPush.this);
                }
                else if(getIntent().getStringExtra("ID").equals("-3")){
                    mAdapter = new GridViewAdapter(data.getItems(getIntent().getStringExtra("CatID")), CategoryListingPush.this);
                    // Only ID -3 warns about an empty listing with a toast; the other IDs just
                    // show an empty grid.
                    if(mAdapter.getCount() == 0){
                        Toast.makeText(context.getApplicationContext(),"No item in this Category", Toast.LENGTH_LONG).show();

                    }
                }
                else if(getIntent().getStringExtra("ID").equals("-4") || getIntent().getStringExtra("ID").equals("-5")){
                    final String catId;

                    // subcategories id from sub cat list
                    catId = getIntent().getStringExtra("CatID");
                    Log.d("-----CatID",catId);
                    //appended list all arraylist
                    ArrayList<ItemsHelper> itemList;
                    itemList = new ArrayList<>();

                    //get childs from table in data class resulting in subcats > = 0
                    //making arraylist out of it
                    ArrayList<String> childList = data.getChildId(catId);
                    // if no childs then ask for them once more
                    if(childList.size() == 0){
                        // The repeated query asks the same table with the same id, so it changes
                        // the result only if another writer added rows in between.
                        Log.d("-----",catId+" has no child");
                        childList = data.getChildId(catId);
                    }

                    for (int m = 0; m < childList.size() ; m++){
                        Log.d("childList",childList.get(m));
                    }

                    if(childList.isEmpty() || childList.size() == 0){
                        // no subcategories, so the category's own items are shown
                        ArrayList<ItemsHelper> itemsHelpers = new ArrayList<>();
                        itemsHelpers = data.getItems(catId);
                        if(itemsHelpers.size() == 0){
                            Log.d("itemsHelperSIze3",""+itemsHelpers.size());
                        }
                        itemList = data.getItems(catId);
                    }else{
                        // get grandchild from table in data class resulting in subcats > = 0
                        //making arraylist out of it
                        ArrayList<String> grandChildList = new ArrayList<>();
                        // Gathers the grandchildren across all children. A child with no children
                        // of its own adds nothing.
                        for(int g = 0 ; g < childList.size(); g++) {
                            // grand child for single catgories
                            ArrayList<String> grandChildListSingle = new ArrayList<>();
                            //get child of single sub cat
                            grandChildListSingle = data.getChildId(childList.get(g));

                            //if child of sub cat are 0 then
                            if(grandChildListSingle.isEmpty() || grandChildListSingle.size() == 0){

                            }else{
                                for (int m = 0; m < grandChildListSingle.size() ; m++){
                                    Log.d("childListSingle",grandChildListSingle.get(m));
                                }
                                //size > 0 then
                                // grand child list of all the subcategories appended
                                grandChildList.addAll(grandChildListSingle);
                            }

                        }

                        // When no child has children, the grid shows the rows of every child, and
                        // CatID's own rows are not included.
                        if(grandChildList.size() == 0 || grandChildList.isEmpty()){
                            for(int r = 0 ; r < childList.size(); r++) {
                                ArrayList<ItemsHelper> itemsHelpers = new ArrayList<>();
                                itemsHelpers = data.getItems(childList.get(r));
                                if(itemsHelpers.size() == 0){
                                    Log.d("itemsHelperSIze2",""+itemsHelpers.size());
                                }
                                itemList.addAll(data.getItems(childList.get(r)));

                            }
                        }else{

                            // Otherwise each child's rows are added unless that child's id also
                            // appears among the grandchildren, and then every grandchild's rows
                            // follow. For children 11 and 12, where 12 has child 13, the grid
                            // takes the rows of 11, 12 and 13.
                            for(int k=0; k < childList.size(); k++){

                                if(!grandChildList.contains(childList.get(k))){
                                    itemList.addAll(data.getItems(childList.get(k)));

                                }
                            }


                            for(int q=0 ; q < grandChildList.size() ; q++) {
                                for (int m = 0; m < grandChildList.size(); m++) {
                                    Log.d("grandchildList", grandChildList.get(m));
                                }

                                    ArrayList<ItemsHelper> itemsHelpers = new ArrayList<>();
                                    itemsHelpers = data.getItems(grandChildList.get(q));
                                    if(itemsHelpers.size() == 0){
                                        Log.d("itemsHelperSIze",""+itemsHelpers.size());
                                    }
                                    itemList.addAll(data.getItems(grandChildList.get(q)));

                            }
                        }
                        }

                    // An empty result with no connection shows the network toast. An empty result
                    // while connected shows an empty grid with no message.
                    if(itemList.isEmpty()||itemList.size() == 0){
                        Connectivity conn= new Connectivity();
                        if(!conn.isConnected(context.getApplicationContext())){
                            Toast.makeText(context.getApplicationContext(), "Please check your network connection", Toast.LENGTH_LONG).show();
                        }
                    }
                        // Duplicates are dropped through a HashSet, which relies on ItemsHelper's
                        // equals and hashCode and does not keep order. The grid order therefore
                        // need not match the query order.
                        HashSet h = new HashSet<>(itemList);
                            itemList.clear();
                            itemList.addAll(h);



                        // itemsRootCat becomes this same list object, not a copy. The sort
                        // branches copy it before sorting, so its order is preserved.
                        itemsRootCat = itemList;
                        for (int p = 0; p < itemsRootCat.size() ; p++){
                            Log.d("--ProdId",itemsRootCat.get(p).getProduct_ID());
                            Log.d("--ParentId",itemsRootCat.get(p).getParentItem());
                            Log.d("--ProdName",itemsRootCat.get(p).getProduct_Name());
                        }

                        mAdapter = new GridViewAdapter(itemsRootCat, CategoryListingPush.this);

                }
                else {
                    mAdapter = new GridViewAdapter(data.getItems(getIntent().getStringExtra("ID")), CategoryListingPush.this);
                }
                // Set only on success; on failure this grid keeps no adapter.
                grid.setAdapter(mAdapter);

                // The initial listener re-queries DataSource by position for most IDs, which
                // relies on each query returning the same order as the list given to the adapter.
                // IDs -4 and -5 index itemsRootCat instead. Any sort choice replaces this
                // listener.
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        if(getIntent().getStringExtra("ID").equals("54") || getIntent().getStringExtra("ID").equals("86")){
                            ItemsHelper items = data.getDeals().get(position);

                            Bundle args = new Bundle();
                            args.putString("ProductID",items.getProduct_ID());
                            args.putString("ProductName", items.getProduct_Name());
                            args.putString("ProductSku",items.getProduct_SKU());
                            // ProductPrice is filled from getPriceImage. Every branch below sends
                            // the same twelve keys, built the same way.
                            args.putString("ProductPrice", items.getPriceImage());
                            args.putString("ProductSprice", items.getPriceSpecial());
                            args.putString("ProductImage", items.getImage());
                            args.putString("ProductParent", items.getParentItem());
                            args.putString("Mif",items.getMif());
                            args.putString("Months_percentage_3",items.getMonths_percentage_3());
                            args.putString("Months_percentage_6",items.getMonths_percantage_6());
                            args.putString("Months_percentage_12",items.getMonths_percentage_12());
                            args.putString("Months_percentage_18",items.getMonths_percantage_18());

                            Intent newIntent = new Intent(CategoryListingPush.this,ProductPage.class);
                            newIntent.putExtras(args);
                            CategoryListingPush.this.startActivity(newIntent);
                            CategoryListingPush.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        }
                        else if (getIntent().getStringExtra("ID").equals("2000") || getIntent().getStringExtra("ID").equals("87")) {
                            // Featured products, looked up by the same position in a fresh
                            // getFeature result.
                            ItemsHelper items = data.getFeature().get(position);

                            Bundle args = new Bundle();
                            args.putString("ProductID",items.getProduct_ID());
                            args.putString("ProductName", items.getProduct_Name());
                            args.putString("ProductSku",items.getProduct_SKU());
                            args.putString("ProductPrice", items.getPriceImage());
                            args.putString("ProductSprice", items.getPriceSpecial());
                            args.putString("ProductImage", items.getImage());
                            args.putString("ProductParent", items.getParentItem());
                            args.putString("Mif",items.getMif());
                            args.putString("Months_percentage_3",items.getMonths_percentage_3());
                            args.putString("Months_percentage_6",items.getMonths_percantage_6());
                            args.putString("Months_percentage_12",items.getMonths_percentage_12());
                            args.putString("Months_percentage_18",items.getMonths_percantage_18());

                            Intent newIntent = new Intent(CategoryListingPush.this,ProductPage.class);
                            newIntent.putExtras(args);
                            CategoryListingPush.this.startActivity(newIntent);
                            CategoryListingPush.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

                        }
                        else if(getIntent().getStringExtra("ID").equals("-2"))
                        {
                            // Flash deals, looked up by the same position in a fresh getFlashDeals
                            // result.
                            ItemsHelper items = data.getFlashDeals().get(position);

                            Bundle args = new Bundle();
                            args.putString("ProductID",items.getProduct_ID());
                            args.putString("ProductName", items.getProduct_Name());
                            args.putString("ProductSku",items.getProduct_SKU());
                            args.putString("ProductPrice", items.getPriceImage());
                            args.putString("ProductSprice", items.getPriceSpecial());
                            args.putString("ProductImage", items.getImage());
                            args.putString("ProductParent", items.getParentItem());
                            args.putString("Mif",items.getMif());
                            args.putString("Months_percentage_3",items.getMonths_percentage_3());
                            args.putString("Months_percentage_6",items.getMonths_percantage_6());
                            args.putString("Months_percentage_12",items.getMonths_percentage_12());
                            args.putString("Months_percentage_18",items.getMonths_percantage_18());

                            Intent newIntent = new Intent(CategoryListingPush.this,ProductPage.class);
                            newIntent.putExtras(args);
                            CategoryListingPush.this.startActivity(newIntent);
                            CategoryListingPush.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        }

                        else if(getIntent().getStringExtra("ID").equals("-3"))
                        {
                            // ID -3 reads the rows stored under CatID, matching the list the
                            // adapter received.
                            ItemsHelper items = data.getItems(getIntent().getStringExtra("CatID")).get(position);

                            Bundle args = new Bundle();
                            args.putString("ProductID",items.getProduct_ID());
                            args.putString("ProductName", items.getProduct_Name());
                            args.putString("ProductSku",items.getProduct_SKU());
                            args.putString("ProductPrice", items.getPriceImage());
                            args.putString("ProductSprice", items.getPriceSpecial());
                            args.putString("ProductImage", items.getImage());
                            args.putString("ProductParent", items.getParentItem());
                            args.putString("Mif",items.getMif());
                            args.putString("Months_percentage_3",items.getMonths_percentage_3());
                            args.putString("Months_percentage_6",items.getMonths_percantage_6());
                            args.putString("Months_percentage_12",items.getMonths_percentage_12());
                            args.putString("Months_percentage_18",items.getMonths_percantage_18());

                            Intent newIntent = new Intent(CategoryListingPush.this,ProductPage.class);
                            newIntent.putExtras(args);
                            CategoryListingPush.this.startActivity(newIntent);
                            CategoryListingPush.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        }
                        else if(getIntent().getStringExtra("ID").equals("-4") || getIntent().getStringExtra("ID").equals("-5")){

                            // Uses the deduplicated list the grid shows, so positions match the
                            // tapped cell even though HashSet reordered it.
                            ItemsHelper items = itemsRootCat.get(position);

                            Bundle args = new Bundle();
                            args.putString("ProductID",items.getProduct_ID());
                            args.putString("ProductName", items.getProduct_Name());
                            args.putString("ProductSku",items.getProduct_SKU());
                            args.putString("ProductPrice", items.getPriceImage());
                            args.putString("ProductSprice", items.getPriceSpecial());
                            args.putString("ProductImage", items.getImage());
                            args.putString("ProductParent", items.getParentItem());
                            args.putString("Mif",items.getMif());
                            args.putString("Months_percentage_3",items.getMonths_percentage_3());
                            args.putString("Months_percentage_6",items.getMonths_percantage_6());
                            args.putString("Months_percentage_12",items.getMonths_percentage_12());
                            args.putString("Months_percentage_18",items.getMonths_percantage_18());

                            Intent newIntent = new Intent(CategoryListingPush.this, ProductPage.class);
                            newIntent.putExtras(args);
                            CategoryListingPush.this.startActivity(newIntent);
                            CategoryListingPush.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                       }
                        else
                        {
                            // Any other ID reads the rows stored under that ID.
                            ItemsHelper items = data.getItems(getIntent().getStringExtra("ID")).get(position);

                            Bundle args = new Bundle();
                            args.putString("ProductID",items.getProduct_ID());
                            Log.d("PRODUCTID",items.getProduct_ID());
                            args.putString("ProductName", items.getProduct_Name());
                            args.putString("ProductSku",items.getProduct_SKU());
                            args.putString("ProductPrice", items.getPriceImage());
                            args.putString("ProductSprice", items.getPriceSpecial());
                            args.putString("ProductImage", items.getImage());
                            args.putString("ProductParent", items.getParentItem());
                            args.putString("Mif",items.getMif());
                            args.putString("Months_percentage_3",items.getMonths_percentage_3());
                            args.putString("Months_percentage_6",items.getMonths_percantage_6());
                            args.putString("Months_percentage_12",items.getMonths_percentage_12());
                            args.putString("Months_percentage_18",items.getMonths_percantage_18());

                            Intent newIntent = new Intent(CategoryListingPush.this,ProductPage.class);
                            newIntent.putExtras(args);
                            CategoryListingPush.this.startActivity(newIntent);
                            CategoryListingPush.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        }


                    }
                });


                // The sort bar gets its listener only after a successful load, so tapping it does
                // nothing when the download failed.
                sortlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                            View popupView = layoutInflater.inflate(R.layout.sortbypopup, null);
                            // A fresh full-window popup is built on each tap. sortby is
                            // reassigned, so the dismiss calls below always act on the latest one.
                            sortby = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                            final View clickable = popupView.findViewById(R.id.mylayout1);
                            final View dark = popupView.findViewById(R.id.mylayout);


                            dark.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Same outside-touch rule as the cart popup: a touch left or
                                    // right of the inner panel, or above or below it, dismisses.
                                    if(event.getX() < clickable.getLeft() || event.getX() > clickable.getRight()){

                                        sortby.dismiss();

                                    }else if (event.getY() < clickable.getTop() || (event.getY() > clickable.getBottom())){

                                        sortby.dismiss();
                                    }
                                    return false;
                                }
                            });
                            ListView list = (ListView) popupView.findViewById(R.id.listsort);
                            // The option labels also serve as the keys matched by equals below, so
                            // renaming one means changing its matching test too.
                            final ArrayList<String> sortelements =new ArrayList<>();

                            sortelements.add("Price (High to Low)");
                            sortelements.add("Price (Low to High)");
                            sortelements.add("Newest");
                            sortelements.add("Clear");

                            list.setAdapter(new ArrayAdapter<String>(CategoryListingPush.this, R.layout.spinneritem, sortelements));
                            // The four options are tested one after another with separate ifs.
                            // Each picks the list for the ID the same way, orders it, builds a new
                            // adapter, and installs a click listener that reads the itemsHelpers
                            // field.
                            list.setOnItemClickListener(new ListView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if(sortelements.get(position).equals("Newest")){
                                        sortby.dismiss();
                                        // The sort bar's label shows the chosen option; Clear sets
                                        // it to "None Selected" instead.
                                        sort.setText(sortelements.get(position));

                                        if (getIntent().getStringExtra("ID").equals("54") || getIntent().getStringExtra("ID").equals("86")) {
                                            itemsHelpers = data.getDeals();

                                        } else if (getIntent().getStringExtra("ID").equals("2000") || getIntent().getStringExtra("ID").equals("87")) {
                                            itemsHelpers = data.getFeature();

                                        } else if (getIntent().getStringExtra("ID").equals("-2")) {
                                            itemsHelpers = data.getFlashDeals();

                                        } else if (getIntent().getStringExtra("ID").equals("-3")) {
                                            itemsHelpers = data.getItems(getIntent().getStringExtra("CatID"));

                                        }
                                        else if (getIntent().getStringExtra("ID").equals("-4") || getIntent().getStringExtra("ID").equals("-5")) {

                                            // A copy: sorting it leaves itemsRootCat in the order first shown,
                                            // which Clear goes back to.
                                            itemsHelpers = new ArrayList<>(itemsRootCat);

                                        }
                                        else {
                                            itemsHelpers = data.getItems(getIntent().getStringExtra("ID"));
                                        }
                                        // The order comes from TimeComparator; what it compares is
                                        // defined in that class. The list is reordered in place
                                        // before the adapter is built on it.
                                        Collections.sort(itemsHelpers, new TimeComparator());
                                        mAdapter = new GridViewAdapter(itemsHelpers, CategoryListingPush.this);
                                        grid.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();

                                        grid.setOnItemClickListener(null);
                                        // This listener reads itemsHelpers at click time. Each
                                        // sort installs a new one together with a new adapter, so
                                        // the positions it indexes match the grid shown.
                                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Bundle args = new Bundle();
                                                args.putString("ProductID",itemsHelpers.get(position).getProduct_ID());
                                                args.putString("ProductName", itemsHelpers.get(position).getProduct_Name());
                                                args.putString("ProductSku",itemsHelpers.get(position).getProduct_SKU());
                                                args.putString("ProductPrice", itemsHelpers.get(position).getPriceImage());
                                                args.putString("ProductSprice", itemsHelpers.get(position).getPriceSpecial());
                                                args.putString("ProductImage", itemsHelpers.get(position).getImage());
                                                args.putString("ProductParent", itemsHelpers.get(position).getParentItem());
                                                args.putString("Mif",itemsHelpers.get(position).getMif());
                                                args.putString("Months_percentage_3",itemsHelpers.get(position).getMonths_percentage_3());
                                                args.putString("Months_percentage_6",itemsHelpers.get(position).getMonths_percantage_6());
                                                args.putString("Months_percentage_12",itemsHelpers.get(position).getMonths_percentage_12());
                                                args.putString("Months_percentage_18",itemsHelpers.get(position).getMonths_percantage_18());

                                                Intent newIntent = new Intent(CategoryListingPush.this,ProductPage.class);
                                                newIntent.putExtras(args);
                                                CategoryListingPush.this.startActivity(newIntent);
                                                CategoryListingPush.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

                                            }});



                                    }
                                    if(sortelements.get(position).equals("Price (High to Low)")){
                                        sortby.dismiss();
                                        sort.setText(sortelements.get(position));

                                        if (getIntent().getStringExtra("ID").equals("54") || getIntent().getStringExtra("ID").equals("86")) {
                                            itemsHelpers = data.getDeals();
                                        } else if (getIntent().getStringExtra("ID").equals("2000") || getIntent().getStringExtra("ID").equals("87")) {
                                            itemsHelpers = data.getFeature();
                                        } else if(getIntent().getStringExtra("ID").equals("-2"))
                                        {
                                            itemsHelpers = data.getFlashDeals();
                                        }
                                        else if(getIntent().getStringExtra("ID").equals("-3")){
                                            itemsHelpers = data.getItems(getIntent().getStringExtra("CatID"));
                                        }
                                        else if (getIntent().getStringExtra("ID").equals("-4") || getIntent().getStringExtra("ID").equals("-5")) {

                                            // Same copy as in Newest, so sorting by price also
                                            // leaves itemsRootCat in its first-shown order.
                                            itemsHelpers = new ArrayList<>(itemsRootCat);

                                        }
                                        else {
                                            itemsHelpers = data.getItems(getIntent().getStringExtra("ID"));
                                        }
                                        // Ordered by PriceComparatorDecending's comparator, in
                                        // place, on the list just chosen for this ID.
                                        Collections.sort(itemsHelpers,PriceComparatorDecending.DESCENDING_COMPARATOR);
                                        mAdapter = new GridViewAdapter(itemsHelpers, CategoryListingPush.this);
                                        grid.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();

                                        grid.setOnItemClickListener(null);
                                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Bundle args = new Bundle();
                                                args.putString("ProductID",itemsHelpers.get(position).getProduct_ID());
                                                args.putString("ProductName", itemsHelpers.get(position).getProduct_Name());
                                                args.putString("ProductSku",itemsHelpers.get(position).getProduct_SKU());
                                                args.putString("ProductPrice", itemsHelpers.get(position).getPriceImage());
                                                args.putString("ProductSprice", itemsHelpers.get(position).getPriceSpecial());
                                                args.putString("ProductImage", itemsHelpers.get(position).getImage());
                                                args.putString("ProductParent", itemsHelpers.get(position).getParentItem());
                                                args.putString("Mif",itemsHelpers.get(position).getMif());
                                                args.putString("Months_percentage_3",itemsHelpers.get(position).getMonths_percentage_3());
                                                args.putString("Months_percentage_6",itemsHelpers.get(position).getMonths_percantage_6());
                                                args.putString("Months_percentage_12",itemsHelpers.get(position).getMonths_percentage_12());
                                                args.putString("Months_percentage_18",itemsHelpers.get(position).getMonths_percantage_18());

                                                Intent newIntent = new Intent(CategoryListingPush.this,ProductPage.class);
                                                newIntent.putExtras(args);
                                                CategoryListingPush.this.startActivity(newIntent);
                                                CategoryListingPush.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

                                            }});



                                    }
                                    if(sortelements.get(position).equals("Price (Low to High)")){
                                        sortby.dismiss();
                                        sort.setText(sortelements.get(position));

                                        if (getIntent().getStringExtra("ID").equals("54") || getIntent().getStringExtra("ID").equals("86")) {
                                            itemsHelpers = data.getDeals();
                                        } else if (getIntent().getStringExtra("ID").equals("2000") || getIntent().getStringExtra("ID").equals("87")) {
                                            itemsHelpers = data.getFeature();
                                        } else if(getIntent().getStringExtra("ID").equals("-2"))
                                        {
                                            itemsHelpers = data.getFlashDeals();
                                        }
                                        else if(getIntent().getStringExtra("ID").equals("-3")){
                                            itemsHelpers = data.getItems(getIntent().getStringExtra("CatID"));
                                        }
                                        else if (getIntent().getStringExtra("ID").equals("-4") || getIntent().getStringExtra("ID").equals("-5")) {

                                            itemsHelpers = new ArrayList<>(itemsRootCat);

                                        }
                                        else {
                                            itemsHelpers = data.getItems(getIntent().getStringExtra("ID"));
                                        }

                                        // Ordered by PriceComparatorAscending's comparator, in
                                        // place, on the list just chosen for this ID.
                                        Collections.sort(itemsHelpers, PriceComparatorAscending.ASCENDING_COMPARATOR);
                                        mAdapter = new GridViewAdapter(itemsHelpers, CategoryListingPush.this);
                                        grid.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();

                                        grid.setOnItemClickListener(null);
                                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Bundle args = new Bundle();
                                                args.putString("ProductID",itemsHelpers.get(position).getProduct_ID());
                                                args.putString("ProductName", itemsHelpers.get(position).getProduct_Name());
                                                args.putString("ProductSku",itemsHelpers.get(position).getProduct_SKU());
                                                args.putString("ProductPrice", itemsHelpers.get(position).getPriceImage());
                                                args.putString("ProductSprice", itemsHelpers.get(position).getPriceSpecial());
                                                args.putString("ProductImage", itemsHelpers.get(position).getImage());
                                                args.putString("ProductParent", itemsHelpers.get(position).getParentItem());
                                                args.putString("Mif",itemsHelpers.get(position).getMif());
                                                args.putString("Months_percentage_3",itemsHelpers.get(position).getMonths_percentage_3());
                                                args.putString("Months_percentage_6",itemsHelpers.get(position).getMonths_percantage_6());
                                                args.putString("Months_percentage_12",itemsHelpers.get(position).getMonths_percentage_12());
                                                args.putString("Months_percentage_18",itemsHelpers.get(position).getMonths_percantage_18());

                                                Intent newIntent = new Intent(CategoryListingPush.this,ProductPage.class);
                                                newIntent.putExtras(args);
                                                CategoryListingPush.this.startActivity(newIntent);
                                                CategoryListingPush.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

                                            }});



                                    }
                                    // Clear reloads the list for the ID without sorting it and
                                    // resets the label, so the grid returns to the store's order.
                                    if(sortelements.get(position).equals("Clear")){
                                        sortby.dismiss();
                                        sort.setText("None Selected");

                                        if(getIntent().getStringExtra("ID").equals("54") || getIntent().getStringExtra("ID").equals("86")){
                                            itemsHelpers = data.getDeals();
                                        }
                                        else if (getIntent().getStringExtra("ID").equals("2000") || getIntent().getStringExtra("ID").equals("87")){
                                            itemsHelpers = data.getFeature();
                                        }
                                        else if(getIntent().getStringExtra("ID").equals("-2"))
                                        {
                                            itemsHelpers = data.getFlashDeals();
                                        }
                                        else if(getIntent().getStringExtra("ID").equals("-3")){
                                            itemsHelpers = data.getItems(getIntent().getStringExtra("CatID"));
                                        }
                                        else if (getIntent().getStringExtra("ID").equals("-4") || getIntent().getStringExtra("ID").equals("-5")) {

                                            // For IDs -4 and -5 Clear shows the order first shown.
                                            itemsHelpers = itemsRootCat;

                                        }
                                        else
                                        {
                                            itemsHelpers = data.getItems(getIntent().getStringExtra("ID"));
                                        }


                                        // A new adapter on the unsorted list. The listener below
                                        // indexes that same list.
                                        mAdapter = new GridViewAdapter(itemsHelpers, CategoryListingPush.this);
                                        grid.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();

                                        grid.setOnItemClickListener(null);
                                        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                Bundle args = new Bundle();
                                                args.putString("ProductID",itemsHelpers.get(position).getProduct_ID());
                                                args.putString("ProductName", itemsHelpers.get(position).getProduct_Name());
                                                args.putString("ProductSku",itemsHelpers.get(position).getProduct_SKU());
                                                args.putString("ProductPrice", itemsHelpers.get(position).getPriceImage());
                                                args.putString("ProductSprice", itemsHelpers.get(position).getPriceSpecial());
                                                args.putString("ProductImage", itemsHelpers.get(position).getImage());
                                                args.putString("ProductParent", itemsHelpers.get(position).getParentItem());
                                                args.putString("Mif",itemsHelpers.get(position).getMif());
                                                args.putString("Months_percentage_3", itemsHelpers.get(position).getMonths_percentage_3());
                                                args.putString("Months_percentage_6",itemsHelpers.get(position).getMonths_percantage_6());
                                                args.putString("Months_percentage_12",itemsHelpers.get(position).getMonths_percentage_12());
                                                args.putString("Months_percentage_18",itemsHelpers.get(position).getMonths_percantage_18());

                                                Intent newIntent = new Intent(CategoryListingPush.this,ProductPage.class);
                                                newIntent.putExtras(args);
                                                CategoryListingPush.this.startActivity(newIntent);
                                                CategoryListingPush.this.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

                                            }});



                                    }
                                }
                            });

                            // Shown centred with no offset. It fills the window, so closing it
                            // goes through the backdrop listener above or through choosing an
                            // option.
                            sortby.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                            sortby.setOutsideTouchable(false);

                        }catch(Exception e){

                        }



                    }
                });

            }

        }

    }



}
