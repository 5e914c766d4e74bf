/*
 * Full-screen image pager with a custom back-only action bar. The title comes from the "Name"
 * intent extra, the pages from ZoomFragmentAdapter, and the starting page from the "Position"
 * extra.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.ActionBar;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ZoomImageSlideShow extends FragmentActivity implements ZoomedImage.OnFragmentInteractionListener {
    private ViewPager mPager;
    private CirclePageIndicator mIndicator;
    private ActionBar actionBar;
    ImageView back,cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_slide_show);
        actionBar=getActionBar();
        actionBar.setCustomView(R.layout.actionback);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        mPager = (ViewPager) findViewById(R.id.zoom);
        mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        TextView Title=(TextView)findViewById(R.id.home);
        Title.setText(getIntent().getStringExtra("Name"));
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cart=(ImageView) findViewById(R.id.cart);
        // The cart icon in the shared action bar layout is hidden on this screen.
        cart.setVisibility(View.GONE);

        ZoomFragmentAdapter adapter = new ZoomFragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(adapter);
        mIndicator.setViewPager(mPager);
        // "Position" is passed as a string and parsed here. A missing or non-numeric value throws
        // and stops onCreate. The indicator and the pager are both set to the same start page so
        // the dots match the shown image.
        mIndicator.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("Position")));
        mPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra("Position")));
    }



    @Override
    public void onFragmentInteraction(Uri uri) {

    }

}
