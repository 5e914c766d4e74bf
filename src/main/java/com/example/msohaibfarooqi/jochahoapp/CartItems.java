/*
 * Mutable holder for one cart line: product id, name, SKU, two prices, quantity and image, plus
 * installment data (plan, advance, selected option, Cnic, Cninc_Expiry, Father_Name), Mif with
 * per-term values for 3, 6, 12 and 18 months, and parent and associated-product links. Every
 * accessor stores or returns its value as given, with no checks, and numbers are kept as text. A
 * static flag shared by all instances sits beside the per-line fields.
 */
package com.example.msohaibfarooqi.jochahoapp;

public class CartItems {
    /**
     * Static, so one value is shared by every CartItems object and changing it affects all cart
     * lines. It starts as the four-character text "null", not a null reference, so a test against
     * null does not treat it as unset.
     */
    public static String isMifCart = "null";
    public String getCnic() {
        return Cnic;
    }
    public void setCnic(String cnic) {
        Cnic = cnic;
    }
    public String getCninc_Expiry() {
        return Cninc_Expiry;
    }
    public void setCninc_Expiry(String cninc_Expiry) {
        Cninc_Expiry = cninc_Expiry;
    }
    public String getFather_Name() {
        return Father_Name;
    }
    public void setFather_Name(String father_Name) {
        Father_Name = father_Name;
    }
    /**
     * Kept apart from the Boolean Oninstallments field. getOnInstallments and getOninstallments
     * differ only in the case of one letter and read separate values, so setting one leaves the
     * other unchanged.
     */
    private String OnInstallments;
    private String Cnic;
    private String Cninc_Expiry;
    private String Father_Name;
    public String getOnInstallments() {
        return OnInstallments;
    }
    public void setOnInstallments(String onInstallments) {
        this.OnInstallments = onInstallments;
    }


    private String Parent;
    public String getInstallment_plan() {
        return Installment_plan;
    }
    public void setInstallment_plan(String installment_plan) {
        Installment_plan = installment_plan;
    }
    public String getAdvance() {
        return Advance;
    }
    public void setAdvance(String advance) {
        Advance = advance;
    }

    private String Installment_plan;
    private String Advance;

    private String ProductID;
    private String ProductName;
    private String ProductSku;
    /**
     * Price and SPrice are stored as text. Numeric use has to parse them, as
     * CatAdapter.formatPrice does, and that parsing throws on non-numeric text.
     */
    private String Price;
    private String SPrice;
    private String Quantity;
    private String Image;
    private String Mif;
    private String Mif12months;
    private String Mif18months;
    private String Mif3months;

    /**
     * Static setter: the new value is seen through every CartItems instance, not just the one it
     * is called on.
     */
    public static void setIsMifCart(String isMifCart) {
        CartItems.isMifCart = isMifCart;
    }

    public static String getIsMifCart() {
        return isMifCart;
    }

    public Boolean getOninstallments() {
        return Oninstallments;
    }

    public void setOninstallments(Boolean oninstallments) {
        Oninstallments = oninstallments;
    }

    /**
     * Boxed Boolean, so it is null until setOninstallments is called. Unboxing it to a boolean
     * before then throws NullPointerException.
     */
    private Boolean Oninstallments;




    public String getInstallmentSelected() {
        return installmentSelected;
    }

    public void setInstallmentSelected(String installmentSelected) {
        this.installmentSelected = installmentSelected;
    }

    private String installmentSelected;

    public String getMif3months() {
        return Mif3months;
    }

    public void setMif3months(String mif3months) {
        Mif3months = mif3months;
    }

    public String getMif6months() {
        return Mif6months;
    }

    public void setMif6months(String mif6months) {
        Mif6months = mif6months;
    }

    /**
     * Belongs with the 3, 12 and 18 month Mif fields declared above. Like them, it stays null
     * until its setter is called.
     */
    private String Mif6months;

    public String getMif12months() {
        return Mif12months;
    }

    public void setMif12months(String mif12months) {
        Mif12months = mif12months;
    }

    public String getMif18months() {
        return Mif18months;
    }

    public void setMif18months(String mif18months) {
        Mif18months = mif18months;
    }



    private String AssociateProduct;
    public String getMif() {
        return Mif;
    }

    public void setMif(String mif) {
        Mif = mif;
    }

    public String getAssociateProduct() {
        return AssociateProduct;
    }

    public void setAssociateProduct(String associateProduct) {
        AssociateProduct = associateProduct;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getParent() {
        return Parent;
    }

    public void setParent(String parent) {
        Parent = parent;
    }

    public String getProductID() {
        return ProductID;
    }

    public void setProductID(String productID) {
        ProductID = productID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductSku() {
        return ProductSku;
    }

    public void setProductSku(String productSku) {
        ProductSku = productSku;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getSPrice() {
        return SPrice;
    }

    public void setSPrice(String SPrice) {
        this.SPrice = SPrice;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }


}
