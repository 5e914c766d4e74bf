/*
 * Feeds the zoom pager one ZoomedImage fragment per image. Both the page count and each page's
 * image come from the Shared singleton, so those images must be set there before the pager is
 * shown.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ZoomFragmentAdapter extends FragmentPagerAdapter {
    private int size;
    private String imagearray;
    public ZoomFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment frag = null;
        frag = new ZoomedImage();
        Bundle args = new Bundle();
        // The fragment reads its image from the "Image" argument.
        args.putString("Image", Shared.getInstance().getImagesForZoom(position));
        frag.setArguments(args);
        return frag;
    }
    @Override
    public int getCount() {
        return Shared.getInstance().getImageSize();
    }
}
