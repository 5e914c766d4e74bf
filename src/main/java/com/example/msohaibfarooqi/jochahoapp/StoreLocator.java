/*
 * Shows a map with a spinner of store names. Choosing a store clears the map, places a titled
 * marker at the store's coordinates and zooms the camera to it. Names, latitudes and longitudes
 * come from three parallel string-array resources, indexed by the spinner position. The map is
 * obtained once in onCreate with a starting marker at 32.58, 74.08 titled Select Store, and the
 * back arrow finishes the activity.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class StoreLocator extends FragmentActivity {

	ActionBar actionBar;
	Spinner search;
	private GoogleMap mMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_locator);
		actionBar = getActionBar();
		actionBar.setCustomView(R.layout.actionback);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setHomeButtonEnabled(true);
		 TextView home = (TextView) findViewById(R.id.home);
	        home.setText("Store Locator");
	        ImageView cart=(ImageView)findViewById(R.id.cart);
	     	cart.setVisibility(View.GONE);
	     	ImageView back=(ImageView)findViewById(R.id.back);
	     	back.setOnClickListener(new View.OnClickListener() {
	     		
	     		@Override
	     		public void onClick(View v) {
	     			finish();
	     		}
	     	});
	search=(Spinner)findViewById(R.id.store);
	setUpMapIfNeeded(32.58,74.08,"Select Store");
	// The spinner uses the same layout for its closed view and its drop-down rows.
	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.spinneritem,getResources().getStringArray(R.array.name));
	adapter.setDropDownViewResource(R.layout.spinneritem);
	search.setAdapter(adapter);
	
	search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 leaves the map unchanged. The lat and lon arrays are read at the same
			// position as the name array, so they need a value at every index it has.
			if(position!=0){
		String[] latArray=StoreLocator.this.getResources().getStringArray(R.array.lat);
		String[] lonArray=StoreLocator.this.getResources().getStringArray(R.array.lon);	
		// Any failure, such as a coordinate that does not parse as a double or an index missing
		// from the lat or lon array, is caught and printed. The map may then stay as it was or be
		// left partly updated.
		try{

          mMap.clear();
          
          mMap.addMarker(new MarkerOptions()
          .position(new LatLng(Double.parseDouble(latArray[position]), Double.parseDouble(lonArray[position])))  
          .title(search.getSelectedItem().toString())).showInfoWindow();
          // Zoom level 12 frames the chosen point; for example, position 2 reads latArray[2] and
          // lonArray[2].
          mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latArray[position]),Double.parseDouble(lonArray[position])), 12.0f) );
        } catch (Exception e1) {
          e1.printStackTrace();
        }
			}
			}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	});
	
 

}
	
	 @Override
	    protected void onResume() {
	        super.onResume();

	    }
	    private void setUpMapIfNeeded(double latitude,double longitude,String title) {

	        // Do a null check to confirm that we have not already instantiated the map.
	        if (mMap == null) {
	    
	            // getMap can return null, in which case no marker is placed and mMap stays null.
	            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
	                    .getMap();
	     
	            // Check if we were successful in obtaining the map.
	            if (mMap != null) {
	                setUpMap(latitude,longitude,title);
	            }
	        }
	    }


		private void setUpMap(double latitude,double longitude,String title) {
		    mMap.addMarker(new MarkerOptions()
		    .position(new LatLng(latitude,longitude))  
		    .title(title)).showInfoWindow();
		}
	
}
