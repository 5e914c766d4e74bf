/*
 * Downloads the deals list with the Brand parameter set to JC, replaces the deals stored in
 * DataSource with it, and shows the stored deals in a HorizontalListAdapter with the Deals
 * category. The progress bar is shown before the download and hidden once the adapter is set.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoadDeals {
	Activity context;
	RecyclerView scrollproducts;
	ProgressBar mProgressbar;


	DataSource data;

	public LoadDeals(Activity ctx, RecyclerView recyclerView,ProgressBar progressBar){
		this.context = ctx;
		this.scrollproducts = recyclerView;
		this.mProgressbar= progressBar;
	}


	/**
	 * Declared void, so it is an ordinary method and not a constructor; callers create the object
	 * first and then call it.
	 */
	public void LoadDeals() {
		AsyncTask<Void, Void, Void> downloadTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mProgressbar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Void doInBackground(Void... params) {

				data = new DataSource(context);

				List<NameValuePair> nameValuePairsALL = new ArrayList<NameValuePair>();


				nameValuePairsALL.add(new BasicNameValuePair("Brand", "JC"));

				ServiceHandler webCall = new ServiceHandler();
				String allItems = webCall.makeServiceCall(URLs.GetDeals, 1, nameValuePairsALL);

				try {
					// The JSON is parsed before deleteDeals, so a response that is not an array
					// keeps the old stored deals. An error inside the loop leaves only the rows
					// inserted so far.
					JSONArray itemsArray = new JSONArray(allItems);

					data.deleteDeals();
					for (int i = 0; i < itemsArray.length(); i++) {

						JSONObject deals = itemsArray.getJSONObject(i);
						// The five trailing values are the literal text "null", which the adapter
						// treats as missing.
						data.insertItemsTime("54", deals.getString("product_id"), deals.getString("name"),
								deals.getString("sku"), deals.getString("price"),deals.getString("Sprice"),
								deals.getString("image_url"),deals.getString("Time"),"null","null","null","null","null");

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				try {
					// Reads from the store, not from the response, so the stored deals are shown
					// even when the download failed.
					ArrayList<ItemsHelper> items = data.getDeals();

					HorizontalListAdapter list = new HorizontalListAdapter(items, context, "Deals");
					scrollproducts.setAdapter(list);
					mProgressbar.setVisibility(View.GONE);

				}catch(Exception e){
					e.printStackTrace();
				}
			}
		};
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			downloadTask.execute();
		} else {
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

}
