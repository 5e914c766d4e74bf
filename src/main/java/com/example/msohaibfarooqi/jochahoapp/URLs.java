/*
 * Holds the backend endpoint addresses as static strings. Each one is a base address, read from a
 * system property or its built-in default, with a fixed path appended directly.
 */
package com.example.msohaibfarooqi.jochahoapp;

public class URLs {
    /**
     * Every constant below is computed once when the class initialises, so reassigning this field
     * later does not change them. The property must be set before first use, and its value must
     * end with a slash, because paths are appended without one.
     */
    public static String BaseURL = System.getProperty("backend.url", "http://mobilebackend.example/");

    //Category Information
    public static final String CategoryTreeURL = BaseURL + "get_catree";
    public static final String CategoryProductURL = BaseURL + "get_catprods/";
    /**
     * The images base is read from its own property and does not depend on BaseURL.
     */
    public static final String S3BASEPATH = System.getProperty("images.url", "https://s3-eu-west-1.amazonaws.com/cmsmobile/");
    /**
     * Both storefront addresses read the same property separately and append their paths to it
     * directly.
     */
    public static final String SpecialProductBaseURL = System.getProperty("storefront.url", "http://www.storefront.example") + "/media/catalog/product";
    public static final String GetFlashDeals= System.getProperty("storefront.url", "http://www.storefront.example") + "/index.php/pk/vendor/mobile/catprod/id/173";

    public static final String ProductInfoURL = BaseURL + "get_prodinfo/";

    //Orders
    public static final String CreateOrder = BaseURL + "create_order/";
    public static final String GetToCart = BaseURL + "get_tocart/";
    public static final String OrderVerify = BaseURL + "orderverification/";

    //Feature and Deals
    public static final String GetDeals = BaseURL + "getDeals";
    public static final String GetFeature = BaseURL + "getFeature";
    public static final String Banners = BaseURL + "banners/get_from_brand_name_prod_detail";
    public static final String RegisterUser = BaseURL + "cms/register";
    public static final String InAppNotification = BaseURL + "cms/get_latest_notification";
    public static final String TrackNotificationClicks = BaseURL + "cms/notificaiton_response";
    public static final String GetOurDeals = BaseURL + "cms/getourdeals/";
    public static final String GetOurCategories = BaseURL + "cms/getourcategories/";
    public static final String GetOurDealProd =BaseURL+"getDealProducts/";
    public static final String SEARCH = BaseURL + "search";
}
