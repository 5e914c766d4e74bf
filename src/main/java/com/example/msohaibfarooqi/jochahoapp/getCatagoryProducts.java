/*
 * Fetches a category's products from the web service in the background, replaces that category's
 * stored rows in DataSource with them, then opens TabCatagoryProducts for the category or shows a
 * toast when nothing was found. A non-cancelable progress dialog is shown in onPreExecute and
 * dismissed in onPostExecute. doInBackground writes ID and containsItems, and onPostExecute reads
 * them afterwards, so these fields carry the result from the background thread to the UI thread. A
 * group click reads a flat product array for the id, while a non-group click reads an object keyed
 * by sub-category ids, falling back to the id itself when the database lists no sub-categories.
 * The caller passes the category id as the first execute argument.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the category id as its one String argument and returns no value or progress, so the
 * outcome travels through fields instead.
 */
public class getCatagoryProducts extends AsyncTask<String,Void,Void>{
    /**
     * The Activity is used for the dialog, the database, toasts posted to the UI thread and
     * starting the next screen.
     */
    private Activity context;
    /**
     * Set in doInBackground and read in onPostExecute to choose between opening the product tabs
     * and the "No Items" toast; it stays false when offline or when a request returns null.
     */
    private boolean containsItems;
    /**
     * Created only on the connected path, so it stays null when the device is offline.
     */
    DataSource data;
    /**
     * Chooses the request branch in doInBackground and is forwarded to the next screen as the
     * IsGroupClicked extra.
     */
    private boolean isGroupClicked;
    /**
     * Holds strings[0]; it stays null offline, but onPostExecute reads it only when containsItems
     * is true, which the offline path never sets.
     */
    private String ID;
    /**
     * Created in onPreExecute, which runs before onPostExecute dismisses it.
     */
    private ProgressDialog mProgressBar1;
    /**
     * containsItems starts false, so a task that never reaches a non-empty reply reports no items.
     */
    public getCatagoryProducts(Activity con,boolean clicked) {
        this.context=con;
        this.isGroupClicked=clicked;

        this.containsItems= false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Built with the Activity rather than the application context, because a dialog needs a
        // window; setCancelable(false) stops Back from dismissing it while the request runs.
        mProgressBar1 = new ProgressDialog(context,R.style.MyTheme);
        mProgressBar1.setCancelable(false);
        mProgressBar1.show();
    }


    @Override
    protected Void doInBackground(String... strings) {
        // Stays empty on the offline path, where no request is made.
        String jsonStr = "";


        // The same two form fields go with every request this method makes.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Brand", "JC"));
        params.add(new BasicNameValuePair("version", "2"));
        // Takes the offline path only when both checks report no connection; if either sees a
        // network, the request goes ahead. Offline, containsItems stays false, so onPostExecute
        // shows the "No Items" toast after this one.
        if (!Connectivity.isConnected(context.getApplicationContext())
                && !Shared.getInstance().haveNetworkConnection(context)) {
            // Toasts must be shown from the UI thread
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(
                            context.getApplicationContext(),
                            "Please check your network connection",
                            Toast.LENGTH_LONG).show();
                }
            });
        }
        else
        {
            ServiceHandler web = new ServiceHandler();
            // Saved for onPostExecute, which puts it in the Intent extras as ID.
            ID= strings[0];
            Log.d("Strings[0]",strings[0]);

            Log.d("GROUP",isGroupClicked+"");
            data=new DataSource(context);

            // Group clicks read a plain JSON array for the id. Ids "86" and "87" skip the request
            // entirely and fall to the last else, which reports items without fetching or touching
            // the database.
            if(isGroupClicked && !strings[0].equals("86") &&!strings[0].equals("87"))
            {

                // Making a request to URL and getting the products of the category

                jsonStr = web.makeServiceCall(URLs.CategoryProductURL +strings[0], 2, params);
                // Rejects a failed call, an empty reply and "[]" or "{}": "[]" has length 2, so
                // an empty list counts as no items.
                if(jsonStr != null && jsonStr.length()>2)
                {
                    Log.d("DATA",jsonStr);
                    // Set before parsing, so a reply longer than two characters that then fails to
                    // parse still opens the products screen.
                    containsItems= true;
                    try {
                        // Parsed before deleteItems, so a reply that is not a JSON array throws
                        // here and leaves the id's old rows in place.
                        JSONArray jsonArray = new JSONArray(jsonStr);
                        data.deleteItems(strings[0]);
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonInObj = jsonArray.getJSONObject(i);
                            // Items whose Price is JSON null or the text "null" are skipped. A
                            // missing Price key throws JSONException, which ends the loop with
                            // the rows inserted so far already stored.
                            if(!jsonInObj.getString("Price").equals("null") && !jsonInObj.isNull("Price"))
                            {
                                Log.d("PRICE",jsonInObj.getString("Price"));
                                String mif="-1",months_percentage_3="-1",months_percentage_6="-1",months_percentage_12="-1",months_percentage_18="-1";
                                // As in the sub-category branches below, a key that is missing or
                                // holds null is skipped.
                                if(!jsonInObj.isNull("months_percentage_3") || !jsonInObj.isNull("months_percentage_6") || !jsonInObj.isNull("months_percentage_12") || !jsonInObj.isNull("months_percentage_18")) {
                                    // For example, an item with only months_percentage_6 of "5"
                                    // gets mif "1", months_percentage_6 "5" and the other three
                                    // "-1"; with all four null, mif stays "-1".
                                    mif="1";
                                    if(!jsonInObj.isNull("months_percentage_3"))
                                        months_percentage_3= jsonInObj.getString("months_percentage_3");
                                    if(!jsonInObj.isNull("months_percentage_6"))
                                        months_percentage_6=jsonInObj.getString("months_percentage_6");
                                    if(!jsonInObj.isNull("months_percentage_12"))
                                        months_percentage_12= jsonInObj.getString("months_percentage_12");
                                    if(!jsonInObj.isNull("months_percentage_18"))
                                        months_percentage_18= jsonInObj.getString("months_percentage_18");
                                    Log.d("is grouped clicked",""+jsonInObj.getString("ProductId"));
                                    Log.d("mif",""+mif);
                                    Log.d("mif months3",""+months_percentage_3);
                                    Log.d("mif months6",""+months_percentage_6);
                                    Log.d("mif months12",""+months_percentage_12);
                                    Log.d("mif months18",""+months_percentage_18);
                                }
                                // After mif the percentages are passed from 18 months down to 3;
                                // Price, SpecialPrice and Time go in as the strings read from the
                                // JSON.
                                data.insertItemsTime(strings[0],jsonInObj.getString("ProductId"),
                                        jsonInObj.getString("Name"),
                                        jsonInObj.getString("SKU"),
                                        jsonInObj.getString("Price"),
                                        jsonInObj.getString("SpecialPrice"),
                                        jsonInObj.getString("ImageURL"),
                                        jsonInObj.getString("Time"),
                                        mif,months_percentage_18,months_percentage_12,months_percentage_6,months_percentage_3);
                            }
                        }
                    } catch (JSONException e) {
                        // Swallowed, so the task still finishes and onPostExecute runs with
                        // containsItems true.
                        e.printStackTrace();
                    }
                }
                else
                {
                    containsItems=false;
                }
            }
            else if(!isGroupClicked)
            {

                // Non-group clicks expect a JSON object whose keys are sub-category ids rather
                // than an array.
                Log.d("Strings[0]",strings[0]);
                jsonStr = web.makeServiceCall(URLs.CategoryProductURL +strings[0], 2, params);
                // A null reply ends the task at once with containsItems false, so the user sees
                // the "No Items" toast.
                if (jsonStr == null)
                    return null;
                try
                {
                    Log.d("JSONWEB",jsonStr);
                    // Sub-category ids come from the local database, not from the reply, so keys
                    // in the reply that are not listed there are ignored.
                    ArrayList<String> subCategories = data.getOtherLevels(strings[0]);
                    // A reply that is not a JSON object throws here, before any deleteItems, and
                    // the outer catch leaves containsItems false.
                    JSONObject jsonResponse = new JSONObject(jsonStr);
                    // The response holds one product array per sub-category id
                    if (subCategories.size() > 0) {
                        for(int i=0;i<subCategories.size();i++) {
                            // The length test does not depend on i: with at least one sub-category
                            // listed, any reply longer than two characters marks items present,
                            // even if none of its keys match.
                            if (jsonStr.length() > 2) {
                                containsItems = true;
                                // Each sub-category has its own try, so a JSONException inside
                                // one, such as a missing key, stops that sub-category's loop but
                                // lets the next one be processed.
                                try {

                                    // A sub-category absent from the reply keeps its old rows,
                                    // because deleteItems runs only for ids that are present.
                                    if (jsonResponse.has(subCategories.get(i))) {
                                        JSONArray jsonArray = jsonResponse.getJSONArray(subCategories.get(i));
                                        Log.d("jsonarray", jsonArray.toString());
                                        data.deleteItems(subCategories.get(i));
                                        for (int j = 0; j < jsonArray.length(); j++) {

                                            JSONObject jsonInObj = jsonArray.getJSONObject(j);
                                            // Keys here are lower case, unlike the capitalised
                                            // ones of the group branch; productid, product_name,
                                            // product_sku, specialprice and updatetime must all be
                                            // present, or the insert throws and ends this
                                            // sub-category's loop.
                                            if (!jsonInObj.getString("price").equals("null") && !jsonInObj.isNull("price")) {
                                                Log.d("PRICE", jsonInObj.getString("price"));
                                                String mif = "-1",months_percentage_3="-1",months_percentage_6="-1",months_percentage_12="-1",months_percentage_18="-1";
                                                String image="";
                                                // Stores s3_path unless it is empty, blank or JSON
                                                // null, in which case base_image is used; a missing
                                                // s3_path key throws before isNull is reached.
                                                if(jsonInObj.getString("s3_path").equals("") || jsonInObj.isNull("s3_path") || jsonInObj.getString("s3_path").trim().length()==0) {
                                                    Log.d("s3_Path", "null");
                                                    image=jsonInObj.getString("base_image");
                                                }
                                                else
                                                    image=jsonInObj.getString("s3_path");

                                                // A value given as the text "null" is skipped here
                                                // too, leaving that period at "-1"; any one present
                                                // period sets mif to "1".
                                                if (jsonInObj.has("months_percentage_3") && !jsonInObj.getString("months_percentage_3").equals("null") && !jsonInObj.isNull("months_percentage_3")) {
                                                    mif = "1";
                                                    months_percentage_3 = jsonInObj.getString("months_percentage_3");
                                                    Log.d("mif--->",months_percentage_3);

                                                }
                                                if (jsonInObj.has("months_percentage_6") && !jsonInObj.getString("months_percentage_6").equals("null") && !jsonInObj.isNull("months_percentage_6")) {
                                                    mif = "1";
                                                    months_percentage_6 = jsonInObj.getString("months_percentage_6");
                                                    Log.d("mif---->",months_percentage_6);
                                                }

                                                if (jsonInObj.has("months_percentage_12") && !jsonInObj.getString("months_percentage_12").equals("null") && !jsonInObj.isNull("months_percentage_12")) {
                                                    mif = "1";
                                                    months_percentage_12 = jsonInObj.getString("months_percentage_12");
                                                    Log.d("mif---> months",months_percentage_12);
                                                }
                                                if (jsonInObj.has("months_percentage_18") && !jsonInObj.getString("months_percentage_18").equals("null") && !jsonInObj.isNull("months_percentage_18")) {
                                                    mif = "1";
                                                    months_percentage_18 = jsonInObj.getString("months_percentage_18");
                                                    Log.d("mif--->",months_percentage_18);
                                                }


                                                // Rows are stored under the sub-category id, not
                                                // under strings[0], so the category id itself gets
                                                // no rows in this branch.
                                                data.insertItemsTime(subCategories.get(i), jsonInObj.getString("productid"),
                                                        jsonInObj.getString("product_name"),
                                                        jsonInObj.getString("product_sku"),
                                                        jsonInObj.getString("price"),
                                                        jsonInObj.getString("specialprice"),
                                                        image,
                                                        jsonInObj.getString("updatetime"),
                                                        mif, months_percentage_18, months_percentage_12, months_percentage_6, months_percentage_3);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // containsItems is already true here, so a malformed
                                    // sub-category still lets the products screen open.
                                    e.printStackTrace();
                                }

                            }
                        }
                    } else {
                        // No sub-categories are listed for this id, so its own products are read
                        // from the reply using the id as the key.
                        Log.d("Strings[0]",strings[0]);
                        // Fetches the same URL again and replaces both jsonStr and jsonResponse
                        // with the new reply; a null reply ends the task with containsItems false.
                        jsonStr = web.makeServiceCall(URLs.CategoryProductURL + strings[0], 2, params);
                        if (jsonStr == null)
                            return null;
                        jsonResponse = new JSONObject(jsonStr);
                        Log.d("JSONWEB",jsonStr);
                        Log.d("String[0]",strings[0]);
                        if (jsonStr.length() > 2) {
                            // Set as soon as the reply is longer than two characters, even if it
                            // lacks the id key and nothing is stored.
                            containsItems = true;
                            try {
                                // Declared outside the loop, but every priced item reassigns it
                                // before its insert, so no image carries over from one item to the
                                // next.
                                String image="";
                                if (jsonResponse.has(strings[0])) {
                                    JSONArray jsonArray = jsonResponse.getJSONArray(strings[0]);
                                    // Reached only when the reply has the id as a key; otherwise
                                    // the id's old rows stay untouched.
                                    data.deleteItems(strings[0]);
                                    for (int j = 0; j < jsonArray.length(); j++) {

                                        JSONObject jsonInObj = jsonArray.getJSONObject(j);
                                        if (!jsonInObj.getString("price").equals("null") && !jsonInObj.isNull("price")) {
                                            Log.d("IMAGE", jsonInObj.getString("s3_path"));
                                            String mif = "-1",months_percentage_3="-1",months_percentage_6="-1",months_percentage_12="-1",months_percentage_18="-1";
                                            // Same s3_path-or-base_image choice as in the
                                            // sub-category loop.
                                            if(jsonInObj.getString("s3_path").equals("") || jsonInObj.isNull("s3_path") || jsonInObj.getString("s3_path").trim().length()==0) {
                                                image=jsonInObj.getString("base_image");
                                            }
                                            else
                                                image=jsonInObj.getString("s3_path");

                                            // As in the sub-category loop, has() guards each
                                            // period, so a missing key keeps its "-1" default
                                            // instead of throwing.
                                            if (jsonInObj.has("months_percentage_3") && !jsonInObj.getString("months_percentage_3").equals("null") && !jsonInObj.isNull("months_percentage_3")) {
                                                mif = "1";
                                                months_percentage_3 = jsonInObj.getString("months_percentage_3");
                                                Log.d("months","3");

                                            }
                                            if (jsonInObj.has("months_percentage_6") && !jsonInObj.getString("months_percentage_6").equals("null") && !jsonInObj.isNull("months_percentage_6")) {
                                                mif = "1";
                                                months_percentage_6 = jsonInObj.getString("months_percentage_6");
                                                Log.d("months","6");
                                            }

                                            if (jsonInObj.has("months_percentage_12") && !jsonInObj.getString("months_percentage_12").equals("null") && !jsonInObj.isNull("months_percentage_12") ) {
                                                mif = "1";
                                                months_percentage_12 = jsonInObj.getString("months_percentage_12");
                                                Log.d("months","12");
                                            }
                                            if (jsonInObj.has("months_percentage_18") && !jsonInObj.getString("months_percentage_18").equals("null") && !jsonInObj.isNull("months_percentage_18") ) {
                                                mif = "1";
                                                months_percentage_18 = jsonInObj.getString("months_percentage_18");
                                                Log.d("months","18");
                                            }


                                            Log.d("Notsubcatgories",jsonInObj.getString("productid"));

                                            Log.d("mif",""+mif);
                                            Log.d("mif months3",""+months_percentage_3);
                                            Log.d("mif months6",""+months_percentage_6);
                                            Log.d("mif months12",""+months_percentage_12);
                                            Log.d("mif months18",""+months_percentage_18);
                                            // Same column order as the sub-category insert, but
                                            // stored under the category id itself.
                                            data.insertItemsTime(strings[0], jsonInObj.getString("productid"),
                                                    jsonInObj.getString("product_name"),
                                                    jsonInObj.getString("product_sku"),
                                                    jsonInObj.getString("price"),
                                                    jsonInObj.getString("specialprice"),
                                                    image,
                                                    jsonInObj.getString("updatetime"),
                                                    mif, months_percentage_18, months_percentage_12, months_percentage_6, months_percentage_3);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Ends this id's loop; rows inserted so far stay stored, and
                                // containsItems remains true.
                                e.printStackTrace();
                            }

                        }
                    }

                }
                catch (JSONException e)
                {
                    // A reply that is not a JSON object fails at its parse, before any
                    // deleteItems, so stored rows stay as they were and containsItems stays false.
                    e.printStackTrace();
                }

            }
            else
            {
                // A group click on id "86" or "87": no request is made and no rows change, but the
                // products screen still opens for that id.
                containsItems=true;
            }
        }
        // Every exit of this method returns null; the outcome is read from containsItems and ID.
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // The empty catch swallows any exception in this block, so a failure here ends with no
        // screen change and no toast.
        try {
            // Dismissed before either outcome, so the dialog does not stay over the next screen or
            // behind the toast.
            if (mProgressBar1.isShowing()) {
                mProgressBar1.dismiss();
            }
            if (containsItems) {
                // The next screen receives only the id and the click type as extras, not the
                // product rows.
                Bundle args = new Bundle();
                Log.d("HEREID", ID);
                args.putString("ID", ID);
                args.putBoolean("IsGroupClicked", isGroupClicked);
                Intent Products = new Intent(context, TabCatagoryProducts.class);
                Products.putExtras(args);
                context.startActivity(Products);
                // Called right after startActivity so that the fade animations replace the default
                // transition for this launch.
                context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else {
                // Reached when offline, when a request returned null, when a reply was two
                // characters or fewer, or when a non-object reply failed to parse.
                Toast.makeText(context, "No Items in this Category!", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {

        }
    }
}
