package com.example.msohaibfarooqi.jochahoapp;

/**
 * One pushed notification. The IDs are kept as strings, "0" meaning none.
 */
public class PushNotificationModel {
    private String CategoryID;
    private String ProductID;
    private String Image_URL;
    private String Message;
    private String Title;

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
