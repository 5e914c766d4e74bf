/*
 * Downloads the products of each deal category and stores them in the local DataSource.
 * LoadDealProduct builds an AsyncTask whose doInBackground checks connectivity and calls the
 * deal-products service once for each Deal in catIdList. It filters and normalises each product
 * and inserts it under that category id; with no connection it only shows a toast. onPostExecute
 * runs on the UI thread afterwards, reads back the rows for the first category and logs them. The
 * data field is created in doInBackground and then read in onPostExecute.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GetOurDealProducts {

	/**
	 * Set on every run in doInBackground; onPostExecute reads it, which works because AsyncTask
	 * runs onPostExecute after doInBackground returns.
	 */
	DataSource data;
	Activity context;
	ArrayList<Deal> catIdList;
	public GetOurDealProducts(ArrayList<Deal> catidList,Activity actContext)
	{
		catIdList = catidList;
		context = actContext;
	}
	public void LoadDealProduct()
	{
 		AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>(){
    		
		
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... arg0) {
                data = new DataSource(context);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("Brand", "JC"));

                ServiceHandler web = new ServiceHandler();
                Connectivity conn = new Connectivity();

                // The device counts as online if either check succeeds.
                if(conn.isConnected(context.getApplicationContext()) || Shared.getInstance().haveNetworkConnection(context)) {

                    for (int i = 0; i < catIdList.size(); i++) {


                        // One request per category, with the category id added to the end of the
                        // URL and "Brand"="JC" sent each time.
                        String json = web.makeServiceCall(URLs.GetOurDealProd + catIdList.get(i).getCategoryId(), 1, params);


                        // One try covers the whole response. A null or malformed reply, or a
                        // missing key in any product, ends work on that category and keeps the
                        // products already inserted; the loop then goes on to the next category.
                        try {
                            JSONArray products = new JSONArray(json);
                            // Runs every time a response parses, so it repeats for each category,
                            // before that category's products are inserted.
                            data.deleteItems("-3");
                            for (int index = 0; index < products.length(); index++) {
                                JSONObject temp = products.getJSONObject(index);
                                // Skips products whose price is JSON null (getString gives "null"
                                // for it). A product with no price key at all throws and ends that
                                // category.
                                if (!(temp.getString("price").equals("null")) && !(temp.isNull("price"))) {

                                    String image;
                                    Log.d("IMAGE", temp.getString("s3_path"));
                                    // A non-blank s3_path is preferred: "img/a.jpg" is used as it
                                    // is, while "" or "   " falls back to base_image.
                                    if (!(temp.getString("s3_path").equals("")) && !(temp.isNull("s3_path")) && ! ((temp.getString("s3_path").trim().length()==0)) ) {
                                        image = temp.getString("s3_path");

                                    } else {
                                        image = temp.getString("base_image");

                                    }

                                    String mif = "-1";
                                    String months_percentage_3 = "-1";
                                    String months_percentage_6 = "-1";
                                    String months_percentage_12 = "-1";
                                    String months_percentage_18 = "-1";


                                    // A plan percentage counts only when its key exists and is not
                                    // JSON null; mif becomes "1" once any of the four is found.
                                    if(temp.has("months_percentage_3"))
                                    {
                                        if(!temp.getString("months_percentage_3").equals("null")  && !temp.isNull("months_percentage_3") )
                                        {
                                            mif = "1";
                                            months_percentage_3 = temp.getString("months_percentage_3");
                                            Log.d("months","3");

                                        }
                                    }

                                    if(temp.has("months_percentage_6"))
                                    {
                                        if(!temp.getString("months_percentage_6").equals("null")  && !temp.isNull("months_percentage_6") )
                                        {
                                            mif = "1";
                                            months_percentage_6 = temp.getString("months_percentage_6");
                                            Log.d("months","6");

                                        }
                                    }

                                    if(temp.has("months_percentage_12"))
                                    {
                                        if(!temp.getString("months_percentage_12").equals("null") && !temp.isNull("months_percentage_12") )
                                        {
                                            mif = "1";
                                            months_percentage_12 = temp.getString("months_percentage_12");
                                            Log.d("months","12");
                                        }
                                    }

                                    if(temp.has("months_percentage_18"))
                                    {
                                        if(!temp.getString("months_percentage_18").equals("null")  && !temp.isNull("months_percentage_18") )
                                        {
                                            mif = "1";
                                            months_percentage_18 = temp.getString("months_percentage_18");
                                            Log.d("months","18");
                                        }
                                    }

                                    // The plan percentages are passed in the order 18, 12, 6, 3.
                                    data.insertItemsTime(catIdList.get(i).getCategoryId(), temp.getString("productid"), temp.getString("product_name"), temp.getString("product_sku"), temp.getString("price"), temp.getString("specialprice"), image, temp.getString("updatetime"),mif,months_percentage_18,months_percentage_12,months_percentage_6,months_percentage_3);


                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
                else
                {
                    // Toasts must be shown from the UI thread
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context.getApplicationContext(), "Please check your network connection", Toast.LENGTH_LONG).show();
                        }
                    });
                }

				return null;
			}
			
	    	@Override
	    	protected void onPostExecute(Void result) {

	    		super.onPostExecute(result);


                try {
                    ArrayList<ItemsHelper> gridArray = new ArrayList<ItemsHelper>();
                    // Reads back only the first category, and the result is only logged. An empty
                    // catIdList makes get(0) throw, and the catch below absorbs it.
                    gridArray = data.getItems(catIdList.get(0).getCategoryId());

                    for(int i=0; i<gridArray.size(); i++)
                    {
                        Log.d("ParentItem",""+gridArray.get(i).getParentItem());
                        Log.d("ID",""+gridArray.get(i).getProduct_ID());
                    }


    	        } catch (Exception e) {
    				e.printStackTrace();
    			}  
                
	    		
	    	}
    };
    // executeOnExecutor exists only from API 11; on newer devices the thread pool lets this task
    // run alongside other AsyncTasks instead of waiting in the default serial queue.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
        async.execute();
    else
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}
}
