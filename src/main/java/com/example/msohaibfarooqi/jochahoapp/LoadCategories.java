/*
 * Loads the category list from the web service on a background thread. Then, on the UI thread, it
 * fills the category ribbon with a CatAdapter and shows the products of the first category. Those
 * products come from DataSource when any are stored, with repeated objects removed and the list
 * cut to 15. When none are stored and the device is connected, it starts a getOurCatagoryProducts
 * task for that category instead. catArrayList and data are fields written in doInBackground and
 * read in onPostExecute, which AsyncTask runs afterwards.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoadCategories {
	Activity context;
	RecyclerView rCat,rCatPrd;
	ProgressBar pBar;
	/**
	 * Not cleared before a download, so each OurCategories call adds to what earlier calls parsed.
	 */
	ArrayList<Category> catArrayList = new ArrayList<Category>();
	DataSource data;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public LoadCategories(Activity ctx, RecyclerView recyclerCatRibbon, RecyclerView recyclerCatPrd, ProgressBar scrollCatProg){
		this.context = ctx;
		this.rCat = recyclerCatRibbon;
		this.rCatPrd = recyclerCatPrd;
		this.pBar = scrollCatProg;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public void OurCategories() {
		AsyncTask<Void, Void, Void> downloadTask = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				data = new DataSource(context);

				List<NameValuePair> nameValuePairsALL = new ArrayList<NameValuePair>();
				ServiceHandler webCall = new ServiceHandler();
				// The response is expected to be a JSON array of objects with category_name,
				// categoryId, image_path and id.
				String allItems = webCall.makeServiceCall(URLs.GetOurCategories, 2, nameValuePairsALL);

				try {
					JSONArray catArray = new JSONArray(allItems);
					for (int k = 0; k < catArray.length(); k++) {
						Category catObj = new Category();
						JSONObject obj = catArray.getJSONObject(k);
						catObj.setCatName(obj.getString("category_name"));
						catObj.setCatId(obj.getString("categoryId"));
						catObj.setCatImage(obj.getString("image_path"));
						catObj.setId(obj.getString("id"));
						catArrayList.add(catObj);
					}
				} catch (Exception e) {
					// A parse error stops the loop; categories added before the error stay in the
					// list.
					e.printStackTrace();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				try {
					// A failed or empty download leaves no category to show, nor products for one.
					if (catArrayList.isEmpty()) {
						Toast.makeText(context.getApplicationContext(), "Please check your network connection", Toast.LENGTH_LONG).show();
						return;
					}
					CatAdapter catAdapter = new CatAdapter(catArrayList , context,rCatPrd, "CategoryProducts", pBar);
					rCat.setAdapter(catAdapter);
					ArrayList<ItemsHelper> catPrdArrayList = new ArrayList<ItemsHelper>();
					// At start, only the products of the first category are shown.
					catPrdArrayList = data.getItems(catArrayList.get(0).getCatId());
					if (!catPrdArrayList.isEmpty()) // if already have data than show data to ui, other wise fetch data from server
					{

						// ItemsHelper does not override equals or hashCode, so only the same
						// object listed twice is dropped. The stored order is kept.
						LinkedHashSet h = new LinkedHashSet(catPrdArrayList);
						catPrdArrayList.clear();
						catPrdArrayList.addAll(h);

						ArrayList<ItemsHelper> catPrdArrayList15 = new ArrayList<ItemsHelper>();
						int k = 0;
						// Copies at most the first 15 products: with 40 stored, items 0 to 14 are
						// shown.
						for (int i = 0; i < catPrdArrayList.size(); i++) {
							if (k < 15) {
								catPrdArrayList15.add(catPrdArrayList.get(i));
								k++;
							}
						}
						HorizontalListAdapter onsaleItemAdapter = new HorizontalListAdapter(catPrdArrayList15, context, "CategoryProducts");
						rCatPrd.setAdapter(onsaleItemAdapter);
					} else {
						if (!Connectivity.isConnected(context))
							Toast.makeText(context.getApplicationContext(), "Please check your network connection", Toast.LENGTH_LONG).show();
						else {
							new getOurCatagoryProducts(context, false, rCatPrd, pBar).
									execute(catArrayList.get(0).getCatId());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// Before Honeycomb, execute() already runs tasks in parallel. On later versions execute()
		// runs tasks one at a time, so the thread pool lets this download run alongside other
		// tasks.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			downloadTask.execute();
		} else {
			downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

}
