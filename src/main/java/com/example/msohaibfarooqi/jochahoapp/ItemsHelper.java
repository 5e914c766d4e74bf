/*
 * Holds one product row as plain strings, with a getter and a setter for each field and no checks,
 * so prices, IDs and the instalment values are all text. HorizontalListAdapter reads these fields
 * to draw a row and copies them into the product page's Intent extras.
 */
package com.example.msohaibfarooqi.jochahoapp;

/**
 * equals and hashCode are not overridden, so two objects are equal only when they are the same
 * instance. The LinkedHashSet in LoadCategories and the adapter's remove both rely on this.
 */
public class ItemsHelper {

	private String Product_ID;
	private String Product_Name;
	private String Product_SKU;
	private String ParentItem;
	/**
	 * In the adapter, "0" means no sale, and null or the text "null" is shown as 0.
	 */
	private String PriceSpecial;
	/**
	 * The regular price; the adapter must be able to parse it as a number when it formats it or
	 * computes a discount.
	 */
	private String PriceImage;
	private String Image;
	private String Time;
	/**
	 * Mif and the four Months fields are only passed through to the product page.
	 */
	private String Mif;
	private String Months_percentage_3;
	private String Months_percantage_6;
	private String Months_percentage_12;
	private String Months_percantage_18;

	public ItemsHelper() {
	}


	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}

	public String getParentItem() {
		return ParentItem;
	}

	public void setParentItem(String parentItem) {
		ParentItem = parentItem;
	}

	public String getProduct_Name() {
		return Product_Name;
	}

	public void setProduct_Name(String product_Name) {
		Product_Name = product_Name;
	}

	public String getProduct_SKU() {
		return Product_SKU;
	}

	public void setProduct_SKU(String product_SKU) {
		Product_SKU = product_SKU;
	}

	public String getPriceSpecial() {
		return PriceSpecial;
	}

	public void setPriceSpecial(String priceSpecial) {
		PriceSpecial = priceSpecial;
	}

	public String getPriceImage() {
		return PriceImage;
	}

	public void setPriceImage(String priceImage) {
		PriceImage = priceImage;
	}

	public String getProduct_ID() {
		return Product_ID;
	}

	public void setProduct_ID(String product_ID) {
		Product_ID = product_ID;
	}

	public String getMif() {
		return Mif;
	}

	public void setMif(String mif) {
		Mif = mif;
	}

	public String getMonths_percentage_3() {
		return Months_percentage_3;
	}

	public void setMonths_percentage_3(String months_percentage_3) {
		Months_percentage_3 = months_percentage_3;
	}

	public String getMonths_percantage_6() {
		return Months_percantage_6;
	}

	public void setMonths_percantage_6(String months_percantage_6) {
		Months_percantage_6 = months_percantage_6;
	}

	public String getMonths_percentage_12() {
		return Months_percentage_12;
	}

	public void setMonths_percentage_12(String months_percentage_12) {
		Months_percentage_12 = months_percentage_12;
	}

	public String getMonths_percantage_18() {
		return Months_percantage_18;
	}

	public void setMonths_percantage_18(String months_percantage_18) {
		Months_percantage_18 = months_percantage_18;
	}
}
