package com.example.msohaibfarooqi.jochahoapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * One home screen banner, built by FragmentAdapter. A tap on a banner with product details (a Mif
 * argument) opens that product; any other banner opens its category.
 */
public class BannerFragment extends Fragment {

    public BannerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        ImageView image = new ImageView(getActivity());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        imageLoader.displayImage(args.getString("Image"), image, options);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i;
                Bundle b = new Bundle();
                if (args.getString("Mif") == null) {
                    // -5: the listing fetches the category's products first (the strip may not hold them yet).
                    i = new Intent(getActivity(), CategoryListingPush.class);
                    b.putString("ID", "-5");
                    b.putString("CatID", args.getString("CatID"));
                } else {
                    i = new Intent(getActivity(), ProductPage.class);
                    b.putString("ProductID", args.getString("ID"));
                    b.putString("ProductName", args.getString("Name"));
                    b.putString("ProductSku", args.getString("Sku"));
                    b.putString("ProductPrice", args.getString("Price"));
                    b.putString("ProductSprice", args.getString("Sprice"));
                    b.putString("ProductImage", args.getString("Image"));
                    b.putString("ProductParent", args.getString("CatID"));
                    for (String key : new String[]{"Mif", "Months_percentage_3", "Months_percentage_6", "Months_percentage_12", "Months_percentage_18"})
                        b.putString(key, args.getString(key));
                }
                i.putExtras(b);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
        return image;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
