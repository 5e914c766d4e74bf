/*
 * Holds one category record as a plain mutable bean that Jackson fills through its public setters,
 * pairing a name and brand with integer ids and flags.
 */
package search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped rather than failing the whole read; absent int properties
 * stay 0 and absent strings stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryModel {
    private int CategoryId;
    private String CategoryName;
    private int isItem;
    private int Parent;
    private String Brand;
    private int MagentoCategoryId;

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    /**
     * Because the getter is named getIsItem and returns int, Jackson exposes it as property
     * isItem, not item.
     */
    public int getIsItem() {
        return isItem;
    }

    public void setIsItem(int isItem) {
        this.isItem = isItem;
    }

    public int getParent() {
        return Parent;
    }

    public void setParent(int parent) {
        Parent = parent;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public int getMagentoCategoryId() {
        return MagentoCategoryId;
    }

    public void setMagentoCategoryId(int magentoCategoryId) {
        MagentoCategoryId = magentoCategoryId;
    }

}
