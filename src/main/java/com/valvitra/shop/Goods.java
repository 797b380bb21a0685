/*
 * Plain holder for one product shown in the shop list. The constructor sets all thirteen fields,
 * and each field has a getter and a setter with no checks, so nulls and any numbers pass straight
 * through.
 */
package com.valvitra.shop;

public class Goods {
    private int ProductID;
    private String ToActivity;
    private String Brand;
    /**
     * Holds a file name only. ShopAdapter appends it to URLs.Master_Server plus "/goods_img/" to
     * build the icon URL.
     */
    private String Icon_File;
    private String Product;
    /**
     * May contain HTML markup, since ShopAdapter renders it with Html.fromHtml.
     */
    private String Depiction;
    /**
     * ShopAdapter calls isEmpty on this to hide the tips view, so it must not be null.
     */
    private String Special_Tips;
    private String Keyword;
    private int Banner;
    /**
     * OrgPrice is sent to the detail screen as "Saleprice" and DisPrice as "DiscountPrice". Only
     * DisPrice is shown in the list.
     */
    private double OrgPrice;
    private double DisPrice;
    private int OnSale;
    /**
     * Carried as raw text and passed unparsed to the detail screen under the key "Goods_Json".
     */
    private String Goods_Json;

    public Goods(int productID, String toActivity, String brand, String icon_File, String product, String depiction, String special_Tips, String keyword, int banner, double orgPrice, double disPrice, int onSale, String goods_Json) {
        ProductID = productID;
        ToActivity = toActivity;
        Brand = brand;
        Icon_File = icon_File;
        Product = product;
        Depiction = depiction;
        Special_Tips = special_Tips;
        Keyword = keyword;
        Banner = banner;
        OrgPrice = orgPrice;
        DisPrice = disPrice;
        OnSale = onSale;
        Goods_Json = goods_Json;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public String getToActivity() {
        return ToActivity;
    }

    public void setToActivity(String toActivity) {
        ToActivity = toActivity;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getIcon_File() {
        return Icon_File;
    }

    public void setIcon_File(String icon_File) {
        Icon_File = icon_File;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

    public String getDepiction() {
        return Depiction;
    }

    public void setDepiction(String depiction) {
        Depiction = depiction;
    }

    public String getSpecial_Tips() {
        return Special_Tips;
    }

    public void setSpecial_Tips(String special_Tips) {
        Special_Tips = special_Tips;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        Keyword = keyword;
    }

    public int getBanner() {
        return Banner;
    }

    public void setBanner(int banner) {
        Banner = banner;
    }

    public double getOrgPrice() {
        return OrgPrice;
    }

    /**
     * Takes an int that Java widens to double, so a price set here is a whole number, unlike the
     * double the constructor accepts. setDisPrice below behaves the same way.
     */
    public void setOrgPrice(int orgPrice) {
        OrgPrice = orgPrice;
    }

    public double getDisPrice() {
        return DisPrice;
    }

    public void setDisPrice(int disPrice) {
        DisPrice = disPrice;
    }

    public int getOnSale() {
        return OnSale;
    }

    public void setOnSale(int onSale) {
        OnSale = onSale;
    }

    public String getGoods_Json() {
        return Goods_Json;
    }

    public void setGoods_Json(String goods_Json) {
        Goods_Json = goods_Json;
    }
}
