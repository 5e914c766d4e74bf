package com.example.msohaibfarooqi.jochahoapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages over the image URLs that the Shared singleton holds when the adapter is made. Another
 * product page refills Shared later, so the pager keeps its own copy.
 */
public class ProductImageAdapter extends FragmentPagerAdapter {

    private String Name;
    private ArrayList<String> ImageArray;
    private int size;

    public ProductImageAdapter( FragmentManager fm)
    {
        super( fm );
        ImageArray = new ArrayList<String>();
        for (int i = 0; i < Shared.getInstance().getImageSize(); i++)
            ImageArray.add(Shared.getInstance().getImagesForZoom(i));
    }

    @Override
    public Fragment getItem( int position )
    {
        Fragment fragment = new ProductImageFragment();

        final Bundle args = new Bundle();
        args.putString("URL",ImageArray.get(position));
        // The position is passed as a string, so page 2 becomes "2".
        args.putString("Position", ""+position);

        fragment.setArguments( args );

        return fragment;
    }

    @Override
    public int getCount()
    {

        return ImageArray.size();
    }
}
