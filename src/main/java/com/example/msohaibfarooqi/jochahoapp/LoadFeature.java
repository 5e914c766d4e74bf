/*
 * Downloads the featured products with the Brand parameter set to JC, replaces the feature rows
 * stored in DataSource, and shows the stored rows in a HorizontalListAdapter with the Feature
 * category. It takes the same steps as the deals loader. First the progress bar is shown, then the
 * download and inserts run in the background, and finally the adapter is set and the progress bar
 * hidden on the UI thread.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoadFeature {
    Activity context;
    private RecyclerView Featuredproducts;
    ProgressBar mProgressbar;


    DataSource data;

    public LoadFeature(Activity ctx, RecyclerView recyclerView,ProgressBar progressBar){
        this.context = ctx;
        this.Featuredproducts = recyclerView;
        this.mProgressbar = progressBar;
    }


    public void DownloadFeatures() {
        AsyncTask<Void, Void, Void> downloadTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {

                // data is written here and read in onPostExecute, which AsyncTask runs after this
                // method returns.
                data = new DataSource(context);

                List<NameValuePair> nameValuePairsALL = new ArrayList<NameValuePair>();


                nameValuePairsALL.add(new BasicNameValuePair("Brand", "JC"));

                ServiceHandler webCall = new ServiceHandler();
                String allItems = webCall.makeServiceCall(URLs.GetFeature, 1, nameValuePairsALL);

                Log.d("RESPONSE", allItems);

                try {
                    // Parsing comes before deleteFeature, so a response that is not a JSON array
                    // leaves the rows stored earlier in place.
                    JSONArray itemsArray = new JSONArray(allItems);

                    data.deleteFeature();
                    for (int i = 0; i < itemsArray.length(); i++) {

                        JSONObject feature = itemsArray.getJSONObject(i);
                        // Each product is stored with the fixed first argument "2000" and the
                        // literal text "null" for the five trailing values.
                        data.insertItemsTime("2000", feature.getString("product_id"), feature.getString("name"),
                                feature.getString("sku"), feature.getString("price"),feature.getString("Sprice"),
                                feature.getString("image_url"),feature.getString("Time"),"null","null","null","null","null");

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
                    // Any exception here is ignored, and the progress bar then stays visible
                    // because its hide call is skipped.
                    ArrayList<ItemsHelper> items1 = data.getFeature();
                    HorizontalListAdapter list1 = new HorizontalListAdapter(items1, context, "Feature");
                    Featuredproducts.setAdapter(list1);
                    mProgressbar.setVisibility(View.GONE);
                }catch(Exception e){

                }


            }
        };
        // Before Honeycomb, execute() already runs tasks in parallel; on later versions the thread
        // pool keeps this task from waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
             downloadTask.execute();
        } else {
             downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
}

    /**
     * Rounds to a whole number with comma grouping: "25999.4" with "PKR" gives "PKR 25,999".
     * Unlike the adapter's formatPrice there is no null case, and Double.parseDouble throws on
     * null or on text that is not a number.
     */
    public String formatPrice(String price, String currency) {
        String temp = price;
        double amount = Double.parseDouble(temp);
        DecimalFormat formatter = new DecimalFormat("#,###");
        String formattedString = currency + " " + formatter.format(amount);
        return formattedString;
    }
}
