/*
 * Fills product grid cells from a list of ItemsHelper. getView reuses recycled cells through a
 * ViewHolder kept in each view's tag, loads the image asynchronously with Universal Image Loader,
 * and sets the name and price. A non-zero special price adds a struck-through grey original price,
 * the red special price, a rounded discount label and a ribbon; otherwise those are reset.
 * formatPrice turns a numeric string into a currency label with thousands separators.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private ArrayList<ItemsHelper> data;
    private Activity context;

    public GridViewAdapter(ArrayList<ItemsHelper> items , Activity con)
    {
        data = items;
        context = con;
        // Images are cached in memory and on disk and rotated by their EXIF orientation. RGB_565
        // takes 2 bytes per pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }


    @Override
    public int getCount() {
        // The grid shows one cell for each list entry.
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    public static class ViewHolder {
        public TextView txtViewTitle;
        public ImageView imgViewProduct;
        public TextView txtViewSubTitle;
        public TextView specialPrice;
        public TextView Sale;
        public ImageView ribbon;

    }

    DisplayImageOptions options;
    ImageLoader imageLoader;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Any exception, such as a price that is not a number, leaves the cell partly bound and is
        // ignored, so the cell is still returned.
        try
        {

        LayoutInflater inflator = context.getLayoutInflater();

        ViewHolder view;
        // A new cell is inflated and its child views looked up once; a recycled cell gets them
        // back from its tag.
        if (convertView == null)
        {
            view = new ViewHolder();
            convertView = inflator.inflate(R.layout.grid_cell_nouman, null);
            view.txtViewTitle = (TextView) convertView.findViewById(R.id.textView1);
            view.imgViewProduct = (ImageView) convertView.findViewById(R.id.imageView1);
            view.txtViewSubTitle = (TextView) convertView.findViewById(R.id.tPrice);
            view.specialPrice = (TextView) convertView.findViewById(R.id.sp);
            view.Sale = (TextView) convertView.findViewById(R.id.sale);
            view.ribbon = (ImageView) convertView.findViewById(R.id.ribbon);
            convertView.setTag( view );
        }
        else
        {
            view = (ViewHolder) convertView.getTag();
        }

        String image = (data.get(position).getImage().replaceAll("\\\\", "")).replaceAll("\"","");

        imageLoader.displayImage(image, view.imgViewProduct, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View arg1, FailReason arg2) {
                super.onLoadingFailed(imageUri, arg1, arg2);
            }

            @Override
            public void onLoadingComplete(String imageUri, View arg1, Bitmap arg2) {
                super.onLoadingComplete(imageUri, arg1, arg2);
            }
        });

        String price = data.get(position).getPriceImage();

        String sprice = data.get(position).getPriceSpecial();

        //PKR 100,000
        if(!(sprice).equals("0"))
        {
            view.txtViewSubTitle.setText(formatPrice(price,"PKR"));
            view.txtViewSubTitle.setTextColor(Color.GRAY);
            view.txtViewSubTitle.setPaintFlags(view.txtViewSubTitle.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            view.specialPrice.setText(formatPrice(sprice,"PKR"));
            view.specialPrice.setTextColor(Color.RED);


            // p is the fraction saved. For price 2000 and special 1500, p is 0.25, per is 25.0 and
            // num[1] is "0", so floor gives "-25%".
            double p = ((Double.parseDouble(price) - Double.parseDouble(sprice))/Double.parseDouble(price));

            double per = p*100;
            String[] num = String.valueOf(per).split("\\.");

            // The first decimal digit decides the rounding: 12.5 shows 13 and 12.4 shows 12. The
            // label is cleared when per has no decimal point, as with NaN or Infinity when price is 0.
            if(num.length>1) {
                if (Double.parseDouble(""+num[1].charAt(0)) >= 5) {
                    view.Sale.setText("-"+String.valueOf((int) Math.ceil(p * 100)) + "%");
                } else {
                    view.Sale.setText("-"+String.valueOf((int) Math.floor(p * 100)) + "%");
                }
            }
            else
                view.Sale.setText("");
            view.ribbon.setVisibility(View.VISIBLE);

        }
        else
        {
            view.txtViewSubTitle.setText(formatPrice(price,"PKR"));
            // Resets the colour and the strike-through that a recycled sale cell left.
            view.txtViewSubTitle.setTextColor(Color.BLACK);
            view.txtViewSubTitle.setPaintFlags(view.txtViewSubTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            view.specialPrice.setText("");

            view.ribbon.setVisibility(View.GONE);
            view.Sale.setText("");
        }


        view.txtViewTitle.setText(data.get(position).getProduct_Name());

        }catch (Exception ignored){}



        return convertView;
    }

    /**
     * Reads the value as a double and formats it with thousands grouping and no decimals, using
     * DecimalFormat's default half-even rounding, so "1234.5" gives "PKR 1,234". A value that is
     * not a number throws NumberFormatException, which getView's catch absorbs.
     */
    public String formatPrice(String value,String currency)
    {
        //PKR 100,000
        String temp = value;
        double amount = Double.parseDouble(temp);
        DecimalFormat formatter = new DecimalFormat("#,###");
        return currency+" "+formatter.format(amount);
    }
}
