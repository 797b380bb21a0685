package shop;

/**
 * One product of the shop list, as ShopActivity reads it from the server's product array; goodsJson
 * is the product's whole JSON object, which the detail screen hands to the cart.
 */
public final class ShopItem {
    public final int productId;
    public final String toActivity;
    public final String imageName;
    public final String goodsName;
    public final String depiction;
    public final String specialTips;
    public final String keyword;
    public final String goodsUrl;
    public final double salePrice;
    public final double discountPrice;
    public final String goodsJson;

    public ShopItem(int productId, String toActivity, String imageName, String goodsName, String depiction,
                    String specialTips, String keyword, String goodsUrl, double salePrice, double discountPrice,
                    String goodsJson) {
        this.productId = productId;
        this.toActivity = toActivity;
        this.imageName = imageName;
        this.goodsName = goodsName;
        this.depiction = depiction;
        this.specialTips = specialTips;
        this.keyword = keyword;
        this.goodsUrl = goodsUrl;
        this.salePrice = salePrice;
        this.discountPrice = discountPrice;
        this.goodsJson = goodsJson;
    }
}
