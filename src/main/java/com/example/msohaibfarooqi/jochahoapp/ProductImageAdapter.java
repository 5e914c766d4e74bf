package com.example.msohaibfarooqi.jochahoapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over the image URLs held in the Shared singleton. Page count and page contents reflect
 * whatever Shared holds at the moment the pager asks.
 */
public class ProductImageAdapter extends FragmentPagerAdapter {

    private String Name;
    private ArrayList<String> ImageArray;
    private int size;

    public ProductImageAdapter( FragmentManager fm)
    {
        super( fm );
    }

    @Override
    public Fragment getItem( int position )
    {
        Fragment fragment = new ProductImageFragment();

        final Bundle args = new Bundle();
        args.putString("URL",Shared.getInstance().getImagesForZoom(position));
        // The position is passed as a string, so page 2 becomes "2".
        args.putString("Position", ""+position);

        fragment.setArguments( args );

        return fragment;
    }

    @Override
    public int getCount()
    {

        return Shared.getInstance().getImageSize();
    }
}
