/*
 * RecyclerView adapter that shows categories as image-and-name tiles and, when a tile is tapped,
 * fills a second RecyclerView with up to 15 products of that category. Each holder passes its
 * click position to a listener built in onCreateViewHolder. That listener records the row as
 * selectedItem, redraws the tiles and gathers items from a DataSource by walking the category's
 * children and grandchildren. If the local lookup finds nothing, it checks the network and starts
 * a getOurCatagoryProducts task for the same target RecyclerView and progress bar.
 * onBindViewHolder dims every tile except the selected one, and the public static selectedPos
 * holds the id of the chosen category.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;

public class CatAdapter extends RecyclerView.Adapter<CatAdapter.ViewHolder> {
    ArrayList<Category> item;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    Context context;
    RecyclerView rCatPrd;
    View _view;
    /**
     * Starts at 0, so the first tile is drawn as selected before any tap.
     */
    int selectedItem = 0;
    String Category;
    public static int run = 0;
    ProgressBar pBar;
    /**
     * Static, so it is shared by all CatAdapter instances. It is set to the first category's id on
     * construction and to the tapped category's id on each click.
     */
    public  static String selectedPos = "";

    /**
     * myDataset must hold at least one category, because item.get(0) throws
     * IndexOutOfBoundsException on an empty list. context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public CatAdapter(ArrayList<Category> myDataset, Context context, RecyclerView rcatPrd, String isDetail, ProgressBar progressBar) {
        item = myDataset;
        pBar = progressBar;
        selectedPos = item.get(0).getCatId();
        Log.d("itemSize", ""+item.size());
        this.context = (Activity) context;
        rCatPrd = rcatPrd;
        Category = isDetail;
        // Images are cached in memory and on disk and rotated by their EXIF data. RGB_565 uses 2
        // bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory but drops
        // transparency.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // ImageLoader is a process-wide singleton, so the configuration passed to init here
        // applies to every user of it.
        imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
    }

    /**
     * position must lie between 0 and the list size. Notifying only the inserted row lets the list
     * animate just that tile instead of rebinding all of them.
     */
    public void add(int position, Category item) {
        this.item.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * The category must be in the list, matched by Category.equals. Otherwise indexOf gives -1 and
     * remove(-1) throws IndexOutOfBoundsException.
     */
    public void remove(Category item) {
        int position = this.item.indexOf(item);
        this.item.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public CatAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        //create a new view
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_our_category, parent, false);
        // The listener captures v, so the highlight and product loading act on the tile this
        // holder inflated.
        final ViewHolder vh = new ViewHolder(v, new ViewHolder.OnItemClick() {
            @Override
            public void itemClickListener(int position) {
                DataSource data = new DataSource(context);
                selectedItem = position;
                // Rebinds every visible row so onBindViewHolder reapplies the dim and full alphas
                // for the new selectedItem.
                notifyDataSetChanged();
                if (_view != null) {
                    ImageView img = (ImageView) _view.findViewById(R.id.image_cat);
                    img.setAlpha(0.2f);
                    _view = v;
                }
                // Brightens the tapped tile at once instead of waiting for the rebind.
                ImageView img=(ImageView) v.findViewById(R.id.image_cat);
                img.setAlpha(1f);

                /*
                first get child ids
                check if child ids contain grand child
                    if grandchild exist the get all grand child details
                    else
                        get child details
                    now a list of all needed cat id will be prepared

                 */

                ItemsHelper itemsHelper = new ItemsHelper();
                ArrayList<ItemsHelper> itemsList = new ArrayList<>();
                ArrayList<String> childList = data.getChildId(item.get(position).getCatId());
                selectedPos = item.get(position).getCatId();
                if (childList.size() == 0){
                    childList = data.getChildId(item.get(position).getCatId());
                }
                for (int j = 0; j < childList.size(); j++)
                    Log.d("childList", childList.get(j));
                // The category has children, so products are taken from its subcategories rather
                // than from the category itself.
                if (!childList.isEmpty() && childList.size() != 0) {

                    ArrayList<String> grandChildList = new ArrayList<>();    // stores all grand child ids
                    // Collects the child ids of every child into one list of grandchildren.
                    for (int i = 0; i < childList.size(); i++) {
                        ArrayList<String> grandChildListSingle = data.getChildId(childList.get(i));
                        if (!grandChildListSingle.isEmpty() && grandChildListSingle.size() != 0){
                            for (int j = 0; j < grandChildListSingle.size(); j++)
                                Log.d("childListSingle", grandChildListSingle.get(j));
                            grandChildList.addAll(grandChildListSingle);
                        }
                         }
                        // Example: children [B, C] and grandchildren [D] give the items of B and
                        // C, which are not in the grandchild list, plus the items of D.
                        if (grandChildList.size() != 0 && !grandChildList.isEmpty()) {
                            for (int k = 0; k < childList.size(); k++) {
                                if (!grandChildList.contains(childList.get(k))) {
                                    itemsList.addAll(data.getItems(childList.get(k)));
                                }
                            }
                            for (int i = 0; i < grandChildList.size(); i++) {
                                for (int j = 0; j < grandChildList.size(); j++)
                                    Log.d("grandchildList", grandChildList.get(j));
                                ArrayList<ItemsHelper> itemsHelpers = new ArrayList<>();
                                itemsHelpers = data.getItems(grandChildList.get(i)); // if rcords not found it returns 0
                                if (itemsHelpers.size() == 0)
                                    Log.d("itemsHelperSIze", "" + itemsHelpers.size());
                                itemsList.addAll(data.getItems(grandChildList.get(i))); // if records not found it adds 0
                            }
                        }
                        else {
                            // No child has children of its own, so the items of each child are
                            // merged.
                            for (int i = 0; i < childList.size(); i++){
                                ArrayList<ItemsHelper> itemsHelpers = new ArrayList<>();
                                itemsHelpers = data.getItems(childList.get(i)); // if rcords not found it returns 0
                                if (itemsHelpers.size() == 0)
                                    Log.d("itemsHelperSIze2", "" + itemsHelpers.size());
                                 itemsList.addAll(data.getItems(childList.get(i)));
                            }
                        }
                    }
                            else {

                                // A category with no children is looked up by its own id.
                                ArrayList<ItemsHelper> itemsHelpers = new ArrayList<>();
                                itemsHelpers = data.getItems(item.get(position).getCatId()); // if rcords not found it returns 0
                                if (itemsHelpers.size() == 0)
                                    Log.d("itemsHelperSIze3", ""+itemsHelpers.size());
                                itemsList = data.getItems(item.get(position).getCatId());

                            }


                            // The HashSet drops duplicates as judged by ItemsHelper's equals and
                            // hashCode. The order then follows the set's iteration order rather
                            // than the lookup order. Example: 40 items with 5 repeats leave 35, of
                            // which the first 15 are shown.
                            if (!itemsList.isEmpty() && itemsList.size() != 0) {
                                HashSet h = new HashSet(itemsList);
                                itemsList.clear();
                                itemsList.addAll(h);
                                ArrayList<ItemsHelper> uniqueItems15 = new ArrayList( );
                                for (int j = 0; j < itemsList.size() && j < 15; j++ )
                                uniqueItems15.add(j, itemsList.get(j));
                                HorizontalListAdapter prdList = new HorizontalListAdapter(uniqueItems15, context, "CategoryProducts");
                                // Setting a new adapter replaces whatever rCatPrd showed for the
                                // previously tapped category.
                                rCatPrd.setAdapter(prdList);
                            }
                            else {
                                // The toast appears only when both network checks fail. If either
                                // one reports a connection, products for the tapped category id
                                // are fetched by the task instead.
                                Connectivity con = new Connectivity();
                                if (!con.isConnected(context.getApplicationContext()) && !com.example.msohaibfarooqi.jochahoapp.Shared.getInstance().haveNetworkConnection(context))
                                    Toast.makeText(context.getApplicationContext(), "Please check your network connection", (Toast.LENGTH_LONG)).show();
                                else
                                    new getOurCatagoryProducts((Activity) context, false, rCatPrd, pBar).execute(item.get(position).getCatId());
                            }




            }
            });
        return vh;
        }



    @Override
    public void onBindViewHolder(CatAdapter.ViewHolder viewHolder, int i) {

        // Rows are recycled, so the alpha must be set on every bind. The selected row gets full
        // opacity and is remembered in _view, and every other row is dimmed to 0.2.
        if (i == selectedItem) {
            _view = viewHolder.itemView;
            ImageView img=(ImageView) _view.findViewById(R.id.image_cat);
            img.setAlpha(1f);

        }
        else {
            ImageView img=(ImageView) viewHolder.itemView.findViewById(R.id.image_cat);
            img.setAlpha(0.2f);

        }


        // Tags the image view with the category id so the tile's category can be read back from
        // the view.
        viewHolder.image.setTag(item.get(i).getCatId());


     viewHolder.name.setText(item.get(i).getCatName());

        // The image is loaded asynchronously with the caching options built in the constructor.
        imageLoader.displayImage(item.get(i).getCatImage(), viewHolder.image, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                super.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
            }});
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getItemCount() {
        return item.size();
    }

    /**
     * A null price gives the currency, two spaces and "0". Otherwise the amount is grouped with no
     * decimals, e.g. price "12345.6" and currency "Price:" give "Price: 12,346". A non-numeric price
     * throws NumberFormatException.
     */
    public String formatPrice(String price, String currency){
        String formattedString = "";
        double amount;
        if (price == null)
            formattedString = currency + "  0";
        else {
            amount = Double.parseDouble(price);
            // The "#,###" pattern groups thousands and rounds to a whole number using
            // DecimalFormat's default half-even rounding, so 2.5 gives "2" and 3.5 gives "4".
            DecimalFormat formatter = new DecimalFormat("#,###");
            formattedString = (currency + " " + formatter.format(amount));
        }
        return formattedString;
    }

    /**
     * Caches the tile's image and name views and forwards taps on the whole tile to the
     * OnItemClick supplied by the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public interface OnItemClick{
            void itemClickListener(int position);
        }
        public TextView name;
        public ImageView image;
        public OnItemClick mListener;
        public View _view;

        public ViewHolder(View itemView, OnItemClick listener) {
            super(itemView);
            mListener = listener;
            image = (ImageView) itemView.findViewById(R.id.image_cat);
            name = (TextView) itemView.findViewById(R.id.tv_cat_name);
            _view = itemView;
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, not when the holder was created, so a recycled
            // holder reports the row it currently shows.
            mListener.itemClickListener(getPosition());
        }
    }
}
