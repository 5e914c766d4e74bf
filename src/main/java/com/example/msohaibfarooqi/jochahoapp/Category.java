package com.example.msohaibfarooqi.jochahoapp;

/**
 * One category of the home screen strip or the category tree. WebRequest assigns catId and
 * catName directly.
 */
public class Category {
    public String catId;
    public String catName;
    private String catImage;
    private String id;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatImage() {
        return catImage;
    }

    public void setCatImage(String catImage) {
        this.catImage = catImage;
    }

    public void setId(String id) {
        this.id = id;
    }
}
