/*
 * Downloads the category tree from the web service on a background task, stores every category
 * through DataSource with its level and parent ID, and then wires the navigation drawer's
 * expandable list to those stored rows. SetListAdapter must run before LoadWeb, because the task
 * reads the activity and views it stores. On the UI thread, onPostExecute installs an adapter that
 * reads the same DataSource, adds click handlers that open the store locator or start a product
 * load, keeps one group expanded at a time, and then fills the categories and deals strips.
 * SentenceCase and formatPrice are text helpers.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * These annotations let the Honeycomb-level executeOnExecutor call in LoadWeb pass lint. The SDK
 * check there guards that call at runtime.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebRequest {

    private ExpandableListView list;
    ProgressBar mProgressbar;
    private Activity context;
    private List<Category> catList;
    private DrawerLayout mDrawerLayout;
    /**
     * Holds -1 while no group is expanded. The expand listener uses it to collapse the group that
     * was open before.
     */
    private int lastExpandedPosition;
    DataSource InsertCategoryTree;
    public RecyclerView scrollcat;
    public LinearLayout llOurDeals;
    public RecyclerView scrollCatPrd;
    public ProgressBar progressBarCatPrd;
    /**
     * Set on the background thread when the reply body is null. onPostExecute reads it to choose
     * between building the drawer and showing the network toast.
     */
    public Boolean jsonNull = false;

    public void LoadWeb()
    {
        AsyncTask<Void, Void, Void> downloadTask = new AsyncTask<Void, Void, Void>() {

            protected void onPreExecute() {

                super.onPreExecute();
                // Runs on the UI thread before doInBackground. The bar is hidden again only after
                // the adapter has been set in onPostExecute.
                mProgressbar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... params) {

                List<NameValuePair> rfParams=new ArrayList<NameValuePair>();
                String Brand="JC";
                String Version="1";
                rfParams.add(new BasicNameValuePair("Brand",Brand));
                rfParams.add(new BasicNameValuePair("version",Version));
                ServiceHandler web = new ServiceHandler();

                Connectivity con=new Connectivity();
                // Made on every path: the drawer's click handlers read the stored tree through it.
                InsertCategoryTree = new DataSource(context);

                // Either check is enough to fetch. If both fail, nothing is stored and jsonNull
                // stays false, so onPostExecute still builds the drawer from whatever rows
                // DataSource already holds.
                if(con.isConnected(context.getApplicationContext()) || Shared.getInstance().haveNetworkConnection(context)) {
                    // Making a request to url and getting response
                    String json2 = web.makeServiceCall(URLs.CategoryTreeURL, 2, rfParams);

                    try {
                        if (json2 != null) {
                            JSONObject jsonRoot = new JSONObject(json2);

                            JSONArray jsonarraym = jsonRoot.getJSONArray("Catagory");
                            // The table is emptied only once the reply holds a category list. A
                            // JSONException part-way through leaves only the rows inserted so far.
                            InsertCategoryTree.deleteall();

                            catList = new ArrayList<>();
                            // Each top-level entry is stored at level "0" with parent "-1". That
                            // "-1" is the same ID the adapter is created with in onPostExecute.
                            for (int i = 0; i < jsonarraym.length(); i++) {

                                // use JSONObject to get all the data of JSON file
                                JSONObject jsonobject = jsonarraym.getJSONObject(i);
                                Log.d("NAME-00",SentenceCase(jsonobject.getString("Name")));
                                Category catObject = new Category();
                                catObject.catId = jsonobject.getString("CategoryID");
                                catObject.catName = SentenceCase(jsonobject.getString("Name"));
                                catList.add(catObject);

                                // Arguments are ID, sentence-cased name, isItem, level and parent
                                // ID, with two empty strings in between.
                                InsertCategoryTree.InsertCategory(jsonobject.getString("CategoryID"), SentenceCase(jsonobject.getString("Name")), "", jsonobject.getString("isItem"), "", "0", "-1");

                                // Only entries with isItem "1" have their SubCategories array
                                // read. Any other value makes the entry a leaf.
                                if(jsonobject.getString("isItem").equals("1"))
                                {
                                    JSONArray jsonarray1 = jsonobject.getJSONArray("SubCategories");
                                    for (int i2 = 0; i2 < jsonarray1.length(); i2++) {

                                        JSONObject jsonobject1 = jsonarray1.getJSONObject(i2);
                                        Log.d("NAME-01", SentenceCase(jsonobject1.getString("Name")));
                                        // Second-level rows get level "1" and the parent's
                                        // CategoryID, which is how the adapter's getChild finds
                                        // them later.
                                        InsertCategoryTree.InsertCategory(jsonobject1.getString("CategoryID"), SentenceCase(jsonobject1.getString("Name")), "", jsonobject1.getString("isItem"), "", "1", jsonobject.getString("CategoryID"));

                                    if(jsonobject1.getString("isItem").equals("1"))
                                    {
                                        // The third level is read from "SubCategories2", not
                                        // "SubCategories".
                                        JSONArray jsonarray2 = jsonobject1.getJSONArray("SubCategories2");
                                        for (int i3 = 0; i3 < jsonarray2.length(); i3++) {

                                            JSONObject jsonobject2 = jsonarray2.getJSONObject(i3);
                                            Log.d("NAME-02", SentenceCase(jsonobject2.getString("Name")));
                                            // Third-level rows are always stored with isItem "0",
                                            // so the tree stops here. For example, A (isItem 1) →
                                            // B (isItem 1) → C gives the rows (A,0,-1), (B,1,A)
                                            // and (C,2,B).
                                            InsertCategoryTree.InsertCategory(jsonobject2.getString("CategoryID"), SentenceCase(jsonobject2.getString("Name")), "", "0", "", "2", jsonobject1.getString("CategoryID"));

                                        }
                                    }
                                  }

                                }


                            }

                        } else {
                             // A null body switches onPostExecute to the toast branch instead of
                             // building the drawer.
                             jsonNull=true;
                        }

                    } catch (JSONException e) {
                        // A parse error is only logged. jsonNull stays false, so the drawer is
                        // still built from the rows stored up to that point.
                        e.printStackTrace();
                    }


                }
                return null;
            }

            protected void onPostExecute(Void Params) {

                super.onPostExecute(Params);
                if(!jsonNull) {
                    try {

                        // "-1" is the parent ID given to top-level rows. If this throws, the
                        // exception is swallowed and the progress bar stays visible.
                        list.setAdapter(new expandablelistadapter(context, "-1"));
                        mProgressbar.setVisibility(View.GONE);
                    } catch (Exception ex) {
                    }
                    list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // The group is recognised by its header text. The adapter labels its
                            // extra last group "Store Locator".
                            TextView t = (TextView) v.findViewById(R.id.lblListHeader);
                            if (t.getText().toString().equals("Store Locator")) {
                                Intent myIntent = new Intent(context, StoreLocator.class);
                                context.startActivity(myIntent);
                            } else {
                                // A group with children only expands. A childless group closes the
                                // drawer and loads its products directly, passing true, while
                                // child clicks pass false. groupPosition indexes
                                // getTopLevelCategoryID, which must keep the same order as the
                                // adapter's top-level list.
                                if (InsertCategoryTree.HasNoChild(groupPosition)) {
                                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                                    Log.d("CHILD", InsertCategoryTree.getTopLevelCategoryID().get(groupPosition));
                                    new getCatagoryProducts(context,true).execute(new String[]{InsertCategoryTree.getTopLevelCategoryID().get(groupPosition)});

                                }
                            }
                            // Returning false lets ExpandableListView carry out its default expand
                            // or collapse.
                            return false;
                        }
                    });
                    list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            mDrawerLayout.closeDrawer(Gravity.LEFT);

                            // GetSelectedChildID maps the group and child positions back to the
                            // stored category ID.
                            Log.d("HEREEvEEE", InsertCategoryTree.GetSelectedChildID(groupPosition, childPosition));
                            new getCatagoryProducts(context,false).execute(new String[]{InsertCategoryTree.GetSelectedChildID(groupPosition, childPosition)});
                            return false;
                        }
                    });

                    // Reset on each load so the first expansion collapses nothing.
                    lastExpandedPosition = -1;
                    list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        @Override
                        public void onGroupExpand(int groupPosition) {
                            // Example: with group 2 open, expanding group 5 collapses 2 and
                            // records 5. Re-expanding the recorded group collapses nothing.
                            if (lastExpandedPosition != -1
                                    && groupPosition != lastExpandedPosition) {
                                list.collapseGroup(lastExpandedPosition);
                            }
                            lastExpandedPosition = groupPosition;
                        }
                    });

                    // The strips load only after the drawer is set up, and only on this branch.
                    LoadCategories ourCat = new LoadCategories(context, scrollcat, scrollCatPrd, progressBarCatPrd);
                    ourCat.OurCategories();

                    LoadOurDeals ourDeals = new LoadOurDeals(context, llOurDeals);
                    ourDeals.OurDeals();
                }
                else {
                    Toast.makeText(context.getApplicationContext(), "Please check your network connection", Toast.LENGTH_LONG).show();
                }
            }
        };
        // Up to API 10, execute() already runs tasks on a pool. From Honeycomb on, execute() is
        // serial, so the explicit THREAD_POOL_EXECUTOR lets this download run alongside other
        // AsyncTasks.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            downloadTask.execute();
        }else
        {
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    /**
     * Only stores references; it fetches nothing. InsertCategoryTree is not set here but inside
     * the task.
     */
    public void SetListAdapter(ProgressBar progressbar,DrawerLayout mDrawLayout, ExpandableListView list1,Activity con,RecyclerView catImgRecylerView,RecyclerView catPrdRecylerView,ProgressBar progressBarCat,LinearLayout layoutOurdeals)
    {
        list=list1;
        context = con;
        mDrawerLayout = mDrawLayout;
        mProgressbar = progressbar;
        scrollcat=catImgRecylerView;
        progressBarCatPrd=progressBarCat;
        scrollCatPrd=catPrdRecylerView;
        llOurDeals=layoutOurdeals;

    }
    /**
     * Upper-cases the first letter of each space-separated word and lower-cases the rest. Words
     * equal to "and" in any case are left as they are. Example: "HOME AND KITCHEN" → "Home AND
     * Kitchen", and "baby and kids" → "Baby and Kids".
     */
    public String SentenceCase(String CatagoryName)
    {
        String[] caseString = CatagoryName.split(" ");
        for (int i = 0; i < caseString.length; i++) {
            // Empty pieces from doubled spaces are skipped here but kept when rejoining, so inner
            // spacing survives. split drops trailing empty pieces, so trailing spaces are lost.
            if (!caseString[i].isEmpty() && !caseString[i].equalsIgnoreCase("and")) {
                char c = caseString[i].charAt(0);
                c = Character.toUpperCase(c);
                String temp = caseString[i].substring(1);
                temp = temp.toLowerCase();
                caseString[i] = c + temp;
            }
        }
        String sentencecase = "";
        for (int i = 0; i < caseString.length; i++) {
            sentencecase = sentencecase + caseString[i];
            if (!(i == (caseString.length - 1))) {
                sentencecase = sentencecase + " ";
            }
        }

        return sentencecase;

    }

    /**
     * Parses the price as a double and formats it with thousands grouping and no decimals,
     * rounding half-even. Example: ("1234567.6", "PKR") → "PKR 1,234,568". A non-numeric price
     * throws NumberFormatException and a null one throws NullPointerException, both out to the
     * caller.
     */
    public String formatPrice(String Price,String CurrencySymbol )
    {
        String formattedString="";

            String str = Price;
            double d = Double.parseDouble(str);
            DecimalFormat formatter = new DecimalFormat("#,###");
            formattedString = CurrencySymbol + " " + formatter.format(d);

        return formattedString;
    }
}
