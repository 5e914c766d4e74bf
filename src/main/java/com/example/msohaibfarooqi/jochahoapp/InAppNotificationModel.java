package com.example.msohaibfarooqi.jochahoapp;

/**
 * The latest in-app notification. A product ID or category ID of 0 means none.
 */
public class InAppNotificationModel {
    private int ProductID;
    private int CategoryID;
    private int Brand_id;
    private String Id;
    private String ImageURL;
    private String Message;
    private String Title;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public void setBrand_id(int brand_id) {
        Brand_id = brand_id;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
