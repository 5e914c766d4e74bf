/*
 * Downloads the flash-deal list on a background thread, stores it in the local database, and then
 * shows the stored rows in a RecyclerView. LoadFlashDeal() builds an AsyncTask in three steps.
 * onPreExecute shows the progress bar. doInBackground fetches the JSON array, replaces the stored
 * flash deals and saves one deal date in the default SharedPreferences. onPostExecute either shows
 * a network toast or binds an adapter built from DataSource.getFlashDeals(). The data and jsonNull
 * fields carry results from the background step to the UI step, and what is shown always comes
 * from the database rather than straight from the response.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadFlashDeal {

    Activity context;
    RecyclerView scrollproducts;
    ProgressBar mProgressbar;
    /**
     * Set to true once the adapter is bound; this reassigns the field only, so the caller's
     * variable passed to the constructor does not change.
     */
    public Boolean flashData;
    /**
     * Set when the network check fails or the response is null; nothing in this class clears it,
     * so once true it stays true for later calls on the same instance.
     */
    public boolean jsonNull = false;
    /**
     * Created in doInBackground and reused in onPostExecute to read back what was stored.
     */
    DataSource data;

    public LoadFlashDeal(Activity ctx, RecyclerView recyclerView, ProgressBar progressBar, Boolean FlashData) {
        this.context = ctx;
        this.scrollproducts = recyclerView;
        this.mProgressbar = progressBar;
        this.flashData = FlashData;

    }
    /**
     * Builds and starts a new task on each call, since an AsyncTask instance can run only once.
     */
    public void LoadFlashDeal() {
        AsyncTask<Void, Void, Void> downloadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background work starts.
                mProgressbar.setVisibility(View.VISIBLE);
            }
            @Override
            protected Void doInBackground(Void... params) {

                data = new DataSource(context);
                List<NameValuePair> nameValuePairsAttriSet = new ArrayList<>();

                Connectivity con = new Connectivity();
                // The fetch runs when either check reports a connection; otherwise jsonNull is set
                // and the UI step shows a toast.
                if (con.isConnected(context.getApplicationContext()) || Shared.getInstance().haveNetworkConnection(context)) {
                    ServiceHandler web = new ServiceHandler();
                    // Called with an empty parameter list; a null result is handled the same way
                    // as having no connection.
                    String jsonStr = web.makeServiceCall(URLs.GetFlashDeals,
                            2, nameValuePairsAttriSet);
                    if(jsonStr != null){

                        try {

                            // The response must be a top-level JSON array; if it is not, the
                            // exception is caught below before any stored deal is deleted, so the
                            // previous rows stay and are shown again.
                            JSONArray jsonArray = new JSONArray(jsonStr);

                            // Old rows are cleared only after the response has parsed; an
                            // exception later in the loop leaves just the rows inserted before it.
                            data.deleteFLashDeals();

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject obj = jsonArray.getJSONObject(i);

                                // Items whose price or special price reads as the text "null" are
                                // skipped; a missing key makes getString throw, which ends the
                                // whole loop.
                                if (obj.getString("price") != null && !obj.getString("price").equalsIgnoreCase("null")
                                        && obj.getString("Sprice") != null && !obj.getString("Sprice").equalsIgnoreCase("null")) {
                                    String price = obj.getString("price");
                                    if(price.contains(".")){
                                        // Keeps only the part before the first dot, e.g. "1299.50"
                                        // becomes "1299"; the regex [.] matches a literal dot.
                                        price = price.split("[.]", 2)[0];
                                    }
                                    String spriceValue = obj.getString("Sprice");
                                    if(spriceValue.contains(".")){
                                        spriceValue = spriceValue.split("[.]", 2)[0];
                                    }

                                    // Without a mif value, mif and all four month percentages are
                                    // stored as "-1" instead of reading keys that may be absent.
                                    if (obj.getString("mif") == null
                                            || obj.getString("mif").equalsIgnoreCase("null")) {
                                        data.insertFlashDeal(obj.getString("product_id"),
                                                obj.getString("type"),
                                                obj.getString("set"), obj.getString("sku"),
                                                obj.getString("position"), obj.getString("name"),
                                                spriceValue,
                                                price,
                                                obj.getString("image_url"),
                                                obj.getString("created_date"),
                                                obj.getString("flash_deal_date"),
                                                "-1",
                                                "-1",
                                                "-1",
                                                "-1",
                                                "-1");
                                    } else {
                                        // Passes the percentages in 3, 6, 12, 18 order, filling
                                        // the same parameter positions that get "-1" in the other
                                        // branch.
                                        data.insertFlashDeal(obj.getString("product_id"),
                                                obj.getString("type"),
                                                obj.getString("set"), obj.getString("sku"),
                                                obj.getString("position"), obj.getString("name"),
                                                spriceValue,
                                                price,
                                                obj.getString("image_url"),
                                                obj.getString("created_date"),
                                                obj.getString("flash_deal_date"),
                                                obj.getString("mif"),
                                                obj.getString("months_percentage_3"),
                                                obj.getString("months_percentage_6"),
                                                obj.getString("months_percentage_12"),
                                                obj.getString("months_percentage_18"));
                                    }
                                }

                                // Only the element at index 1 writes the date, so an array with
                                // fewer than two items never writes it; this check runs whether or
                                // not that item passed the price filter.
                                if (i == 1 && obj.getString("flash_deal_date") != null && !obj.getString("flash_deal_date").equalsIgnoreCase("null")){
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                                    // commit() writes synchronously, which is acceptable because
                                    // this runs off the UI thread; any reader must use exactly the
                                    // same key text.
                                    sharedPreferences.edit().putString("FLash deal time", obj.getString("flash_deal_date")).commit();
                                }

                            }
                        }catch (Exception e){
                            Log.d("error", "-------");
                            e.printStackTrace();
                        }
                    }else {
                        jsonNull = true;
                    }

                }else{

                    jsonNull = true;
                }
                return  null;
            }


            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if(jsonNull){
                    Toast.makeText(context.getApplicationContext(), "Please check your network connection", Toast.LENGTH_LONG).show();
                }else {

                    try {


                        flashData = true;

                        // Reads back from the database, so after a parse failure this shows
                        // whatever rows were left stored.
                        ArrayList<ItemsHelper> List_Items = data.getFlashDeals();
                        HorizontalListAdapter list_adapter = new HorizontalListAdapter(List_Items, context, "FlashDeals");
                        scrollproducts.setAdapter(list_adapter);

                        // Reached only on the success path; the toast branch leaves the progress
                        // bar visibility unchanged.
                        mProgressbar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };



        // API 10 and below use execute(); newer versions use the thread pool explicitly, so this
        // task does not wait behind other tasks on the default serial executor.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            downloadTask.execute();
        }
        else {
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
