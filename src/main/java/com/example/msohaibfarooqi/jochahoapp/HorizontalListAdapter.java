/*
 * Binds a list of ItemsHelper products to a horizontal RecyclerView row layout, and opens a
 * ProductPage when a row is tapped. onCreateViewHolder inflates ribbonlayout and gives each
 * ViewHolder a click callback. ViewHolder.onClick reports the row position, and the callback looks
 * the product up again: from DataSource for Deals, Feature and FlashDeals, or from the adapter's
 * own list for CategoryProducts. It then passes the product's fields as Intent extras.
 * onBindViewHolder wraps the name into 21-character lines, loads the image through the shared
 * ImageLoader, and shows either a plain price or a struck-out price with a red special price, a
 * ribbon and a rounded discount percentage. The context must be an Activity, because the click
 * path casts it.
 */
package com.example.msohaibfarooqi.jochahoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HorizontalListAdapter extends RecyclerView.Adapter<HorizontalListAdapter.ViewHolder> {
	/**
	 * Backing list, kept as passed in; add and remove change it in place and notify the
	 * RecyclerView of the changed row.
	 */
	ArrayList<ItemsHelper> item;
	Context context;
	/**
	 * Chooses where a tapped product is read from; only "Deals", "Feature", "FlashDeals" and
	 * "CategoryProducts" are matched, ignoring case.
	 */
	String Category;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public HorizontalListAdapter(ArrayList<ItemsHelper> item, Context context,String Category) {
		this.item = item;
		this.context = context;
		this.Category=Category;
		// Images are cached in memory and on disk, rotated by their EXIF data, and decoded as
		// RGB_565, which uses two bytes per pixel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * The position must be between 0 and the list size; only the inserted row is animated.
	 */
	public void add(int position, ItemsHelper item) {
		this.item.add(position, item);
		notifyItemInserted(position);
	}

	/**
	 * The item must be in the list, otherwise indexOf returns -1 and ArrayList.remove(-1) throws.
	 * ItemsHelper does not override equals, so matching is by identity.
	 */
	public void remove(ItemsHelper item) {
		int position = this.item.indexOf(item);
		this.item.remove(position);
		notifyItemRemoved(position);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.ribbonlayout, parent, false);
		ViewHolder vh = new ViewHolder(v, new ViewHolder.OnItemClick() {
			@Override
			public void itemClickListener(int position) {
				// Deals, Feature and FlashDeals rows are looked up by position in a fresh
				// DataSource query, so the shown list and the stored list must be in the same
				// order. Any other category leaves an empty ItemsHelper whose getters return null.
				DataSource data = new DataSource(context);
				ItemsHelper items = new ItemsHelper();
				Log.d("POS", "" + position);
				if(Category.equalsIgnoreCase("Deals"))
				items = data.getDeals().get(position);
				else if(Category.equalsIgnoreCase("Feature"))
					items = data.getFeature().get(position);
				else if(Category.equalsIgnoreCase("FlashDeals"))
					items = data.getFlashDeals().get(position);
				else if(Category.equalsIgnoreCase("CategoryProducts"))
					items=item.get(position);


				Bundle args = new Bundle();
				args.putString("ProductID", items.getProduct_ID());
				Log.d("PRODUCTID", items.getProduct_ID());
				args.putString("ProductImage", items.getImage());
				args.putString("ProductParent", items.getParentItem());
				args.putString("ProductName", items.getProduct_Name());
				args.putString("ProductSku", items.getProduct_SKU());
				args.putString("ProductPrice", items.getPriceImage());
				args.putString("ProductSprice", items.getPriceSpecial());
				args.putString("Mif",items.getMif());
				args.putString("Months_percentage_3",items.getMonths_percentage_3());
				args.putString("Months_percentage_6",items.getMonths_percantage_6());
				args.putString("Months_percentage_12",items.getMonths_percentage_12());
				args.putString("Months_percentage_18",items.getMonths_percantage_18());
				// Every field is sent as a string extra; ProductPrice carries the regular price
				// and ProductSprice the special price.
				Intent newIntent = new Intent(context, ProductPage.class);
				newIntent.putExtras(args);
				context.startActivity(newIntent);
				((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			}
		});
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int i ) {
		// Names longer than 21 characters are split into lines; a null name would throw inside
		// getTwentyOneCharPerLineString.
		String productName = item.get(i).getProduct_Name();
		productName = getTwentyOneCharPerLineString(productName);
		viewHolder.name.setText(productName);
		// The product ID is kept as the image view's tag.
		viewHolder.image.setTag(item.get(i).getProduct_ID());
		// The listener only forwards each event to the default callbacks.
		imageLoader.displayImage(item.get(i).getImage(), viewHolder.image, options, new SimpleImageLoadingListener() {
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
			}
		});
		// A special price of exactly "0" means no sale. The regular price is shown in black (a
		// missing one as zero), the strike-through is cleared for the recycled view, and the
		// ribbon is hidden.
		if ("0".equals(item.get(i).getPriceSpecial())) {
			viewHolder.price.setText(" ");
			if(item.get(i).getPriceImage()!=null && !(item.get(i).getPriceImage()).equalsIgnoreCase("null"))
				viewHolder.Sprice.setText(formatPrice(item.get(i).getPriceImage(), "PKR"));
			else
				viewHolder.Sprice.setText("0 PKR");
			viewHolder.Sprice.setTextColor(context.getResources().getColor(R.color.color_black));
			viewHolder.price.setPaintFlags(viewHolder.price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.ribbon.setVisibility(View.GONE);
			viewHolder.Sale.setText("");

		} else {
			if(item.get(i).getPriceSpecial()!=null && !(item.get(i).getPriceSpecial()).equalsIgnoreCase("null"))
				viewHolder.Sprice.setText(formatPrice(item.get(i).getPriceSpecial(), "PKR"));
			else
				viewHolder.Sprice.setText("0 PKR");
			viewHolder.Sprice.setTextColor(context.getResources().getColor(R.color.tab_text_red));
			if(item.get(i).getPriceImage()!=null && !(item.get(i).getPriceImage()).equalsIgnoreCase("null"))
			viewHolder.price.setText(formatPrice(item.get(i).getPriceImage(), "PKR"));
			else
				viewHolder.price.setText(" 0 PKR");

			// Strike-through is set again because a recycled view may have had it cleared in the
			// no-sale branch.
			viewHolder.price.setPaintFlags(viewHolder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.ribbon.setVisibility(View.VISIBLE);
			double decimalsale=0;

			// If either price is missing, decimalsale stays 0, so "0.0" splits into "0" and "0"
			// and the label reads "-0%". With price 1000 and special 750, (1000 - 750) / 1000 =
			// 0.25, which becomes 25.0 and the label "-25%".
			if(!(item.get(i).getPriceSpecial()!=null && !(item.get(i).getPriceSpecial()).equalsIgnoreCase("null")) || !(item.get(i).getPriceImage()!=null && !(item.get(i).getPriceImage()).equalsIgnoreCase("null")) ) {

			}else{
				double price=Double.parseDouble(item.get(i).getPriceImage());
			decimalsale = ((price - Double.parseDouble(item.get(i).getPriceSpecial())))/price;
			}
			decimalsale=decimalsale*100;

			// round the discount percentage half up
			String num[] = String.valueOf(decimalsale).split("\\.");
			// Only the first decimal digit is checked: 33.33 becomes "-33%" and 66.67 becomes
			// "-67%". A price of "0" gives NaN or Infinity, which have no dot, so Sale is cleared.
			if (num.length > 1) {
				char a = num[1].charAt(0);
				double first_digit = Double.parseDouble("" + a); // we get first value of decimal part

				if (first_digit >= 5) {

					viewHolder.Sale.setText("-"+String.valueOf((int) Math.ceil(decimalsale))+"%");
				} else {

					viewHolder.Sale.setText("-"+String.valueOf((int) Math.floor(decimalsale))+"%");
				}


			}
			else
				viewHolder.Sale.setText("");
		}
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public int getItemCount() {
		return item.size();
	}

	/**
	 * Finds the row's views once, in the constructor, and turns a tap anywhere on the row into a
	 * call to the OnItemClick callback.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView image;
		public TextView price, Sprice;
		public TextView name;
		public OnItemClick mListener;
		public TextView Sale;
		public ImageView ribbon;

		public ViewHolder(View itemView, OnItemClick listener) {
			super(itemView);
			this.mListener = listener;
			image = (ImageView) itemView.findViewById(R.id.productimage);
			name = (TextView) itemView.findViewById(R.id.productname);
			price = (TextView) itemView.findViewById(R.id.price);
			Sprice = (TextView) itemView.findViewById(R.id.sprice);
			Sale=(TextView)itemView.findViewById(R.id.sale);
			ribbon=(ImageView)itemView.findViewById(R.id.ribbon);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// getPosition gives the row's position at the last layout, which the callback uses as
			// a list index.
			mListener.itemClickListener(getPosition());
		}

		public interface OnItemClick {
			public void itemClickListener(int position);
		}
	}

	/**
	 * Rounds the price to a whole number with comma grouping: "1234.7" gives "PKR 1,235". Null
	 * gives the currency, two spaces and 0. Text that is not a number throws
	 * NumberFormatException.
	 */
	public String formatPrice(String price, String currency) {
		String temp;
		String formattedString;
		if (price == null)
			formattedString = currency + "  0";
		else {
			temp = price;
			double amount = Double.parseDouble(temp);
			DecimalFormat formatter = new DecimalFormat("#,###");
			formattedString = currency + " " + formatter.format(amount);
		}

		return formattedString;

	}
	/**
	 * Cuts the text into 21-character pieces joined by newlines. A 45-character name gives lines
	 * of 21, 21 and 3 characters; exactly 21 characters gives one line with no newline. The
	 * message must not be null.
	 */
	public String getTwentyOneCharPerLineString(String message) {

		String CharPerLineString = "";
		while (message.length() > 21) {
			String buffer = message.substring(0, 21);
			CharPerLineString = CharPerLineString + buffer + "\n";
			message = message.substring(21);
		}
		CharPerLineString = CharPerLineString + message.substring(0);
		return CharPerLineString;
	}
}
