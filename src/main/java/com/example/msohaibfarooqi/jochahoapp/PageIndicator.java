package com.example.msohaibfarooqi.jochahoapp;

import android.support.v4.view.ViewPager;

/**
 * Contract for a pager indicator. Because it is an OnPageChangeListener, it receives the pager's
 * scroll and selection events directly, and it can pass them on to a second listener.
 */
public interface PageIndicator
        extends ViewPager.OnPageChangeListener
{
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     */
    public void setViewPager( ViewPager view );

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view
     * @param initialPosition
     */
    public void setViewPager( ViewPager view , int initialPosition );

    /**
     * <p>
     * Set the current page of both the ViewPager and indicator.
     * </p>
     *
     * @param item
     */
    public void setCurrentItem( int item );

    /**
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener
     */
    public void setOnPageChangeListener( ViewPager.OnPageChangeListener listener );

    /**
     * Notify the indicator that the fragment list has changed.
     */
    public void notifyDataSetChanged();
}
