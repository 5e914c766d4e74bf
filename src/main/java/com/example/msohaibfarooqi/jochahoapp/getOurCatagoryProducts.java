/*
 * Fetches the products of one category from the web service in the background, caches them in the
 * local database through DataSource, then fills a RecyclerView from that database. The category ID
 * is passed as the first execute argument and kept in ID, because onPostExecute reads the cache
 * for it after doInBackground returns. If the group flag is set, the response is read as a flat
 * JSON array. Otherwise it is read as a JSON object whose keys are subcategory IDs. jsonNull
 * carries a network or null-response failure from the background step to onPostExecute, which then
 * shows a toast instead of the list.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three AsyncTask types mean the input is category ID strings, there is no progress value, and
 * there is no result; the outcome is passed through fields instead.
 */
public class getOurCatagoryProducts extends AsyncTask<String, Void, Void> {
    private Activity context;
    private boolean isGroupClicked;
    private boolean containsItems;
    private RecyclerView rCatPrd;
    /**
     * Created in doInBackground only when a connection is found. onPostExecute uses it only when
     * jsonNull is false, and jsonNull is false only on that connected path.
     */
    DataSource data;
    public ProgressBar progressBar;
    /**
     * Set to true when there is no connection or a service call returns null. onPostExecute checks
     * it to choose between building the list and showing a toast.
     */
    public boolean jsonNull=false;
    /**
     * Copied from strings[0] in doInBackground so that onPostExecute, which gets no arguments,
     * knows which category to load from the cache.
     */
    private String ID;


    /**
     * Only stores the references. containsItems starts false and is set again during the
     * background fetch.
     */
    public getOurCatagoryProducts(Activity activity, boolean isGroupClicked, RecyclerView reCatPrd, ProgressBar pb) {
        context=activity;
        this.isGroupClicked=isGroupClicked;
        containsItems=false;
        rCatPrd=reCatPrd;
        progressBar=pb;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts. The bar is hidden again in
        // onPostExecute.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Uses strings[0] as the category ID. There are three cases. When the group flag is set and
     * the ID is not 86 or 87, it reads a flat array. When the flag is clear, it reads an object
     * keyed by subcategory ID. When the flag is set and the ID is 86 or 87, it fetches nothing and
     * only sets containsItems. Each store of a category deletes its cached rows before inserting
     * the new ones.
     */
    @Override
    protected Void doInBackground(String... strings) {

        // These same two POST-style parameters are sent with every service call in this task.
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Brand","JC"));
        params.add(new BasicNameValuePair("version", "2"));
        ServiceHandler web = new ServiceHandler();
        String JSONStr;

        // strings[0] must exist; an empty execute call would throw here, before any network work.
        ID=strings[0];
        Log.d("Strings[0]",strings[0]);
        Log.d("GROUP",isGroupClicked+"");

        // The fetch goes ahead if either connectivity helper reports a network. If both report
        // none, the task skips straight to the failure flag.
        if(Connectivity.isConnected(context.getApplicationContext()) ||
                Shared.getInstance().haveNetworkConnection(context)) {
            data = new DataSource(context);
            // The IDs are compared as strings, so "86" and "87" skip the fetch only when they are
            // passed in exactly that form.
            if(isGroupClicked==true && !strings[0].equals("86") && !strings[0].equals("87") ){
                // The category ID is appended to the base URL. The 2 is the method code that
                // ServiceHandler takes alongside the parameter list.
                JSONStr = web.makeServiceCall(URLs.CategoryProductURL+strings[0], 2,params);

                if(JSONStr!=null) {
                        // More than two characters means the body is more than an empty "[]"
                        // array. A body of "[]" sets containsItems to false and leaves the cached
                        // rows for the category untouched.
                        if (JSONStr.length() > 2) {
                            Log.d("DATA", JSONStr);
                            containsItems=true;
                            try {
                                JSONArray CatList = new JSONArray(JSONStr);
                                // Old rows for the category are deleted only after the array has
                                // parsed. A malformed body throws first, so the previous cache
                                // survives.
                                data.deleteItems(strings[0]);
                                for (int i = 0; i < CatList.length(); i++) {
                                    JSONObject jsonobject = CatList.getJSONObject(i);
                                    // Items are skipped when their price is JSON null or the
                                    // literal string "null". Skipped items are not stored, so they
                                    // never appear in the list.
                                    if (!jsonobject.getString("Price").equals("null") && !jsonobject.isNull("Price")) {

                                        Log.d("PRICE", jsonobject.getString("Price"));
                                        // "-1" means no instalment percentage for that term. mif
                                        // becomes "1" when at least one months key is present and
                                        // not JSON null.
                                        String mif="-1",months_percentage_3="-1",months_percentage_6="-1",months_percentage_12="-1",months_percentage_18="-1";
                                        if(!jsonobject.isNull("months_percentage_3") || !jsonobject.isNull("months_percentage_6") || !jsonobject.isNull("months_percentage_12")  || !jsonobject.isNull("months_percentage_18")){
                                            mif="1";
                                            if(!jsonobject.isNull("months_percentage_3")){
                                                months_percentage_3=jsonobject.getString("months_percentage_3");
                                            }
                                            if(!jsonobject.isNull("months_percentage_6")){
                                                months_percentage_6=jsonobject.getString("months_percentage_6");
                                            }
                                            if(!jsonobject.isNull("months_percentage_12")){
                                                months_percentage_12=jsonobject.getString("months_percentage_12");
                                            }
                                            if(!jsonobject.isNull("months_percentage_18")){
                                                months_percentage_18=jsonobject.getString("months_percentage_18");
                                            }
                                            Log.d("is grouped clicked",""+jsonobject.getString("ProductId"));
                                            Log.d("mif",""+mif);
                                            Log.d("mif months3",""+months_percentage_3);
                                            Log.d("mif months6",""+months_percentage_6);
                                            Log.d("mif months12",""+months_percentage_12);
                                            Log.d("mif months18",""+months_percentage_18);
                                        }

                                        // The instalment values are passed in the order 18, 12, 6,
                                        // 3 months, after mif. Any change must keep that order.
                                        data.insertItemsTime(strings[0], jsonobject.getString("ProductId"),
                                                jsonobject.getString("Name"),
                                                jsonobject.getString("SKU"),
                                                jsonobject.getString("Price"),
                                                jsonobject.getString("SpecialPrice"),
                                                jsonobject.getString("ImageURL"),
                                                jsonobject.getString("Time"), mif, months_percentage_18, months_percentage_12, months_percentage_6, months_percentage_3);

                                    }
                                }
                            } catch (JSONException e) {
                                // A parse error stops the loop. Rows already inserted before the
                                // error stay in the database.
                                e.printStackTrace();
                            }
                        }
                    else
                            containsItems=false;

                }
                else{
                    // A null body from the service is treated the same as no network, so the user
                    // sees the connection toast.
                    jsonNull=true;
                }
            }
            else if(isGroupClicked==false) {

                Log.d("Strings[0]",strings[0]);
                // This response is a JSON object keyed by category ID. One call returns the
                // products for all subcategories at once.
                JSONStr = web.makeServiceCall(URLs.CategoryProductURL + strings[0], 2,params);
                if(JSONStr!=null){
                    try {
                        Log.d("JSONWEB", JSONStr);
                        // getChildId returns the IDs of categories directly under strings[0].
                        ArrayList<String> childList = data.getChildId(strings[0]);
                        Log.d("childdb", childList.toString());
                        JSONObject jsonResponse = new JSONObject(JSONStr);
                        ArrayList<String> subCatList = new ArrayList<>();
                        for (int i = 0; i < childList.size(); i++) {
                            ArrayList<String> childSingle = new ArrayList<>();
                            // Collects each child's own children, so the lookup reaches two levels
                            // below the requested category.
                            childSingle = data.getChildId(childList.get(i));
                            subCatList.addAll(childSingle);
                        }
                        // Grandchild IDs come first, then child IDs. Each ID found as a key in the
                        // response is stored under that ID.
                        subCatList.addAll(childList);
                        for (int i = 0; i < subCatList.size(); i++) {
                            Log.d("GrandchildID", subCatList.get(i));
                        }

                        if (subCatList.size() > 0) {
                            for (int j = 0; j < subCatList.size(); j++) {
                                // JSONStr does not change inside this loop, so the check has the
                                // same result on every pass. A "{}" body stores nothing.
                                if (JSONStr.length() > 2) {
                                    containsItems = true;
                                    try {
                                        // Subcategories missing from the response are skipped.
                                        // Their cached rows are kept rather than deleted.
                                        if (jsonResponse.has(subCatList.get(j))) {

                                            JSONArray CatList = jsonResponse.getJSONArray(subCatList.get(j));
                                            Log.d("jsonarray", CatList.toString());
                                            // Rows are cleared per subcategory just before that
                                            // subcategory's items are inserted.
                                            data.deleteItems(subCatList.get(j));
                                            for (int i = 0; i < CatList.length(); i++) {
                                                JSONObject jsonobject = CatList.getJSONObject(i);
                                                // This response uses lower-case key names such as
                                                // price and productid, unlike the capitalised keys
                                                // of the grouped response.
                                                if (!jsonobject.getString("price").equals("null") && !jsonobject.isNull("price")) {
                                                    Log.d("PRICE", jsonobject.getString("price"));
                                                    String image;
                                                    // The image is taken from s3_path unless that value
                                                    // is empty or only spaces, in which case base_image
                                                    // is used instead.
                                                    if ( jsonobject.getString("s3_path").equals("") || jsonobject.isNull("s3_path") || jsonobject.getString("s3_path").trim().length() == 0) {
                                                        Log.d("s3_Path", "null");
                                                        image = jsonobject.getString("base_image");
                                                    } else
                                                        image = jsonobject.getString("s3_path");

                                                    String mif="-1",months_percentage_3="-1",months_percentage_6="-1",months_percentage_12="-1",months_percentage_18="-1";
                                                    // Each term counts only if its key exists, is not
                                                    // the string "null" and is not JSON null. Any single
                                                    // valid term sets mif to "1". For example, if only
                                                    // months_percentage_6 is "5", the values stored are
                                                    // mif "1", 6 months "5", and "-1" for the other
                                                    // three terms.
                                                    if(jsonobject.has("months_percentage_3") && !jsonobject.getString("months_percentage_3").equals("null") && !jsonobject.isNull("months_percentage_3")){
                                                        mif="1";
                                                        months_percentage_3=jsonobject.getString("months_percentage_3");
                                                        Log.d("mif--->",months_percentage_3);

                                                    }
                                                    if(jsonobject.has("months_percentage_6") && !jsonobject.getString("months_percentage_6").equals("null") && !jsonobject.isNull("months_percentage_6")){
                                                        mif="1";
                                                        months_percentage_6=jsonobject.getString("months_percentage_6");
                                                        Log.d("mif---->",months_percentage_6);
                                                    }
                                                    if(jsonobject.has("months_percentage_12") && !jsonobject.getString("months_percentage_12").equals("null") && !jsonobject.isNull("months_percentage_12")){
                                                        mif="1";
                                                        months_percentage_12=jsonobject.getString("months_percentage_12");
                                                        Log.d("mif---> months",months_percentage_12);
                                                    }
                                                    if(jsonobject.has("months_percentage_18") && !jsonobject.getString("months_percentage_18").equals("null") && !jsonobject.isNull("months_percentage_18")){
                                                        mif="1";
                                                        months_percentage_18=jsonobject.getString("months_percentage_18");
                                                        Log.d("mif--->",months_percentage_18);
                                                    }
                                                    // Products are stored under the subcategory ID, not
                                                    // under strings[0]. onPostExecute later reads them
                                                    // back by those same subcategory IDs.
                                                    data.insertItemsTime(subCatList.get(j),
                                                            jsonobject.getString("productid"),
                                                            jsonobject.getString("product_name"),
                                                            jsonobject.getString("product_sku"),
                                                            jsonobject.getString("price"),
                                                            jsonobject.getString("specialprice"),
                                                            image,
                                                            jsonobject.getString("updatetime"), mif, months_percentage_18, months_percentage_12, months_percentage_6, months_percentage_3);
                                                    Log.d("subCatId", "" + subCatList.get(j));
                                                    Log.d("prodID", "" + jsonobject.getString("productid"));

                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                        } else {
                            // This is the leaf-category case: the category has no children in the
                            // database. The service is called a second time and the products are
                            // read from the array under strings[0] itself.
                            Log.d("Strings[0]", strings[0]);
                            JSONStr = web.makeServiceCall(URLs.CategoryProductURL + strings[0], 2,params);
                            if (JSONStr == null) {
                                jsonNull = true;
                                // An early return leaves jsonNull true, so onPostExecute shows the
                                // toast.
                                return null;
                            }
                            jsonResponse = new JSONObject(JSONStr);
                            Log.d("JSONWEB", JSONStr);
                            Log.d("String[0]", strings[0]);
                            // A body of "{}" has length 2, so nothing is stored. Any cached rows
                            // for the category are kept.
                            if (JSONStr.length() > 2) {
                                containsItems = true;
                                try {
                                    // If the response has no key for this category, nothing is
                                    // deleted or inserted.
                                    if (jsonResponse.has(strings[0])) {
                                        JSONArray CatList = jsonResponse.getJSONArray(strings[0]);
                                        data.deleteItems(strings[0]);
                                        for (int i = 0; i < CatList.length(); i++) {

                                            JSONObject jsonobject = CatList.getJSONObject(i);
                                            if (!jsonobject.getString("price").equals("null") && !jsonobject.isNull("price")) {
                                                Log.d("IMAGE", jsonobject.getString("s3_path"));
                                                String image;
                                                if (jsonobject.getString("s3_path").equals("") || jsonobject.isNull("s3_path") || jsonobject.getString("s3_path").trim().length() == 0) {

                                                    image = jsonobject.getString("base_image");
                                                } else {
                                                    image = jsonobject.getString("s3_path");
                                                }

                                                String mif="-1",months_percentage_3="-1",months_percentage_6="-1",months_percentage_12="-1",months_percentage_18="-1";
                                                // The instalment terms use the same per-key rule as
                                                // the subcategory loop above.
                                                if(jsonobject.has("months_percentage_3") && !jsonobject.getString("months_percentage_3").equals("null") && !jsonobject.isNull("months_percentage_3")){
                                                    mif="1";
                                                    months_percentage_3=jsonobject.getString("months_percentage_3");
                                                    Log.d("months","3");
                                                }
                                                if(jsonobject.has("months_percentage_6") && !jsonobject.getString("months_percentage_6").equals("null") && !jsonobject.isNull("months_percentage_6")){
                                                    mif="1";
                                                    months_percentage_6=jsonobject.getString("months_percentage_6");
                                                    Log.d("months","6");
                                                }
                                                if(jsonobject.has("months_percentage_12") && !jsonobject.getString("months_percentage_12").equals("null") && !jsonobject.isNull("months_percentage_12")){
                                                    mif="1";
                                                    months_percentage_12=jsonobject.getString("months_percentage_12");
                                                    Log.d("months","12");
                                                }
                                                if(jsonobject.has("months_percentage_18") && !jsonobject.getString("months_percentage_18").equals("null") && !jsonobject.isNull("months_percentage_18")){
                                                    mif="1";
                                                    months_percentage_18=jsonobject.getString("months_percentage_18");
                                                    Log.d("months","18");
                                                }
                                                Log.d("Notsubcatgories",jsonobject.getString("productid"));
                                                Log.d("mif",""+mif);
                                                Log.d("mif months3",""+months_percentage_3);
                                                Log.d("mif months6",""+months_percentage_6);
                                                Log.d("mif months12",""+months_percentage_12);
                                                Log.d("mif months18",""+months_percentage_18);
                                                // Leaf products are stored under the requested
                                                // category ID, which is where onPostExecute looks
                                                // when the category has no children.
                                                data.insertItemsTime(strings[0],
                                                        jsonobject.getString("productid"),
                                                        jsonobject.getString("product_name"),
                                                        jsonobject.getString("product_sku"),
                                                        jsonobject.getString("price"),
                                                        jsonobject.getString("specialprice"),
                                                        image,
                                                        jsonobject.getString("updatetime"), mif, months_percentage_18, months_percentage_12, months_percentage_6, months_percentage_3);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } catch (JSONException e) {

                        // This catch covers a body that is not a JSON object. jsonNull stays
                        // false, so onPostExecute still builds the list from whatever is cached.
                        e.printStackTrace();
                    }
                }
                else{
                    // A null first response is treated as a network failure.
                    jsonNull=true;
                }
            }

            else if(isGroupClicked==true)
                containsItems=true;

        }
        else{
            // No network means no DataSource is created and no request is made.
            jsonNull=true;
        }
        // Void task, so the result is always null. The outcome reaches onPostExecute through the
        // fields.
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        // Runs on the UI thread. The list is always rebuilt from the database, so rows cached by
        // earlier runs appear even if this fetch stored nothing. The bar is hidden on both paths.
        progressBar.setVisibility(View.GONE);
        if(jsonNull==false){
            try {
                ItemsHelper ih = new ItemsHelper();
                ArrayList<ItemsHelper> ItemsList = new ArrayList<>();
                ArrayList<String> childlist = new ArrayList<>();

                // The same child lookup as the background step decides which cached categories
                // make up the list.
                childlist = data.getChildId(ID);
                if (childlist.size() == 0) {
                }

                for (int h = 0; h < childlist.size(); h++) {
                    Log.d("childList", childlist.get(h));
                }
                // With no children, the list is just the cached items of the category itself.
                if (childlist.isEmpty() || childlist.size() == 0) {
                    ArrayList<ItemsHelper> itemsHelper2 = new ArrayList<>();
                    itemsHelper2 = data.getItems(ID);
                    if(itemsHelper2.size()==0){
                        Log.d("itemsHelperSIze3",""+itemsHelper2.size());
                    }
                    ItemsList = data.getItems(ID);
                } else {
                    ArrayList<String> grandchildList = new ArrayList<>();

                    // Gathers the grandchildren of every child into one list.
                    for (int j = 0; j < childlist.size(); j++) {
                        ArrayList<String> grandchildList2 = data.getChildId(childlist.get(j));
                        if (grandchildList2.isEmpty() || grandchildList2.size() == 0) {


                        } else {
                            for (int k = 0; k < grandchildList2.size(); k++) {
                                Log.d("childListSingle", grandchildList2.get(k));
                            }

                            grandchildList.addAll(grandchildList2);
                        }
                    }
                    // If no child has children of its own, the list is the items of each child, in
                    // child order.
                    if (grandchildList.size() == 0 || grandchildList.isEmpty()) {
                        for (int k = 0; k < childlist.size(); k++) {
                            ArrayList<ItemsHelper> itemsHelper2 = new ArrayList<>();
                            itemsHelper2 = data.getItems(childlist.get(k));
                            if(itemsHelper2.size()==0){
                                Log.d("itemsHelperSIze2",""+itemsHelper2.size());
                            }
                            ItemsList.addAll(data.getItems(childlist.get(k)));
                        }

                    } else {
                        // Children that also appear as grandchildren are skipped here so that they
                        // are not read twice. Their items are still added by the grandchild loop
                        // below.
                        for (int k = 0; k < childlist.size(); k++) {
                            if (!grandchildList.contains(childlist.get(k))) {
                                ItemsList.addAll(data.getItems(childlist.get(k)));
                            }
                        }
                        // Grandchild items are added after the direct-child items. The requested
                        // category's own items are not included when it has children.
                        for (int i = 0; i < grandchildList.size(); i++) {

                            for (int p = 0; p < grandchildList.size(); p++) {
                                Log.d("grandchildList", grandchildList.get(p));
                            }
                            ArrayList<ItemsHelper> itemsHelper2 = new ArrayList<>();
                            itemsHelper2 = data.getItems(grandchildList.get(i));
                            if(itemsHelper2.size()==0){
                                Log.d("itemsHelperSIze",""+itemsHelper2.size());
                            }
                            ItemsList.addAll(data.getItems(grandchildList.get(i)));
                        }
                    }

                }


                // Remove duplicate items, then show at most 15
                Set<ItemsHelper> h = new LinkedHashSet<>(ItemsList);
                // Duplicates are removed only as far as ItemsHelper's equals and hashCode define.
                // The set keeps the database order, so the first 15 are shown.
                ItemsList.clear();
                ItemsList.addAll(h);

                ArrayList<ItemsHelper> ItemsList2 = new ArrayList<>();
                // For example, with 40 unique items the loop still runs through all 40, but only
                // indices 0 to 14 are copied into ItemsList2.
                for(int i=0;i<ItemsList.size();i++){
                    if(i<15)
                        ItemsList2.add(ItemsList.get(i));
                }
                // The adapter gets the capped list, the activity, and the label
                // "CategoryProducts".
                HorizontalListAdapter prdList = new HorizontalListAdapter(ItemsList2, context,"CategoryProducts");
                rCatPrd.setAdapter(prdList);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else{
            // Shown when jsonNull is set, whether from no connection or a null response.
            Toast.makeText(context.getApplicationContext(),"Please check your network connection",Toast.LENGTH_LONG).show();
        }
    }
}
