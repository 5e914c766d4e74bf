/*
 * Fetches one in-app notification and shows it only if its id differs from the last id stored in
 * SharedPreferences. The new id is saved at once. doInBackground fills model and item, and
 * onPostExecute then shows a full-screen popup with the notification image. The popup's apply
 * button reports the click through a separate task and opens either the product page or the
 * category listing. The remove button, or a touch outside the popup's centre area, dismisses it.
 * The context must be an Activity.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInAppNotification extends AsyncTask<Void, Void, Void> {

	/**
	 * Reset to false at the start of each background run and set true only after a notification
	 * with a new id has been fully parsed.
	 */
	private Boolean showDialog;
	public boolean jsonNull = false;
	private Context context;
	DisplayImageOptions options;
	ImageLoader imageLoader;
	PopupWindow popupWindow;
	/**
	 * model and item are filled on the background thread and read later by the apply click
	 * handler, so they live as fields rather than locals.
	 */
	private InAppNotificationModel model;
	/**
	 * The SharedPreferences file, and the key inside it, that hold the id of the last notification
	 * shown.
	 */
	public final static String FILE_NAME = "InAppFile";
	public final static String PREFS_NAME = "InAppID";
	ItemsHelper item;

	/**
	 * The options cache images in memory and on disk and honour EXIF orientation. They decode as
	 * RGB_565, 2 bytes per pixel instead of 4 for ARGB_8888, and fade each image in over 1000 ms.
	 */
	public DownloadInAppNotification(Context _context){
		context = _context;
		// Create global configuration and initialize ImageLoader with this configuration
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(1000))
		.build();
		// The singleton loader is initialised here with a default configuration from this context,
		// before ShowNotification calls displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	protected Void doInBackground(Void... params) {

		ServiceHandler sh = new ServiceHandler();
		List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
		urlParams.add(new BasicNameValuePair("brand_name", "JC"));
		showDialog = false;
		model = new InAppNotificationModel();
		item = new ItemsHelper();
		String result = sh.makeServiceCall(URLs.InAppNotification, 1, urlParams);

		SharedPreferences settings = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		try
		{
			if(result != null)
			{
				JSONObject Response = new JSONObject(result);
				String status = Response.getString("status");
				// Any other status leaves both showDialog and jsonNull false, so nothing is shown
				// and no toast appears.
				if(status.equals("success"))
				{
					JSONObject res = Response.getJSONObject("response");
					// A missing stored id reads as the empty string, so the first notification
					// received counts as new. The same id arriving twice in a row is skipped.
					if(!res.getString("id").equals(settings.getString(PREFS_NAME, "")))
					{
						// The id is saved before the remaining fields are read. A JSONException
						// below still marks this notification as seen, while showDialog stays
						// false.
						SharedPreferences.Editor editor = settings.edit();
						editor.putString(PREFS_NAME, res.getString("id"));
						editor.commit();

						model.setProductID(res.getInt("prod_id"));
						model.setCategoryID(res.getInt("cat_id"));
						model.setBrand_id(res.getInt("brand_id"));
						model.setId(res.getString("id"));
						model.setImageURL(URLs.S3BASEPATH+res.getString("url"));
						model.setMessage(res.getString("message"));
						model.setTitle(res.getString("title"));

						// prod_detail is read only for product notifications, so a category-only
						// notification leaves item empty.
						if(model.getProductID() != 0){
							JSONObject prodData = Response.getJSONObject("prod_detail");								
							item.setProduct_Name(prodData.getString("Name"));
							item.setImage(prodData.getString("ImageURL"));
							item.setPriceSpecial(prodData.getString("SpecialPrice"));						
							item.setPriceImage(prodData.getString("Price"));
							item.setProduct_SKU(prodData.getString("SKU"));

							// The months values follow the same rule as the banner code. Each
							// starts at "-1" and is replaced when its key is present and not JSON
							// null, and any replacement sets _mif to "1". For example, having only
							// months_percentage_12 gives mif "1" and 12 → its value.
							String _mif = "-1"; 
							
							String months_per_3 = "-1";
							String months_per_6 = "-1";
							String months_per_12 = "-1";
							String months_per_18 = "-1";
							
							if(prodData.has("months_percentage_3") && !prodData.getString("months_percentage_3").equals("null") && !prodData.isNull("months_percentage_3")){
								_mif="1"; 
								months_per_3 = prodData.getString("months_percentage_3");
								Log.d("months","3");
							}
							if(prodData.has("months_percentage_6") && !prodData.getString("months_percentage_6").equals("null") && !prodData.isNull("months_percentage_6")){
								_mif="1";
								months_per_6 = prodData.getString("months_percentage_6");
								Log.d("months","6");

							}
							if(prodData.has("months_percentage_12") && !prodData.getString("months_percentage_12").equals("null") && !prodData.isNull("months_percentage_12")){
								_mif="1";
								months_per_12 = prodData.getString("months_percentage_12");
								Log.d("months","12");

							}
							if(prodData.has("months_percentage_18") && !prodData.getString("months_percentage_18").equals("null") && !prodData.isNull("months_percentage_18")){
								_mif="1";
								months_per_18 = prodData.getString("months_percentage_18");
								Log.d("months","18");

							}
							item.setMif(_mif);
							item.setMonths_percentage_3(months_per_3);
							item.setMonths_percantage_6(months_per_6);
							item.setMonths_percentage_12(months_per_12);
							item.setMonths_percantage_18(months_per_18);
							

						}	    			
						showDialog = true;
					}
				}
			}
			else
			{
				// A null response is the only case that leads to the network toast in
				// onPostExecute.
				jsonNull = true;
			}
			
		}catch(JSONException e){
			// JSON errors are only printed. jsonNull stays false, so no toast appears either.
			e.printStackTrace();
		}		
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		if(!jsonNull)
		{
			super.onPostExecute(result);	
			if(showDialog){
				ShowNotification(model.getTitle(), model.getMessage(), model.getImageURL()); 
			}
		}
		else
		{
			Toast.makeText(context.getApplicationContext(), "Please check your network connection", Toast.LENGTH_LONG).show();
		}
	}

	public void ShowNotification(String title, String message, String imageresource){

		// Both casts require the task's context to be an Activity, because the popup is inflated
		// and shown from its window.
		Context mContext = ((Activity)this.context).getBaseContext(); 
		final Activity activity = ((Activity)this.context); 
		LayoutInflater layoutInflater = (LayoutInflater)mContext 
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View popupView = layoutInflater.inflate(R.layout.custom_dialog_img, null);  

		// The popup fills the whole screen. mainBg covers that area, and bgCenter is the inner
		// region where touches do not dismiss.
		popupWindow = new PopupWindow(
				popupView, 
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);

		final View clickable = popupView.findViewById(R.id.bgCenter);
		final View dark = popupView.findViewById(R.id.mainBg);
		final LinearLayout apply = (LinearLayout) popupView.findViewById(R.id.apply);
		LinearLayout remove = (LinearLayout) popupView.findViewById(R.id.remove);

		ImageView img = (ImageView) popupView.findViewById(R.id.image);
		// The listener overrides only call their super versions, so loading success or failure
		// changes nothing beyond the library's default handling.
		imageLoader.displayImage(imageresource, img, options, new SimpleImageLoadingListener() {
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
		
		// Dismisses the popup and reports the click for the model's id, then navigates. The
		// product id is checked first, so a notification with both ids opens the product page.
		// When both ids are zero, only the tracking call happens.
		apply.setOnClickListener(new View.OnClickListener(){  
					@Override  
					public void onClick(View v) {  
						popupWindow.dismiss(); 
						TrackInAppNotification(model.getId());
						if(model.getProductID() != 0){
							Intent i = new Intent(context, ProductPage.class);
							Bundle bun = new Bundle();
							bun.putString("ProductID", String.valueOf(model.getProductID()));
							bun.putString("ProductName", item.getProduct_Name());
							bun.putString("ProductSku", item.getProduct_SKU());
							bun.putString("ProductPrice", item.getPriceImage());
							bun.putString("ProductSprice", item.getPriceSpecial());
							bun.putString("ProductImage", item.getImage());
							bun.putString("Mif", item.getMif());
							bun.putString("Months_percentage_3", item.getMonths_percentage_3());
							bun.putString("Months_percentage_6", item.getMonths_percantage_6());
							bun.putString("Months_percentage_12", item.getMonths_percentage_12());
							bun.putString("Months_percentage_18", item.getMonths_percantage_18());
							bun.putString("ProductParent", "23");
							i.putExtras(bun);
							context.startActivity(i);

						}
						else if(model.getCategoryID() != 0){
							Intent i = new Intent(context, CategoryListingPush.class);
							Bundle bun = new Bundle();
							bun.putString("ID", String.valueOf(model.getCategoryID()));
							i.putExtras(bun);
							context.startActivity(i);
						}
					}});
		remove.setOnClickListener(new View.OnClickListener(){  
					@Override  
					public void onClick(View v) {  
						popupWindow.dismiss();
					}});
		// A touch dismisses the popup if X is left of bgCenter's left edge or right of its right
		// edge, or Y is above its top or below its bottom. For example, with bgCenter spanning x
		// 100 to 600, a touch at x 50 dismisses, while one at x 300 inside the vertical range does
		// not. Returning false leaves the event unconsumed.
		dark.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if( (event.getX() < clickable.getLeft()) || (event.getX() > clickable.getRight()) ) {
					popupWindow.dismiss();  
				} else if( (event.getY() < clickable.getTop()) || (event.getY() > clickable.getBottom()) ) {
					popupWindow.dismiss();
				}
				return false;
			}           
		});

		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);  
		popupWindow.setOutsideTouchable(false);
	}
	
	
/**
 * A fire-and-forget click report. A separate task posts type "2", the notification id and the
 * device's Android id, and the response is ignored.
 */
public void TrackInAppNotification(final String notificationid){
		
		AsyncTask<Void, Void, Void> sendtracker = new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				ServiceHandler sh = new ServiceHandler();
				List<NameValuePair> urlParams = new ArrayList<NameValuePair>(); 
				urlParams.add(new BasicNameValuePair("notification_type", "2"));
				urlParams.add(new BasicNameValuePair("notification_id", notificationid));
				urlParams.add(new BasicNameValuePair("android_id", new PhoneInfo(context).getAndroidID()));
				sh.makeServiceCall(URLs.TrackNotificationClicks, 1, urlParams);
				return null;
			}
			
		};
		// Before API 11, executeOnExecutor is unavailable and execute() runs tasks in parallel.
		// From API 11, execute() is serial, so the thread pool is used to avoid waiting behind
		// other AsyncTasks.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
			sendtracker.execute();

		else
			sendtracker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

}
