package com.example.msohaibfarooqi.jochahoapp;

/**
 * One "our deals" entry: the category it opens and the image shown for it.
 */
public class Deal {
    private String Category_name;
    private String CategoryId;
    private String Id;
    private String Image_path;

    public void setCategory_name(String category_name) {
        Category_name = category_name;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImage_path() {
        return Image_path;
    }

    public void setImage_path(String image_path) {
        Image_path = image_path;
    }
}
