package search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.msohaibfarooqi.jochahoapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.DecimalFormat;

/**
 * One search_row a search result: image, name and the price charged (the special price unless it
 * is "0"). The resource argument is not used.
 */
public class ListViewAdapter extends ArrayAdapter<ProductModel> {
    DisplayImageOptions options;
    ImageLoader imageLoader;

    public ListViewAdapter(Context context, int resource, ProductModel[] objects) {
        super(context, resource, objects);
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_row, parent, false);
        ProductModel product = getItem(position);
        ((TextView) convertView.findViewById(R.id.search_name)).setText(product.getProduct_name());
        String price = product.getSpecialprice() == null || product.getSpecialprice().equals("0") ? product.getPrice() : product.getSpecialprice();
        ((TextView) convertView.findViewById(R.id.search_price)).setText("PKR " + new DecimalFormat("#,###").format(Double.parseDouble(price)));
        // The same image the row click sends on: the S3 path unless it is empty or "Null".
        String image = product.getS3_path();
        if (image.isEmpty() || image.equalsIgnoreCase("Null"))
            image = product.getBase_image();
        imageLoader.displayImage(image, (ImageView) convertView.findViewById(R.id.search_image), options);
        return convertView;
    }
}
