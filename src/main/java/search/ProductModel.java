/*
 * Holds one product record deserialized by Jackson; SearchRequest reads the search endpoint's JSON
 * array into ProductModel[] and returns it from loadDataFromNetwork. Every field is private, so
 * Jackson reaches each one only through its public accessor, and the accessor name fixes the JSON
 * key: setProduct_name maps to product_name and setS3_path maps to s3_path. Prices, percentages
 * and dates stay as text, so any parsing or formatting happens wherever the values are used.
 */
package search;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra keys in the response are ignored, so new server fields do not break the read; missing int
 * fields stay 0 and missing strings stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductModel {
    /**
     * The id and productid fields are separate integers, each filled from its own key; nothing in
     * this class ties one to the other.
     */
    private int id;
    private int productid;
    private String product_name;
    private String product_sku;
    /**
     * Kept as strings, so whatever text the server sends passes through unchanged instead of going
     * through numeric binding.
     */
    private String price;
    private String specialprice;
    private String updatetime;
    private String prod_desc;
    private String base_image;
    private int magento_categoryid;
    private String magento_brand;
    private String s3_path;
    private int isDeal;
    /**
     * These four parallel text fields differ only by their numeric suffix; Jackson maps
     * getMonths_percentage_3 to months_percentage_3 because only the leading capital is
     * lowercased.
     */
    private String months_percentage_3;
    private String months_percentage_6;
    private String months_percentage_12;
    private String months_percentage_18;
    private String flash_deal_date;

    public String getMonths_percentage_3() {
        return months_percentage_3;
    }

    public void setMonths_percentage_3(String months_percentage_3) {
        this.months_percentage_3 = months_percentage_3;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpecialprice() {
        return specialprice;
    }

    public void setSpecialprice(String specialprice) {
        this.specialprice = specialprice;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getProd_desc() {
        return prod_desc;
    }

    public void setProd_desc(String prod_desc) {
        this.prod_desc = prod_desc;
    }

    public String getBase_image() {
        return base_image;
    }

    public void setBase_image(String base_image) {
        this.base_image = base_image;
    }

    public int getMagento_categoryid() {
        return magento_categoryid;
    }

    public void setMagento_categoryid(int magento_categoryid) {
        this.magento_categoryid = magento_categoryid;
    }

    public String getMagento_brand() {
        return magento_brand;
    }

    public void setMagento_brand(String magento_brand) {
        this.magento_brand = magento_brand;
    }

    public String getS3_path() {
        return s3_path;
    }

    public void setS3_path(String s3_path) {
        this.s3_path = s3_path;
    }

    /**
     * Because it returns int, Jackson treats getIsDeal as a plain getter for property isDeal, not
     * as a boolean is-getter for deal.
     */
    public int getIsDeal() {
        return isDeal;
    }

    public void setIsDeal(int isDeal) {
        this.isDeal = isDeal;
    }

    public String getMonths_percentage_18() {
        return months_percentage_18;
    }

    public void setMonths_percentage_18(String months_percentage_18) {
        this.months_percentage_18 = months_percentage_18;
    }

    public String getFlash_deal_date() {
        return flash_deal_date;
    }

    public void setFlash_deal_date(String flash_deal_date) {
        this.flash_deal_date = flash_deal_date;
    }

    public String getMonths_percentage_6() {
        return months_percentage_6;
    }

    public void setMonths_percentage_6(String months_percentage_6) {
        this.months_percentage_6 = months_percentage_6;
    }

    public String getMonths_percentage_12() {
        return months_percentage_12;
    }

    public void setMonths_percentage_12(String months_percentage_12) {
        this.months_percentage_12 = months_percentage_12;
    }
}
