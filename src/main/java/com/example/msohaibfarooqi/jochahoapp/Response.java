/*
 * Screen where the user enters a verification code for the order whose id arrives in the orderId
 * intent extra. Tapping verify with a non-empty code and a connected Wi-Fi or mobile network
 * starts the Verify task. That task shows a blocking progress dialog, sends the code to the URL in
 * URLs.OrderVerify on a background thread and keeps the raw reply in jsoncat. Back on the UI
 * thread it either shows the thank-you panel or shows the entry panel again. Both the action-bar
 * back arrow and the system back key open FirstScreen.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Response extends Activity {

	
	private EditText edit;
	
	private ProgressDialog pDialog;

	private TextView home;
	private ActionBar actionBar;
	private ImageView cart,back;
	private RelativeLayout verify,thankyou;
	private String jsoncat;
	/**
	 * Set in onStart and read in onStop to measure how long the screen stayed visible.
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


	 // Integer division by 60000 reports whole minutes, so 150000 ms on screen sends 2 and
	 // anything under a minute sends 0.
	 Tracker t = GoogleAnalytics.getInstance(this)
	   .newTracker(R.xml.global_tracker);
	 t.send(
	   new HitBuilders.TimingBuilder()
	    .setCategory("User Timing")
	    .setValue(
	      (System.currentTimeMillis() - startTime) / 60000)
	    .build());
	}

	private Button VerifyOrder;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_response);

		actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionback);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);


		home = (TextView) actionBar.getCustomView().findViewById(
				R.id.home);
		home.setText("Order Placed");
		back = (ImageView) actionBar.getCustomView().findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Response.this, FirstScreen.class);
				startActivity(i);

			}
		});

		cart = (ImageView) actionBar.getCustomView().findViewById(R.id.cart);
		cart.setVisibility(View.GONE);
		
		
		verify = (RelativeLayout) findViewById(R.id.verify);
		// Hidden until a Success reply arrives; the entry panel starts out visible.
		thankyou= (RelativeLayout) findViewById(R.id.successLayout);
		thankyou.setVisibility(View.GONE);
		edit=(EditText) findViewById(R.id.code);
		
		VerifyOrder=(Button) findViewById(R.id.verifyorder);
		VerifyOrder.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSansBold.ttf"));
		VerifyOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty code does nothing: no panel changes and no request is sent.
				if(edit.getText().toString().length()>0)
				{
					// The entry panel is hidden before the network check. Without a network it is
					// shown again at once; otherwise onPostExecute shows it on a non-Success reply.
					verify.setVisibility(View.GONE);
					
					if(Shared.getInstance().haveNetworkConnection(Response.this))
					{
						try
						{
							
							new Verify().execute();
							
						}
						catch (Exception e)
						{
							
						}
					}
					else
						verify.setVisibility(View.VISIBLE);
				
				}
			}
		});


}
	@Override
	public void onBackPressed() {
		// The base call finishes this activity before FirstScreen is started, so this screen does
		// not stay behind it.
		super.onBackPressed();
		
		Intent i = new Intent(Response.this, FirstScreen.class);
		startActivity(i);
	}
	/**
	 * Shares jsoncat with the activity: doInBackground writes it, and onPostExecute reads it after
	 * the request has completed.
	 */
	public class Verify
			extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog = new ProgressDialog(Response.this,R.style.MyTheme);
			// Not cancelable, so the user cannot dismiss it; onPostExecute dismisses it once the
			// reply is in.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			ServiceHandler handler = new ServiceHandler();
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair(
					"Brand", "JC"));
			Log.d("orderid", getIntent().getStringExtra("orderId"));

		

			// The order id and the typed code are added as path segments, so id 123 and code 4567
			// give OrderVerify/123/4567, with Brand=JC passed as a parameter.
			jsoncat = handler.makeServiceCall(
					URLs.OrderVerify + "/"
							+ getIntent().getStringExtra("orderId") + "/"
							+ edit.getText().toString()
					, 1, parameters);
			Log.d("JSONCAT", "" + jsoncat);		
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if (pDialog.isShowing())
				pDialog.dismiss();

			// Only a reply of Success, in any case, counts as verified. Any other non-empty reply
			// clears the code and shows the entry panel again. An empty reply or none shows the
			// entry panel again with the code kept.
			if (jsoncat != null
					&& !jsoncat.equals("")) {

				if (jsoncat.equalsIgnoreCase("Success")) {

					thankyou.setVisibility(View.VISIBLE);
					
					String id=getIntent().getStringExtra("orderId");
					// From here on, the name thankyou refers to this local TextView, which hides
					// the layout field made visible just above.
					TextView thankyou=(TextView) findViewById(R.id.textView);
					TextView secondline=(TextView) findViewById(R.id.textView1);
					TextView finaltext=(TextView) findViewById(R.id.tOrderId);
					
					thankyou.setText("THANK YOU");
					secondline.setText("for your order at Jochaho");
					finaltext.setText("Your order id is "+id+" (you will receive an email with this information)");
				}
				
				else {
					verify.setVisibility(View.VISIBLE);
					edit.setText("");
				}
			}
			else
				verify.setVisibility(View.VISIBLE);

		}
	}
}
