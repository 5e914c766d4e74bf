package com.example.msohaibfarooqi.jochahoapp;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager for a horizontal RecyclerView inside a ScrollView: unless its height is
 * exact, the RecyclerView is as tall as its tallest row.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // Otherwise the RecyclerView measures itself and onMeasure below is overruled.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int height = 0;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < state.getItemCount(); i++) {
            View row = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) row.getLayoutParams();
            row.measure(unspecified, unspecified);
            height = Math.max(height, row.getMeasuredHeight() + p.topMargin + p.bottomMargin);
            recycler.recycleView(row);
        }
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY)
            height = View.MeasureSpec.getSize(heightSpec);
        else
            height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), height);
    }
}
