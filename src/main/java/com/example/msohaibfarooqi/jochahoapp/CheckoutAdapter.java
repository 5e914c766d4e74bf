package com.example.msohaibfarooqi.jochahoapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Rows of the cart drawer, one a cart item, in the order of the list given. The screens' click
 * handlers index a fresh read of the stored cart by row position.
 */
public class CheckoutAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<CartItems> items;
    DisplayImageOptions options;
    ImageLoader imageLoader;

    public CheckoutAdapter(Activity context, ArrayList<CartItems> items) {
        this.context = context;
        this.items = items;
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * Replaces the rows with the given list, which callers read as the whole stored cart.
     */
    public void addItems(ArrayList<CartItems> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = context.getLayoutInflater().inflate(R.layout.custom_row, parent, false);
        CartItems item = items.get(position);
        ((TextView) convertView.findViewById(R.id.checkout_text)).setText(item.getProductName());
        ((TextView) convertView.findViewById(R.id.qty)).setText(item.getQuantity());
        // As on the checkout page: the unit price rounded up, e.g. "99.2" shows as "PKR 100".
        ((TextView) convertView.findViewById(R.id.prc)).setText("PKR " + new DecimalFormat("#,###").format(Math.ceil(Double.parseDouble(item.getPrice()))));
        ((TextView) convertView.findViewById(R.id.prodid)).setText(item.getProductID());
        imageLoader.displayImage(item.getImage(), (ImageView) convertView.findViewById(R.id.checkout_image), options);
        return convertView;
    }
}
