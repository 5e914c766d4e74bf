/*
 * Fetches one product's details for ProductPage while a progress dialog that cannot be cancelled
 * is on screen. doInBackground posts to the product-info service with the id passed to execute(),
 * keeps the stock quantity and description in fields, and fills the Shared singleton with zoom
 * image URLs and the special-offer item. onPostExecute closes the dialog, attaches a
 * ProductImageAdapter to the pager and indicator, shows the description and passes the quantity to
 * delegate.processFinish. The delegate must be set before execute(); if it is not, that call
 * throws and the catch absorbs it.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetProductInfo extends AsyncTask<String,Void,Void>
{
	
	private ProductPage activity;
	private ViewPager mPager;
	private CirclePageIndicator indicator;
	private TextView desc;
	private ArrayList<String> ImageArray;
    private String ProductDescription;
    private ProgressDialog pDialog;
    /**
     * Starts as the caller's value and keeps it when the response never reaches the QTY parse.
     */
    private int quantity;
    private String ProductName;
    private String Parent;
    public AsyncResponseQuantity delegate = null;

	
	public GetProductInfo(ProductPage mainActivity ,TextView description,ViewPager pager,CirclePageIndicator indicator,String ProductName,String Parent,int quantLocal)
	{
		
		this.activity = mainActivity;
		this.desc = description;
		this.mPager = pager;
		this.indicator = indicator;
		ImageArray = new ArrayList<String>();
        quantity = quantLocal;
        this.ProductName = ProductName;
        this.Parent = Parent;

	}
	
	@Override
    protected void onPreExecute() {
        super.onPreExecute();
        pDialog = new ProgressDialog(activity,R.style.MyTheme);
        pDialog.setCancelable(false);
        pDialog.show();
		
    }

    @Override
    protected Void doInBackground(String... arg0) {


        List<NameValuePair> params = new ArrayList<NameValuePair>();        
        params.add(new BasicNameValuePair("Brand", "JC"));
        params.add(new BasicNameValuePair("Version", "2"));

        ServiceHandler web = new ServiceHandler();        
        String json = web.makeServiceCall(URLs.ProductInfoURL+arg0[0], 2,params);
        // With no response, ProductDescription stays null. onPostExecute still attaches the pager
        // adapter, but equals then throws, so the description and the delegate call are skipped.
        if (json == null)
            return null;

	try
	{
	
 		JSONArray product = new JSONArray(json);
 		JSONObject temp = product.getJSONObject(0);

        Log.d("QTY",temp.getString("QTY").toString());
        // The quantity arrives as a string and is parsed to an int.
        quantity = Integer.parseInt(temp.getString("QTY"));

		ProductDescription = temp.getString("ProdDesc");

        // Images from the previous product are cleared first, so the zoom list holds only this
        // product's images.
        Shared.getInstance().clearImages();
		String [] tempArray = temp.getString("Images").split(",");
        for(int i = 0; i < tempArray.length; i++)
        {
            tempArray[i]=tempArray[i].replaceAll("]","");
            tempArray[i]=tempArray[i].replaceAll("\\[","");
            tempArray[i]=tempArray[i].replaceAll("\\\\","");
            tempArray[i]=tempArray[i].replaceAll("\"","");
            if(!tempArray[i].equals(""))
            {
                Shared.getInstance().setImagesForZoom(tempArray[i]);
            }
        }

        // The special flag is set to true when specialOffer is "1" and to false otherwise,
        // including when the key is absent.
        if(temp.has("specialOffer"))
        {
            if(temp.getString("specialOffer").equals("1"))
            {
                Shared.getInstance().setSpecialItem(true);
                CartItems special = new CartItems();
                special.setProductID(temp.getString("specialOfferId"));
                special.setProductSku(temp.getString("specialOfferSku"));
                special.setPrice("0");
                special.setSPrice("0");
                special.setInstallment_plan("-1");
                JSONObject Item = temp.getJSONObject("specialProduct");
                special.setProductName(Item.getString("name"));
                special.setParent(Parent);
                special.setImage(URLs.SpecialProductBaseURL+Item.getString("small_image"));
                Shared.getInstance().SetSpecialItem(special);
                Log.d("HERE",Item.getString("name"));
            }
            else
            {
                Shared.getInstance().setSpecialItem(false);
            }
        }
        else
        {
            Shared.getInstance().setSpecialItem(false);
        }

	} catch (JSONException e) {
		e.printStackTrace();
	}		
	
		Log.d("RESPONSE" , json);
		
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (pDialog.isShowing())
            pDialog.dismiss();

        try{

            ProductImageAdapter adapter = new ProductImageAdapter(activity.getSupportFragmentManager());
            mPager.setAdapter(adapter);
            indicator.setViewPager(mPager);

            // The service sends "0" when there is no description, which is shown as "N/A"; any
            // other text is rendered as HTML.
            if(ProductDescription.equals("0"))
            {
                desc.setText("N/A");
            }
            else
            {
                desc.setText(Html.fromHtml(ProductDescription));
            }

            delegate.processFinish(quantity);
        }catch (Exception ignored){}

    }

	
}
