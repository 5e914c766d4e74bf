/*
 * Fetches a list of deal categories in the background and lays them out as tappable images inside
 * a LinearLayout. OurDeals() starts an AsyncTask whose doInBackground parses each JSON entry into
 * a Deal appended to dealArrayList. Its onPostExecute inflates one our_deals row for each of the
 * first two entries, then our_deals_two_images rows that hold the remaining entries in pairs, with
 * a lone last entry shown by itself. Each image loads its URL through the shared ImageLoader and,
 * when tapped, opens CategoryListingPush with that deal's category id. The parsed deals are kept
 * only in dealArrayList.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * NewApi is suppressed because executeOnExecutor needs API 11; that call is guarded by the SDK
 * check in OurDeals().
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoadOurDeals {

    Activity context;

    /**
     * Reset before each run and set when there is no connection or no response; a parse failure
     * leaves it false.
     */
    public boolean jsonNull = false;
    /**
     * Container that receives one inflated row for each deal, or each pair of deals.
     */
    LinearLayout llOurdeals;
    DataSource data;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Keeps its entries across calls; nothing here clears it or removes views from llOurdeals, so
     * a second call appends the new entries after the old ones and lays out the whole list again.
     */
    ArrayList<Deal> dealArrayList = new ArrayList<>();;

    public LoadOurDeals(Activity ctx, LinearLayout linearLayout) {
        this.context = ctx;
        this.llOurdeals = linearLayout;

        // Images are cached in memory and on disk, rotated by their EXIF data, and decoded as
        // RGB_565, which uses 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Uses the library's process-wide singleton, initialised with the default configuration
        // for this context.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));


    }
    /**
     * Each call creates and starts a new task, since an AsyncTask runs only once.
     */
    public void OurDeals() {
        AsyncTask<Void, Void, Void> downloadTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cleared on the UI thread before the background step, so a previous failure does
                // not show the toast again.
                jsonNull = false;
            }
            @Override
            protected Void doInBackground(Void... params) {

                data = new DataSource(context);
                List<NameValuePair> nameValuePairsAttriSet = new ArrayList<>();

                Connectivity con = new Connectivity();
                // The fetch runs when either check reports a connection; otherwise the UI step
                // shows the toast.
                if (con.isConnected(context.getApplicationContext()) || Shared.getInstance().haveNetworkConnection(context)) {
                    ServiceHandler web = new ServiceHandler();
                    String jsonStr = web.makeServiceCall(URLs.GetOurDeals,
                            2, nameValuePairsAttriSet);
                    if(jsonStr != null){

                        try {

                            // The response must be a top-level JSON array; any exception stops
                            // parsing, and the Deal objects already added stay in the list and are
                            // still laid out.
                            JSONArray jsonArray = new JSONArray(jsonStr);

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Deal dealobj = new Deal();

                                JSONObject obj = jsonArray.getJSONObject(i);
                                // getString throws if a key is absent, which ends the loop at that
                                // entry.
                                dealobj.setCategory_name(obj.getString("category_name"));
                                dealobj.setCategoryId(obj.getString("categoryId"));
                                dealobj.setId(obj.getString("id"));
                                dealobj.setImage_path(obj.getString("image_path"));

                                dealArrayList.add(dealobj);
                            }
                        }catch (Exception e){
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
                // onPostExecute runs on the UI thread, so views can be inflated and added here.
                if(jsonNull){
                    Toast.makeText(context.getApplicationContext(), "Please check your network connection", Toast.LENGTH_LONG).show();
                }else {

                    try {


                        // Layout by index for n deals: indexes 0 and 1 each get a large our_deals
                        // row. From index 2 on, pairs share an our_deals_two_images row, and a
                        // final unpaired index gets that row with its second image hidden. For n =
                        // 7 this gives 0 big, 1 big, 2 with 3, 4 with 5, then 6 alone; for n = 6
                        // the last row is 4 with 5.
                        for(int i=0; i < dealArrayList.size(); i++){
                            Log.d("Size",""+dealArrayList.size());
                            if(i == 0 || i == 1){

                                LayoutInflater inflater = context.getLayoutInflater();
                                // Inflated against the container for its layout params but with
                                // attachToRoot false, then added explicitly on the next line.
                                View parent = inflater.inflate(R.layout.our_deals, llOurdeals, false);
                                llOurdeals.addView(parent);
                                final ImageView imageOne = (ImageView) parent.findViewById(R.id.deal_image_big_primary);
                                // The tag holds the category id as text.
                                imageOne.setTag(""+dealArrayList.get(i).getCategoryId());

                                // A final copy of the index lets the click listener read the right
                                // deal later; the listener's local Intent named i hides the loop
                                // variable.
                                final int finalI = i;
                                imageOne.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent i = new Intent(context, CategoryListingPush.class);
                                        Bundle b = new Bundle();
                                        b.putString("CatID", dealArrayList.get(finalI).getCategoryId());
                                        // Every deal tap sends "-3" as ID along with the category
                                        // id.
                                        b.putString("ID", "-3");
                                        i.putExtras(b);
                                        context.startActivity(i);
                                    }
                                });
                                String ImageURL = dealArrayList.get(i).getImage_path();
                                // The listener's overrides only call the superclass methods, so
                                // they add no behavior beyond the library's default.
                                imageLoader.displayImage(ImageURL, imageOne,options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        super.onLoadingStarted(imageUri, view);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                    }
                                });

                            }else {
                                // A last index other than 0 or 1 has no partner, so it gets the
                                // two-image row with only the primary image filled.
                                if(i == dealArrayList.size()-1){
                                    final int finalI = i;
                                    LayoutInflater inflater = context.getLayoutInflater();
                                    View parent = inflater.inflate(R.layout.our_deals_two_images, llOurdeals, false);
                                    llOurdeals.addView(parent);
                                    final ImageView imageOne = (ImageView) parent.findViewById(R.id.deal_image_small_primary);
                                    imageOne.setTag(""+dealArrayList.get(i).getCategoryId());
                                    imageOne.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(context, CategoryListingPush.class);
                                            Bundle b = new Bundle();
                                            b.putString("CatID", dealArrayList.get(finalI).getCategoryId());
                                            b.putString("ID", "-3");
                                            i.putExtras(b);
                                            context.startActivity(i);
                                        }
                                    });
                                    String ImageURL = dealArrayList.get(i).getImage_path();
                                    imageLoader.displayImage(ImageURL, imageOne,options, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                            super.onLoadingStarted(imageUri, view);
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            super.onLoadingFailed(imageUri, view, failReason);
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                        }
                                    });

                                    final ImageView imageTwo = (ImageView) parent.findViewById(R.id.deal_image_small_secondary);
                                    // GONE also removes the unused slot's space from the layout.
                                    imageTwo.setVisibility(View.GONE);

                                }else if(i+1 <= dealArrayList.size()-1){
                                    // This branch applies whenever i is below the last index,
                                    // pairing deal i with deal i+1.
                                    final int finalI1 = i;
                                    Log.d("i+1<=dealsize",""+i);
                                    LayoutInflater inflater = context.getLayoutInflater();
                                    View parent = inflater.inflate(R.layout.our_deals_two_images, llOurdeals, false);
                                    llOurdeals.addView(parent);
                                    final ImageView imageOne = (ImageView) parent.findViewById(R.id.deal_image_small_primary);
                                    imageOne.setTag(""+dealArrayList.get(i).getCategoryId());
                                    imageOne.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(context, CategoryListingPush.class);
                                            Bundle b = new Bundle();
                                            b.putString("CatID", dealArrayList.get(finalI1).getCategoryId());
                                            Log.d("Deal ID ", "" + dealArrayList.get(finalI1).getCategoryId());
                                            b.putString("ID", "-3");
                                            i.putExtras(b);
                                            context.startActivity(i);
                                        }
                                    });
                                    String ImageURL = dealArrayList.get(i).getImage_path();
                                    imageLoader.displayImage(ImageURL, imageOne,options, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                            super.onLoadingStarted(imageUri, view);
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            super.onLoadingFailed(imageUri, view, failReason);
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                        }
                                    });

                                    final ImageView imageTwo = (ImageView) parent.findViewById(R.id.deal_image_small_secondary);
                                    // The secondary image carries the next deal's category id and
                                    // image.
                                    imageTwo.setTag(""+dealArrayList.get(i+1).getCategoryId());
                                    imageTwo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent i = new Intent(context, CategoryListingPush.class);
                                            Bundle b = new Bundle();
                                            // The index is captured in finalI1, so finalI1+1 names
                                            // the paired deal even after i has moved on.
                                            b.putString("CatID", dealArrayList.get(finalI1+1).getCategoryId());
                                            b.putString("ID", "-3");
                                            Log.d("Deal ID ", "" + dealArrayList.get(finalI1+1).getCategoryId());
                                            i.putExtras(b);
                                            context.startActivity(i);
                                        }
                                    });
                                    ImageURL = dealArrayList.get(i+1).getImage_path();
                                    imageLoader.displayImage(ImageURL, imageTwo,options, new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                            super.onLoadingStarted(imageUri, view);
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                            super.onLoadingFailed(imageUri, view, failReason);
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                        }
                                    });
                                    // Skips the partner index; with the loop's own i++ the next
                                    // pass starts two entries later, e.g. from 2 to 4.
                                    i = i+1;

                                }


                            }
                        }




                    } catch (Exception e) {
                        // A failure while building views stops the loop, leaving the rows already
                        // added on screen.
                        e.printStackTrace();
                    }
                }

            }
        };



        // API 10 and below use execute(); newer versions use the thread pool, so the task runs
        // alongside other AsyncTasks instead of queuing on the serial default.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            downloadTask.execute();
        }
        else {
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
