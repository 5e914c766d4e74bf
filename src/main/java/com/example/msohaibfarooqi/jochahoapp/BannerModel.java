/*
 * Mutable holder for one banner entry: category and product ids, image URL and position, all kept
 * as strings, plus an ItemsHelper for the item's details.
 */
package com.example.msohaibfarooqi.jochahoapp;

/**
 * Class to hold Banner Objects.
 *
 */
public class BannerModel {
    private String CategoryID;
    private String ProductID;
    private String Image_URL;
    private String Position;
    /**
     * Never null after construction, because the constructor creates an empty ItemsHelper; it
     * becomes null only if setItemDetails is given null.
     */
    private ItemsHelper itemDetails;

    public BannerModel() {
        itemDetails = new ItemsHelper();
    }

    public ItemsHelper getItemDetails() {
        return itemDetails;
    }

    public void setItemDetails(ItemsHelper itemDetails) {
        this.itemDetails = itemDetails;
    }

    public String getCategoryID() {

        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getImage_URL() {
        return Image_URL;
    }

    public void setImage_URL(String image_URL) {
        Image_URL = image_URL;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }
}
