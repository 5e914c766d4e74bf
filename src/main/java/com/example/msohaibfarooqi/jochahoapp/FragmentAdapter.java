/*
 * Feeds the banner ViewPager from the list held in Shared. The page count is the list size, and
 * each page is a BannerFragment whose arguments carry the banner's image and ids, plus the
 * product's details for product banners.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentAdapter extends FragmentPagerAdapter {


	public FragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * FragmentPagerAdapter calls this only for positions that have no fragment in the
	 * FragmentManager yet. arg0 runs from 0 to getCount() - 1.
	 */
	@Override
	public Fragment getItem(int arg0) {
		Bundle bundle = new Bundle();
		Fragment fragment = new BannerFragment();
		bundle.putString("Image", Shared.getInstance().getBanner(arg0).getImage_URL());
		bundle.putString("CatID", Shared.getInstance().getBanner(arg0).getCategoryID());
		bundle.putString("ProdID", Shared.getInstance().getBanner(arg0).getProductID());
		// Any banner whose ProdID is not "0" must have item details attached. "Image" is
		// overwritten here with the product's own ImageURL, so a product banner shows the product
		// image rather than its banner image_url.
		if(!Shared.getInstance().getBanner(arg0).getProductID().equals("0")){
			bundle.putString("ID", Shared.getInstance().getBanner(arg0).getItemDetails().getProduct_ID());
			bundle.putString("Name", Shared.getInstance().getBanner(arg0).getItemDetails().getProduct_Name());
			bundle.putString("Sku", Shared.getInstance().getBanner(arg0).getItemDetails().getProduct_SKU());
			bundle.putString("Price", Shared.getInstance().getBanner(arg0).getItemDetails().getPriceImage());
			bundle.putString("Sprice", Shared.getInstance().getBanner(arg0).getItemDetails().getPriceSpecial());
			bundle.putString("Image", Shared.getInstance().getBanner(arg0).getItemDetails().getImage());
			bundle.putString("Mif", Shared.getInstance().getBanner(arg0).getItemDetails().getMif());
			bundle.putString("Months_percentage_3", Shared.getInstance().getBanner(arg0).getItemDetails().getMonths_percentage_3());
			bundle.putString("Months_percentage_6", Shared.getInstance().getBanner(arg0).getItemDetails().getMonths_percantage_6());
			bundle.putString("Months_percentage_12", Shared.getInstance().getBanner(arg0).getItemDetails().getMonths_percentage_12());
			bundle.putString("Months_percentage_18", Shared.getInstance().getBanner(arg0).getItemDetails().getMonths_percantage_18());
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// Read live from Shared, so it reflects the list DownloadBanners filled before setting
		// this adapter.
		return Shared.getInstance().getBannerSize();
	}

}
