/*
 * One cart line: product id, quantity, unit price, store and size details, and whether it is
 * selected for checkout.
 */
package app.shopcart;

public final class CartItem {
    public int id;       // 商品id号
    public int count;    // 商品的数量
    public double price; // 购物车中商品价格
    public String storeId;
    public String description;
    public String storeName;
    public String size;
    public boolean selected;
}
