/*
 * Runs the checkout screen. It shows the stored cart both in an end-side drawer list and as inline
 * rows with a grand total, collects billing and shipping details, and submits the order through
 * the createOrder background task. The task first sends product ids and quantities to get a cart
 * id, then sends the order as URL-encoded JSON. The shared fields items, data and itemLists are
 * refreshed after every cart change, while outofstock, jsonCart and orderid are written in
 * doInBackground and read in onPostExecute. onCreate must assign data and the form fields before
 * any click handler runs, and UpdateItemList only appends rows, so callers clear itemLists first.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Checkout extends Activity {

	private DrawerLayout mDrawerLayout;

	/**
	 * Set in onStart and read in onStop to measure how long the screen stayed visible.
	 */
	private long startTime;
	private ListView mDrawerCheckoutList;
	private CheckoutAdapter adapter;
	/**
	 * Snapshot of the cart rows from data; it is refreshed after each edit, delete or stock
	 * correction, and createOrder reads it from its background thread.
	 */
	private ArrayList<CartItems> items;
	/**
	 * Container for the inline item rows; it is only assigned inside the UpdateItemList loop.
	 */
	private LinearLayout itemLists;
	private TextView Title;
	private ActionBar actionBar;
	private ImageView CartImage;

	private TextView qty;
	private PopupWindow popupwindow;

	private DataSource data;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ImageView back;
	private PopupWindow quantityunavab;

	// Billing information
	private EditText FirstName;
	private EditText LastName;
	private EditText Email;
	private EditText Phone;
	private EditText ConfirmMobile;
	private EditText CNIC;
	private EditText CNIC_exp;
	private EditText father_name;
	private EditText Street;
	private Spinner City;
	private Spinner Country;

	// Shipping information
	private EditText sFirstName;
	private EditText sLastName;
	private EditText sEmail;
	private EditText sPhone;
	private EditText sConfirmPhone;
	private EditText sStreet;
	private Spinner sCity;
	private Spinner sCountry;
	private CheckBox checkboxvariable;

	private Button bOrder;
	private Button checkout1;

	private String advance, setInstallmentPlan, setInstallmentSelected;

	/**
	 * Set by doInBackground when the cart call answers "Error"; onPostExecute then shows the stock
	 * popup instead of the order result.
	 */
	private boolean outofstock;
	/**
	 * Holds the whole-number reply of the cart call, which is sent back as the order's cartid.
	 */
	String cartid;
	/**
	 * Raw reply of the cart call, kept so onPostExecute can parse its "Results" array again on the
	 * UI thread.
	 */
	private String jsonCart;
	/**
	 * Reply of the order call; null or "Failed" counts as a failed order, and any other value is
	 * used as the transaction id and passed on to the next screen.
	 */
	String orderid;

	private ProgressDialog pDialog;

	/**
	 * Shipping form block; onCreate hides it at start and the same-as-billing checkbox shows or
	 * hides it.
	 */
	RelativeLayout shipping;

	@Override
	protected void onStart() {
		super.onStart();
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sends the visible time in whole minutes, because the division is on longs; for example
		// 150000 ms gives 2, and anything under 60000 ms gives 0.
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(
				R.xml.global_tracker);

		long duration = System.currentTimeMillis() - startTime;

		t.send(new HitBuilders.TimingBuilder()
				.setCategory("User Timing")
				.setValue(duration/60000)
				.build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkout);

		// Images are cached in memory and on disk, and RGB_565 uses two bytes per pixel to keep
		// decoded thumbnails small.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader = ImageLoader.getInstance();
		// The loader is a process-wide singleton and must be initialised before UpdateItemList
		// calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionback);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		Title = (TextView) findViewById(R.id.home);
		Title.setText("Checkout");
		CartImage = (ImageView) actionBar.getCustomView()
				.findViewById(R.id.cart);
		CartImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mDrawerLayout is assigned further down in onCreate, which finishes before any
				// click can reach this handler.
				if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
					mDrawerLayout.closeDrawer(Gravity.END);
				} else {
					mDrawerLayout.openDrawer(Gravity.END);
				}
			}
		});

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		checkout1 = (Button) findViewById(R.id.button);
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"OpenSansBold.ttf");
		checkout1.setTypeface(tf);

		checkout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drawer button only closes the drawer when the cart has at least one row.
				if (data.getCartItems().size() > 0) {
					mDrawerLayout.closeDrawer(Gravity.END);
				}

			}
		});

		bOrder = (Button) findViewById(R.id.bPlaceorder);
		Typeface textfont = Typeface.createFromAsset(getAssets(),
				"OpenSansBold.ttf");
		bOrder.setTypeface(textfont);
		try {
			bOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each failed check shows one toast and ends the click: billing fields first,
					// then shipping fields, then both email formats, then network and cart.
					if (FirstName.getText().toString().trim().equals("")) {
						Toast.makeText(Checkout.this,
								"First name is required!", Toast.LENGTH_SHORT)
								.show();
					} else if (LastName.getText().toString().trim().equals("")) {
						Toast.makeText(Checkout.this, "LastName is required!",
								Toast.LENGTH_SHORT).show();
					} else if (Email.getText().toString().trim().equals("")) {
						Toast.makeText(Checkout.this, "Email is required!",
								Toast.LENGTH_SHORT).show();
					} else if (Phone.getText().toString().trim().equals("")) {
						Toast.makeText(Checkout.this,
								"Phone number is required!", Toast.LENGTH_SHORT)
								.show();
					} else if (ConfirmMobile.getText().toString().trim()
							.equals("")) {
						Toast.makeText(Checkout.this,
								"Confirm mobile number is required!",
								Toast.LENGTH_SHORT).show();
					} else if (CNIC.getText().toString().trim().equals("")) {
						Toast.makeText(Checkout.this, "CNIC No required!",
								Toast.LENGTH_SHORT).show();
					} else if (CNIC_exp.getText().toString().trim()
							.equals("")) {
						Toast.makeText(Checkout.this, "CNIC expiry date required",
								Toast.LENGTH_SHORT).show();
					} else if (father_name.getText().toString().trim()
							.equals("")) {
						Toast.makeText(Checkout.this, "Father Name is required!",
								Toast.LENGTH_SHORT).show();
					} else if (Street.getText().toString().trim().equals("")) {
						Toast.makeText(Checkout.this, "Address is required!",
								Toast.LENGTH_SHORT).show();
					} else if (City.getSelectedItem().toString().trim()
							.equals("Select City")) {
						Toast.makeText(Checkout.this, "City is required!",
								Toast.LENGTH_SHORT).show();
					} else if (sFirstName.getText().toString().trim().equals("")) {
						Toast.makeText(Checkout.this,
								"First name is required!", Toast.LENGTH_SHORT)
								.show();
					} else if (sLastName.getText().toString().trim()
							.equals("")) {
						Toast.makeText(Checkout.this, "Last name is required!",
								Toast.LENGTH_SHORT).show();
					} else if (sEmail.getText().toString().trim().equals("")) {
						Toast.makeText(Checkout.this, "Email is required!",
								Toast.LENGTH_SHORT).show();
					} else if (sPhone.getText().toString().trim().equals("")) {
						Toast.makeText(Checkout.this,
								"Phone number is required!", Toast.LENGTH_SHORT)
								.show();
					} else if (sConfirmPhone.getText().toString().trim()
							.equals("")) {
						Toast.makeText(Checkout.this,
								"Confirm mobile number is required!",
								Toast.LENGTH_SHORT).show();
					} else if (sStreet.getText().toString().trim().equals("")) {
						Toast.makeText(Checkout.this, "Address is required!",
								Toast.LENGTH_SHORT).show();
					} else if (sCity.getSelectedItem().toString().trim()
							.equals("Select City")) {
						Toast.makeText(Checkout.this, "City is required!",
								Toast.LENGTH_SHORT).show();
					} else if (!validateEmail(Email.getText().toString().trim())) {
						Toast.makeText(Checkout.this,
								"Billing Email address not valid",
								Toast.LENGTH_SHORT).show();
					} else if (!validateEmail(sEmail.getText().toString()
							.trim())) {
						Toast.makeText(Checkout.this,
								"Shipping Email address not valid",
								Toast.LENGTH_SHORT).show();
					} else if (Shared.getInstance().haveNetworkConnection(
							Checkout.this)
							&& data.getCartItems().size() > 0) {
						String temp = Phone.getText().toString();
						String temp1 = ConfirmMobile.getText().toString();
						String temp2 = sPhone.getText().toString();
						String temp3 = sConfirmPhone.getText().toString();
						Log.d("TEMP", temp);
						Log.d("TEMP2", temp1);
						// Billing mobile must equal its confirmation, and shipping mobile must
						// equal its confirmation.
						if (temp.equals(temp1) && temp2.equals(temp3)) {
							// Only numbers starting with "03" get past here; the character checks
							// below test the same two characters again.
							if (temp.startsWith("03")) {
								if (temp.charAt(0) == '0'
										&& temp.charAt(1) == '3') {
									// Both billing and shipping mobiles must be exactly 11
									// characters; a 10-character billing number that passes the
									// prefix check gets the 11-digits toast.
									if (temp.length() == 11
											&& temp2.length() == 11) {

										// The argument order is fixed. Indices 0-6 are billing, 7
										// is the payment literal, 8-14 are shipping, and 15-17 are
										// CNIC, CNIC expiry and father name. doInBackground reads
										// them by these indices, so reordering here changes which
										// value lands in which order key.
										new createOrder()
												.execute(
														FirstName.getText()
																.toString(),
														LastName.getText()
																.toString(),
														Email.getText()
																.toString()
																.trim(),
														Phone.getText()
																.toString()
																.trim(),
														Street.getText()
																.toString()
																.trim(),
														City.getSelectedItem()
																.toString()
																.trim(),
														Country
																.getSelectedItem()
																.toString()
																.trim(),

														"cashondelivery",
														sFirstName.getText()
																.toString(),
														sLastName.getText()
																.toString(),
														sEmail.getText()
																.toString()
																.trim(),
														sPhone.getText()
																.toString()
																.trim(),
														sStreet.getText()
																.toString()
																.trim(),
														sCity.getSelectedItem()
																.toString()
																.trim(),
														sCountry
																.getSelectedItem()
																.toString()
																.trim(),
														CNIC.getText().toString(), 
														CNIC_exp.getText().toString(), 
														father_name.getText().toString()
														);
									} else {
										Toast.makeText(Checkout.this,
												"Mobile Number should be 11 digits",
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {

								Toast.makeText(Checkout.this,
										"Mobile Number not correct",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(Checkout.this,
									"Mobile number didnt match",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		} catch (Exception e) {

		}
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerCheckoutList = (ListView) findViewById(R.id.checkout_slider);

		data = new DataSource(this);
		items = data.getCartItems();

		adapter = new CheckoutAdapter(this, items);
		mDrawerCheckoutList.setAdapter(adapter);
		mDrawerCheckoutList
				.setOnItemClickListener(new ListView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int pos, long id) {

						// Looks up the tapped row by position in a fresh read of data, so the
						// drawer adapter's order must match the order of data.getCartItems().
						final CartItems cart = data.getCartItems().get(pos);
						LayoutInflater inflater = (LayoutInflater) Checkout.this
								.getBaseContext().getSystemService(
										LAYOUT_INFLATER_SERVICE);
						View popupView = inflater.inflate(R.layout.editpopup,
								null);

						// Full-screen popup: the outer layout acts as a dark backdrop and the
						// inner layout holds the quantity controls.
						popupwindow = new PopupWindow(popupView,
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT);

						final View clickable = popupView
								.findViewById(R.id.mylayout1);

						final View dark = popupView
								.findViewById(R.id.mylayout);

						qty = (TextView) popupView.findViewById(R.id.textView11);
						// Starts from the stored quantity string, which the plus and minus
						// handlers parse as an int.
						qty.setText(cart.getQuantity());

						TextView plus = (TextView) popupView
								.findViewById(R.id.textView10);
						plus.setClickable(true);
						plus.setOnClickListener(new TextView.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Adds one each tap with no upper limit; stock limits are only
								// found when the order is submitted.
								qty.setText(String.valueOf(Integer.parseInt(qty
										.getText().toString()) + 1));

							}
						});

						TextView minus = (TextView) popupView
								.findViewById(R.id.textView12);
						minus.setClickable(true);
						minus.setOnClickListener(new TextView.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Stops at 1, so the popup can never set a quantity of zero;
								// removing a line goes through Remove instead.
								if (Integer.parseInt(qty.getText().toString()) > 1)
									qty.setText(String.valueOf(Integer
											.parseInt(qty.getText().toString()) - 1));

							}
						});

						TextView Apply = (TextView) popupView
								.findViewById(R.id.apply);
						Apply.setClickable(true);
						Apply.setOnClickListener(new TextView.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Saves the new quantity, then rebuilds the drawer, the total and
								// the inline rows from the stored cart. Each unit price is rounded
								// up before multiplying, so price "99.5" with quantity 2 adds 100
								// × 2 = 200.
								data.EditOrder(cart.getProductID(), qty
										.getText().toString());

								items = data.getCartItems();
								adapter.addItems(items);
								adapter.notifyDataSetChanged();
								int total = 0;
								for (int i = 0; i < items.size(); i++) {
									int quan = Integer.parseInt(items.get(i)
											.getQuantity());
									int price = (int) Math.ceil(Double
											.parseDouble(items.get(i)
													.getPrice()));
									total += quan * price;
								}
								TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
								grandtotal
										.setText(formatPrice(
												String.valueOf(total), "PKR"));

								// UpdateItemList appends rows without clearing, so the old rows
								// must be removed first or every row would appear twice.
								itemLists.removeAllViews();

								UpdateItemList();
								popupwindow.dismiss();

							}
						});

						TextView Remove = (TextView) popupView
								.findViewById(R.id.remove);
						Remove.setClickable(true);
						Remove.setOnClickListener(new TextView.OnClickListener() {
							@Override
							public void onClick(View v) {

								// Deletes the row by product id, then runs the same refresh as
								// Apply so the drawer, total and inline rows stay in step.
								data.DeleteOrder(cart.getProductID());

								items = data.getCartItems();
								adapter.addItems(items);
								adapter.notifyDataSetChanged();
								int total = 0;
								for (int i = 0; i < items.size(); i++) {
									int quan = Integer.parseInt(items.get(i)
											.getQuantity());
									int price = (int) Math.ceil(Double
											.parseDouble(items.get(i)
													.getPrice()));
									total += quan * price;
								}
								TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
								grandtotal
										.setText(formatPrice(
												String.valueOf(total), "PKR"));
								itemLists.removeAllViews();
								UpdateItemList();
								popupwindow.dismiss();

							}
						});

						// Returning false lets touches inside the inner layout reach its buttons.
						clickable.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return false;
							}
						});
						// Touches outside the inner layout close the popup
						dark.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// A touch left, right, above or below the inner layout's edges
								// dismisses the popup; touches within its bounds leave it open.
								if ((event.getX() < clickable.getLeft())
										|| (event.getX() > clickable.getRight())) {
									popupwindow.dismiss();

								} else if ((event.getY() < clickable.getTop())
										|| (event.getY() > clickable
												.getBottom())) {
									popupwindow.dismiss();
								}
								return false;
							}
						});
						// Shown centred and offset 20 pixels down; showAtLocation only needs
						// popupView for its window token here.
						popupwindow.showAtLocation(popupView, Gravity.CENTER,
								0, 20);
						popupwindow.setOutsideTouchable(false);

					}
				});

		// First fill of the inline rows and both grand-total views from the items loaded above.
		UpdateItemList();

		shipping = (RelativeLayout) findViewById(R.id.shippinglayout);
		shipping.setVisibility(View.GONE);
		FirstName = (EditText) findViewById(R.id.bfName);
		LastName = (EditText) findViewById(R.id.blName);
		Email = (EditText) findViewById(R.id.bEmail);
		Phone = (EditText) findViewById(R.id.bMobile);
		ConfirmMobile = (EditText) findViewById(R.id.bCMobile);
		CNIC = (EditText) findViewById(R.id.tv_cnic);
		CNIC_exp = (EditText) findViewById(R.id.tv_cnic_exp);
		father_name =  (EditText) findViewById(R.id.tv_father_name);
		City = (Spinner) findViewById(R.id.bCity);
		Street = (EditText) findViewById(R.id.bAddress);
		Country = (Spinner) findViewById(R.id.bCountry);
		sFirstName = (EditText) findViewById(R.id.sfName);
		sLastName = (EditText) findViewById(R.id.slname);
		sEmail = (EditText) findViewById(R.id.sEmail);
		sPhone = (EditText) findViewById(R.id.sMobile);
		sConfirmPhone = (EditText) findViewById(R.id.scMobile);
		sCity = (Spinner) findViewById(R.id.sCity);
		sStreet = (EditText) findViewById(R.id.sAddress);
		sCountry = (Spinner) findViewById(R.id.sCountry);
		checkboxvariable = (CheckBox) findViewById(R.id.shippingeqbilling);

		// Both city spinners share one adapter, and both country spinners share another, so a
		// billing position always means the same entry on the shipping side.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.cities));
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, getResources()
						.getStringArray(R.array.countries));
		dataAdapter1
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		City.setAdapter(dataAdapter);
		sCity.setAdapter(dataAdapter);
		Country.setAdapter(dataAdapter1);
		sCountry.setAdapter(dataAdapter1);

		City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Copies the billing city position to shipping on every selection, whether or not
				// the checkbox is ticked.
				sCity.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		Country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				sCountry.setSelection(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});

		// Billing text fields copy into their shipping twins only while the same-as-billing box is
		// ticked, so each keystroke keeps the hidden shipping form in step.
		FirstName.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (checkboxvariable.isChecked()) {
					sFirstName.setText(s);
				}
			}
		});

		LastName.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (checkboxvariable.isChecked()) {
					sLastName.setText(s);
				}
			}
		});
		Email.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (checkboxvariable.isChecked()) {
					sEmail.setText(s);
				}
			}
		});
		Phone.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (checkboxvariable.isChecked()) {
					sPhone.setText(s);
				}
			}
		});
		ConfirmMobile.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (checkboxvariable.isChecked()) {
					sConfirmPhone.setText(s);
				}
			}
		});
		Street.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (checkboxvariable.isChecked()) {
					sStreet.setText(s);
				}
			}
		});

		// Ticking the box hides the shipping form and copies every billing value across. Unticking
		// shows the form, clears first name, email, phone and street, and puts both spinners back
		// to position 0; last name and confirm mobile keep their text.
		checkboxvariable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CheckBox checkBox = (CheckBox) v;
				if (checkBox.isChecked()) {
					shipping.setVisibility(View.GONE);
					sFirstName.setText(FirstName.getText().toString());
					sLastName.setText(LastName.getText().toString());
					sConfirmPhone.setText(ConfirmMobile.getText().toString());
					sEmail.setText(Email.getText().toString());
					sPhone.setText(Phone.getText().toString());
					sStreet.setText(Street.getText().toString());
					sCity.setSelection(City.getSelectedItemPosition());
					sCountry.setSelection(Country.getSelectedItemPosition());
				} else if (!checkBox.isChecked()) {
					shipping.setVisibility(View.VISIBLE);
					sFirstName.setText("");
					sEmail.setText("");
					sPhone.setText("");
					sStreet.setText("");
					sCity.setSelection(0);
					sCountry.setSelection(0);

				}
			}
		});

	}

	/**
	 * Parses the number as a double and formats it with thousands grouping and no decimals, so
	 * "1234567" gives "PKR 1,234,567". A non-numeric price throws NumberFormatException.
	 */
	public String formatPrice(String price, String currency) {
		String temp = price;
		double amount = Double.parseDouble(temp);
		DecimalFormat formatter = new DecimalFormat("#,###");
		temp = currency + " " + formatter.format(amount);
		return temp;
	}

	/**
	 * Adds one inline row per entry in items and sums rounded-up unit price times quantity into
	 * both grand-total views. With an empty cart no row is added and both totals read "PKR 0". It
	 * does not clear old rows, so callers must call itemLists.removeAllViews() first.
	 */
	public void UpdateItemList() {
		int total = 0;
		for (int j = 0; j < items.size(); j++) {
			int price = (int) Math.ceil(Double
					.parseDouble(items.get(j).getPrice()));
			int quan = Integer.parseInt(items.get(j).getQuantity());
			total += quan * price;
			// itemLists is only set when items has at least one row, because the assignment sits
			// inside the loop.
			itemLists = (LinearLayout) findViewById(R.id.list_item_linear);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.custom_row, null);
			TextView checkoutnavtexts = (TextView) row
					.findViewById(R.id.checkout_text);
			TextView checkoutnavqty = (TextView) row.findViewById(R.id.qty);
			TextView checkoutnavprc = (TextView) row.findViewById(R.id.prc);
			TextView checkoutnavpid = (TextView) row.findViewById(R.id.prodid);
			ImageView checkoutnavimg = (ImageView) row
					.findViewById(R.id.checkout_image);
			checkoutnavtexts.setText(items.get(j).getProductName());
			checkoutnavqty.setText(items.get(j).getQuantity());
			// The row shows the unit price rounded up, matching what goes into the total rather
			// than the stored decimal.
			checkoutnavprc
					.setText(formatPrice(
							String.valueOf((int) Math.ceil(Double
									.parseDouble(items.get(j).getPrice()))),
							"PKR"));
			checkoutnavpid.setText(items.get(j).getProductID());
			// The listener overrides only forward to the base class, so loading behaves as with no
			// listener.
			imageLoader.displayImage(items.get(j).getImage(), checkoutnavimg,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							super.onLoadingStarted(imageUri, view);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
					});
			itemLists.addView(row);
		}
		TextView grandtotal = (TextView) findViewById(R.id.grandTotal);
		grandtotal.setText(formatPrice(String.valueOf(total), "PKR"));
		TextView grandtotal1 = (TextView) findViewById(R.id.grandTotal1);
		grandtotal1.setText(formatPrice(String.valueOf(total), "PKR"));

	}

	/**
	 * Sends the same hit map to both the app tracker and the ecommerce tracker from the
	 * application object.
	 */
	private void sendDataToTwoTrackers(Map<String, String> params) {
		AnalyticsSampleApp application = (AnalyticsSampleApp) getApplication();
		Tracker defaultTracker = application
				.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
		Tracker ecommerceTracker = application
				.getTracker(AnalyticsSampleApp.TrackerName.ECOMMERCE_TRACKER);
		defaultTracker.send(params);
		ecommerceTracker.send(params);
	}

	public static boolean validateEmail(String email) {
		return email
				.matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$");
	}

	/**
	 * Runs the two-step order submission off the UI thread. The click handler passes 18 strings,
	 * and the results come back through the outofstock, jsonCart and orderid fields.
	 */
	public class createOrder extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog = new ProgressDialog(Checkout.this, R.style.MyTheme);
			pDialog.setMessage("Loading..");
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(String... params) {
			// A retry starts clean: an earlier attempt's out-of-stock reply or order id is not reused.
			outofstock = false;
			orderid = null;
			// Builds the list of id and quantity pairs; for example rows (12, 2) and (40, 1) give
			// "12,2,40,1,", and the substring below drops the trailing comma. The click handler
			// only starts this task with a nonempty cart, so there is always a comma to drop.
			String ids_qtys = "";
			for (int i = 0; i < items.size(); i++) {
				String id = items.get(i).getProductID();
				items.get(i).getAdvance();
				items.get(i).getInstallment_plan();
				String qty = items.get(i).getQuantity();
				ids_qtys += id + "," + qty + ",";
			}
			ids_qtys = ids_qtys.substring(0, ids_qtys.length() - 1);
			Log.d("ID", ids_qtys);
			// The pair list goes straight onto the cart URL, and the fixed Brand argument is sent
			// with both calls.
			String urlcart = URLs.GetToCart + ids_qtys;
			String ret = "";
			List<NameValuePair> arguments = new ArrayList<NameValuePair>();
			arguments.add(new BasicNameValuePair("Brand", "JC"));

			ServiceHandler servicehandler = new ServiceHandler();
			jsonCart = servicehandler.makeServiceCall(urlcart,
					2, arguments);

			// A null reply leaves outofstock false and orderid null, so onPostExecute shows the
			// failure toast.
			if (jsonCart != null) {
				JSONObject jsonobj = new JSONObject();
				try {
					jsonobj = new JSONObject(jsonCart);
					Log.d("RESPONSE", jsonobj.getString("Response"));
					// If the reply is not JSON or has no "Response" key, ret stays empty and
					// neither branch below runs.
					ret = jsonobj.getString("Response");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A whole-number reply is the cart id and the order goes ahead. "Error" means
				// stock is short, and onPostExecute then reads the "Results" array from jsonCart.
				// Any other reply, or none, leaves orderid null, which shows the failure toast.
				if (ret.matches("[0-9]+")) {
					outofstock = false;
					cartid = ret;
					String fName = params[0];
					String lName = params[1];
					String Email = params[2];
					String Phone = params[3];
					String Street = params[4];
					String City = params[5];
					String cnic = params[15];
					String cnic_exp = params[16];
					String father_name = params[17];
					String paymentMethod = "cashondelivery";
					// The whole order is marked "mif" as soon as any row's installment plan is not
					// "-1"; otherwise it stays cash on delivery.
					for (int i = 0; i < items.size(); i++) {
						if (!items.get(i).getInstallment_plan().equals("-1"))
							paymentMethod = "mif";
					}
					JSONArray orderArray = new JSONArray();
					try {
						JSONObject order = new JSONObject();
						// cartid has only digits at this point, because of the regex check above.
						order.put("cartid", Integer.parseInt(cartid));
						order.put("beqs", 1);
						// The shipping keys come from the shipping params 8-13 and the billing
						// keys from params 0-5.
						order.put("sCity", params[13]);
						order.put("sCountryid", "PK");
						order.put("sStreet", params[12]);
						order.put("sTelephone", params[11]);
						order.put("slName", params[9]);
						order.put("sfName", params[8]);
						order.put("sEmail", params[10]);
						order.put("spCode", "2345");
						order.put("sRegion", "Punjab");
						order.put("bCity", City);
						order.put("bCountryid", "PK");
						order.put("bStreet", Street);
						order.put("bTelephone", Phone);
						order.put("blName", lName);
						order.put("bfName", fName);
						order.put("bEmail", Email);
						order.put("bpCode", "2345");
						order.put("bRegion", "Punjab");
						order.put("CNIC", cnic);
						order.put("CNIC_Exp", cnic_exp);
						order.put("Father_name", father_name);
						order.put("pMethod", paymentMethod);
						order.put("sMethod", "freeshipping_freeshipping");
						// Only rows with an installment plan go into the mif array; for a
						// cash-only cart the array is sent empty.
						JSONArray mif_Array = new JSONArray();
						for (int i = 0; i < items.size(); i++) {
							JSONObject mifObject = new JSONObject();
							if (!items.get(i).getInstallment_plan().equals("-1")) {
								mifObject.put("product_id", items.get(i)
										.getProductID());
								mifObject.put("advance", items.get(i)
										.getAdvance());
								mifObject.put("installment_plan", items.get(i)
										.getInstallment_plan());
								mifObject.put("price", items.get(i).getPrice());
								mif_Array.put(mifObject);

							}
						}
						order.put("mif", mif_Array);
						// The server receives a one-element array that wraps the order object.
						orderArray.put(order);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.d("output", orderArray.toString());
					Log.d("CartID", cartid);
					// The JSON is URL-encoded and appended to the order URL, so it travels in the
					// address rather than in the argument list.
					String orderurl = URLs.CreateOrder
							+ URLEncoder.encode(orderArray.toString());

					ServiceHandler servicehandlerr = new ServiceHandler();
					orderid = servicehandlerr.makeServiceCall(orderurl,
							2, arguments);
					Log.d("The END : ", "" + orderid);
				} else if (ret.equalsIgnoreCase("Error")) {
					outofstock = true;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Dismissed before either outcome, so the stock popup or the next screen is not hidden
			// behind the dialog.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			if (outofstock) {

				try {
					LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
							.getSystemService(LAYOUT_INFLATER_SERVICE);
					View popupView = layoutInflater.inflate(
							R.layout.quantityoutofstock, null);
					quantityunavab = new PopupWindow(popupView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					LinearLayout close = (LinearLayout) popupView
							.findViewById(R.id.click);
					LinearLayout addviews = (LinearLayout) popupView
							.findViewById(R.id.outofstock);
					TextView t1;
					String idz;
					String namez;
					// Each "Results" entry has an ItemID and the Qty still in stock. The cart
					// row's quantity is overwritten with that Qty and a bullet line is added, for
					// example "3 <name> left in stock". Then the drawer, the inline rows and the
					// totals are rebuilt from the corrected cart.
					JSONObject jsonResponse = new JSONObject(jsonCart);
					JSONArray stockarray = jsonResponse.getJSONArray("Results");
					for (int i = 0; i < stockarray.length(); i++) {
						stockarray.getJSONObject(i).getString("Qty");
						namez = data.getProductName(stockarray.getJSONObject(i)
								.getString("ItemID"));
						idz = stockarray.getJSONObject(i).getString("Qty")
								+ " " + namez + " left in stock ";
						data.Editcart(stockarray.getJSONObject(i).getString(
								"ItemID"), stockarray.getJSONObject(i)
								.getString("Qty"));
						t1 = new TextView(Checkout.this);
						t1.setPadding(5, 5, 5, 5);
						t1.setText("\u2022" + idz);
						t1.setTextSize(18);
						addviews.addView(t1);
					}
					items = data.getCartItems();
					adapter.addItems(items);
					adapter.notifyDataSetChanged();

					itemLists.removeAllViews();

					UpdateItemList();
					quantityunavab.showAtLocation(popupView, Gravity.CENTER, 0,
							50);
					quantityunavab.setOutsideTouchable(false);
					// Any touch on the close area dismisses the stock popup; the user then has to
					// submit again, and the task starts from cleared fields.
					close.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							quantityunavab.dismiss();
							return false;
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// On failure the cart is kept, so the user can retry from the same screen.
				if (orderid == null || orderid.equalsIgnoreCase("Failed")) {
					Toast toast = Toast
							.makeText(
									getApplicationContext(),
									"Sorry. Can't process your order right now",
									Toast.LENGTH_LONG);
					toast.show();
				} else {
					// Reads the cart again before it is deleted below, sends one item hit per row,
					// then sends one transaction hit whose revenue is the sum of price times
					// quantity.
					ArrayList<CartItems> cartItems = data.getCartItems();
					double totalorder = 0;
					HitBuilders.ItemBuilder builder;
					for (int i = 0; i < cartItems.size(); i++) {
						builder = new HitBuilders.ItemBuilder();
						builder.setTransactionId(orderid);
						builder.setName(cartItems.get(i).getProductName());
						builder.setSku(cartItems.get(i).getProductSku());
						builder.set("Advance", cartItems.get(i).getAdvance());
						builder.set("InstallmentPlan", cartItems.get(i)
								.getInstallment_plan());
						builder.set("InstallmentSelected", cartItems.get(i)
								.getInstallmentSelected());
						builder.setPrice(Double.parseDouble(cartItems.get(i)
								.getPrice()));
						Log.d("QTY", cartItems.get(i).getQuantity());
						builder.setQuantity(Long.decode(cartItems.get(i)
								.getQuantity()));
						builder.setCurrencyCode("PKR");

						sendDataToTwoTrackers(builder.build());
						// Revenue adds each price times its quantity.
						totalorder += Double.parseDouble(cartItems.get(i)
								.getPrice()) * Long.decode(cartItems.get(i).getQuantity());
					}
					sendDataToTwoTrackers(new HitBuilders.TransactionBuilder()
							// Transaction ID is a required field
							.setTransactionId(orderid)
							// Affiliation is not a required field
							.setAffiliation("shop.example")
							// Value is required for Ecommerce transactions.
							.setRevenue(totalorder).setTax(0.0).setShipping(0.0)
							.setCurrencyCode("PKR").build());

					// The cart is cleared only after the analytics hits have read it, and the
					// order id is then handed to the confirmation screen under the "orderId" key.
					data.deletecart();
					Intent ourIntent = new Intent(Checkout.this,
							Response.class);
					Bundle b = new Bundle();
					b.putString("orderId", orderid);

					ourIntent.putExtras(b);
					startActivity(ourIntent);
				}
			}

		}
	}
}
