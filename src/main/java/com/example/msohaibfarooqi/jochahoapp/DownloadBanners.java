/*
 * Downloads the banner list on a background thread and rebuilds the shared banner list held by
 * Shared. Each response entry with a nonzero category or product id becomes a BannerModel. The
 * model gets its matching product record from prod_detail attached, then it is added in response
 * order. On the main thread, a successful run installs a FragmentAdapter, which reads those
 * banners back through Shared, and binds the page indicator to the pager. When there is no
 * connection or no response, the task shows a toast instead.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DownloadBanners extends AsyncTask<Void, Void, Void> {

	/**
	 * Used for its application context in the connectivity checks and the toast, and cast to
	 * FirstScreen in onPostExecute to get its support fragment manager.
	 */
	Activity activity;
	/**
	 * Set true when there is no connection or the service returns null, and read by onPostExecute
	 * to choose between setting up the pager and showing a toast. A JSONException leaves it false.
	 */
	public boolean jsonNull = false;
	ViewPager mPager;
	CirclePageIndicator mIndicator;
	public DownloadBanners(Activity act,ViewPager mpager,CirclePageIndicator indicator)
	{
		activity = act;
		mPager = mpager;
		mIndicator = indicator;
	}
	@Override
	protected Void doInBackground(Void... params) {


		ServiceHandler sh = new ServiceHandler();
		List<NameValuePair> urlParams = new ArrayList<NameValuePair>(); 
		urlParams.add(new BasicNameValuePair("brand_name", "JC")); 

		Connectivity _cn = new Connectivity();
		// Either check passing is enough to attempt the call.
		if(_cn.isConnected(activity.getApplicationContext()) || Shared.getInstance().haveNetworkConnection(activity.getApplicationContext()))
		{
			String jsonStr = sh.makeServiceCall(URLs.Banners, 1, urlParams);
			if (jsonStr != null) {
				Log.d("JSONARRAY", jsonStr);
				// The list is emptied only after a non-null response, so a failed call keeps the
				// previous banners. Clearing it before parsing keeps repeated runs from
				// duplicating entries.
				Shared.getInstance().ClearBanners();
				try {
					BannerModel _model;
					JSONObject jsonObj = new JSONObject(jsonStr);


					JSONArray result = jsonObj.getJSONArray("response");
					// prod_detail holds the product records that banners refer to by ProductId. If
					// the key is missing, a JSONException is thrown and no banners are added.
					JSONArray prodArray = jsonObj.getJSONArray("prod_detail");
					for(int i =0; i<result.length();i++)
					{
						JSONObject arrayItem = result.getJSONObject(i);


						_model = new BannerModel();
						// An entry with a nonzero cat_id takes this branch even if it also has a
						// prod_id, and this branch copies no months fields. An entry whose ids are
						// both zero is skipped.
						if(arrayItem.getInt("cat_id")!=0)
						{
							_model.setCategoryID(""+arrayItem.getInt("cat_id"));
							_model.setProductID(""+arrayItem.getInt("prod_id"));
							_model.setImage_URL(URLs.S3BASEPATH+arrayItem.getString("image_url"));
							_model.setPosition(""+arrayItem.getInt("position"));

							if(Integer.parseInt(_model.getProductID()) !=0)
							{
								for(int j=0; j<prodArray.length();j++)
								{
									JSONObject _inProdObj = prodArray.getJSONObject(j);
									// The int prod_id was stored as a string, so the match is
									// textual. For example, prod_id 57 becomes "57" and matches a
									// record whose ProductId is "57". The loop stops at the first
									// match.
									if(_inProdObj.getString("ProductId").equals(_model.getProductID()))
									{
										ItemsHelper _items = new ItemsHelper();
										_items.setProduct_ID(_inProdObj.getString("ProductId"));
										_items.setProduct_Name(_inProdObj.getString("Name"));
										_items.setImage(_inProdObj.getString("ImageURL"));
										_items.setPriceSpecial(_inProdObj.getString("SpecialPrice"));
										_items.setProduct_SKU(_inProdObj.getString("SKU"));
										_items.setPriceImage(_inProdObj.getString("Price"));
										_model.setItemDetails(_items);
										break;
									}
								}
							}
							Shared.getInstance().addBanner(_model);
						}
						else if(arrayItem.getInt("prod_id")!=0)
						{
							_model.setCategoryID("0");
							_model.setProductID(""+arrayItem.getInt("prod_id"));
							_model.setImage_URL(URLs.S3BASEPATH+arrayItem.getString("image_url"));
							_model.setPosition(""+arrayItem.getInt("position"));

							if(Integer.parseInt(_model.getProductID()) !=0)
							{
								for(int j=0; j<prodArray.length();j++)
								{
									JSONObject _inProdObj = prodArray.getJSONObject(j);
									if(_inProdObj.getString("ProductId").equals(_model.getProductID()))
									{
										ItemsHelper _items = new ItemsHelper();
										_items.setProduct_ID(_inProdObj.getString("ProductId"));
										_items.setProduct_Name(_inProdObj.getString("Name"));
										_items.setImage(_inProdObj.getString("ImageURL"));
										_items.setPriceSpecial(_inProdObj.getString("SpecialPrice"));
										_items.setProduct_SKU(_inProdObj.getString("SKU"));
										_items.setPriceImage(_inProdObj.getString("Price"));
										// _mif and every months value start at "-1". Each months
										// key that exists and is not JSON null overwrites its
										// value and sets _mif to "1". For example, if only
										// months_percentage_6 is "5", the result is mif "1", 6 →
										// "5", and 3, 12 and 18 stay "-1".
										String _mif = "-1"; 
										
										String months_per_3 = "-1";
										String months_per_6 = "-1";
										String months_per_12 = "-1";
										String months_per_18 = "-1";
										
										if(_inProdObj.has("months_percentage_3") && !_inProdObj.getString("months_percentage_3").equals("null") && !_inProdObj.isNull("months_percentage_3")){
											_mif="1"; 
											months_per_3 = _inProdObj.getString("months_percentage_3");
											Log.d("months","3");
										}
										if(_inProdObj.has("months_percentage_6") && !_inProdObj.getString("months_percentage_6").equals("null") && !_inProdObj.isNull("months_percentage_6")){
											_mif="1";
											months_per_6 = _inProdObj.getString("months_percentage_6");
											Log.d("months","6");

										}
										if(_inProdObj.has("months_percentage_12") && !_inProdObj.getString("months_percentage_12").equals("null") && !_inProdObj.isNull("months_percentage_12")){
											_mif="1";
											months_per_12 = _inProdObj.getString("months_percentage_12");
											Log.d("months","12");

										}
										if(_inProdObj.has("months_percentage_18") && !_inProdObj.getString("months_percentage_18").equals("null") && !_inProdObj.isNull("months_percentage_18")){
											_mif="1";
											months_per_18 = _inProdObj.getString("months_percentage_18");
											Log.d("months","18");

										}
										_items.setMif(_mif);
										_items.setMonths_percentage_3(months_per_3);
										_items.setMonths_percantage_6(months_per_6);
										_items.setMonths_percentage_12(months_per_12);
										_items.setMonths_percantage_18(months_per_18);
										_model.setItemDetails(_items);
										break;
									}
								}
							}
							Shared.getInstance().addBanner(_model);
						}
					}

				}
				catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else
			{
				jsonNull = true;
			}
		}
		else
		{
			jsonNull = true;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{

		super.onPostExecute(result);	
		if(!jsonNull)
		{
			// The cast requires the activity to be a FirstScreen. The adapter reads banners from
			// Shared, so it is created here, after doInBackground has filled the list.
			FragmentAdapter mAdapter = new FragmentAdapter(((FirstScreen)activity).getSupportFragmentManager());
			mPager.setAdapter(mAdapter);
			mIndicator.setViewPager(mPager);
		}
		else
		{
			Toast.makeText(activity.getApplicationContext(), "Please check your network connection", Toast.LENGTH_LONG).show();
		}
	}

}
