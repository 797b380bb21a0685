/*
 * Keeps a process-wide cart and address book in two static lists that any caller can read or
 * change. addToCart parses one product JSON string and appends a new CartItem with count 1 and
 * selected true, then shows a toast with the number of entries. parseAddresses rebuilds the
 * address list from a string of JSON objects separated by "#", skipping segments that fail to
 * parse.
 */
package app.shopcart;

import android.util.Log;
import android.widget.Toast;

import com.valvitra.shop.GoodsDetailActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 管理商品购物车
 */
public final class CartManager {

    /**
     * Holds the CartItem entries added by addToCart; it is final, so the list object stays the
     * same while its contents change.
     */
    public static final ArrayList cartItems = new ArrayList();
    /**
     * Rebuilt in place by parseAddresses, which clears it at the start of every call.
     */
    public static ArrayList addresses = new ArrayList();




    /**
     * 将物品加入购物车
     *
     * @param Goods 物品简介
     */
    public static void addToCart(GoodsDetailActivity goDetail, String Goods) {
        Log.i("ShoppingCanst", "添加到购物车:" + Goods);

        // These initial values are never put into an item, because the catch returns; they only
        // make the variables definitely assigned after the try.
        String product = "";            // 产品名称
        String detail = "";             // 产品描述
        String picon = "";              // 图像文件名
        double total = 0;               // 价格
        int productId = 0;              // 产品ID
        // If parsing fails, the item is not added to the cart.
        try {
            // Prefixing with "" turns a null argument into the text "null", which is not a JSON
            // object, so parsing throws and the catch returns without adding.
            JSONObject item = new JSONObject("" + Goods);
            productId = item.getInt("ProductID");              // 产品ID

            product = item.getString("Product");                 //  产品Product
            detail = item.getString("Depiction");                 //  描述

            picon = item.getString("Icon_File");                   // Icon名
            // Banner and OrgPrice must still be present and numeric, since getInt and getDouble
            // throw on a missing or bad key, which aborts the whole add.
            int banner = item.getInt("Banner");                              // Banner
            double Org_price = item.getDouble("OrgPrice");                    // 原价 OrgPrice
            // The discounted price becomes the unit price of the cart entry.
            total = item.getDouble("DisPrice");                    // 价格 DisPrice
        } catch (Exception e) {
            Log.w("ShoppingCanst", "解释 Agent Json数据出错");
            e.printStackTrace();
            return;
        }
        Log.i("ShoppingCanst", "添加到购物车：" + picon);

        //名称——商品id——个数（默认为1）——总价（默认为产品单价）

        CartItem item = new CartItem();
        // The icon file name goes into storeId, the product name fills both storeName and
        // description, and the depiction text goes into size.
        item.id = productId;                                            // id
        item.storeId = picon;                                           // 图片文件名
        item.storeName = product;                                       // 品种
        item.description = product;                                     // 内容
        item.size = detail;                                             // 尺寸或规格
        item.price = total;                                             // 价格
        // Each call appends a separate entry; adding the same product twice gives two entries with
        // count 1 each, not one entry with count 2.
        item.count = 1;
        item.selected = true;
        cartItems.add(item);                                            //增加产品品种

        Log.i("ShoppingCanst", "新增： " + product + "购物车记录:" + cartItems.size());
        // The toast count is the number of entries, not the sum of their counts.
        Toast.makeText(goDetail, "添加： " + product + "。已选" + cartItems.size() + "种商品",
                Toast.LENGTH_SHORT).show();
    }



    /**
     * 解释地址库（json），并存为集合。
     *
     * @param strAd 以"#"分隔的地址json串
     */
    public static void parseAddresses(String strAd) {
        // If strAd is null, the split below throws NullPointerException after this clear, so the
        // list is left empty.
        addresses.clear(); // 清空Addresses
        // split drops trailing empty strings, so "A#B#" gives two segments, while "#A##B" gives
        // four, whose empty ones are skipped by the check below.
        String[] cuttings = strAd.split("#");  // 以"#"为间隔量切割分析字串
        // Each segment has its own try. A bad segment is logged and skipped, and the other
        // addresses are kept.
        for (int i = 0; i < cuttings.length; i++) {
            try {
                if (cuttings[i].equals("")) continue;
                String address_str = cuttings[i];
                JSONObject address = new JSONObject("" + address_str);           // 字串转成json
                String Contact_Name = address.getString("Contact_Name");   //联系人
                String Contact_Phone = address.getString("Contact_Phone"); //手机
                String prov = address.getString("Province");               //省
                String city = address.getString("City");                   //城市
                String dist = address.getString("District");               //区
                String town = address.getString("Town");                   //镇
                // The parts are joined with no separator, so Province "P", City "C", District "D"
                // and Town "T" give "PCDT".
                String provCity = prov + city + dist + town;          //省城地址
                String Detail_Addr = address.getString("Detail_Addr");     //详细地址
                AddressItem item = new AddressItem();                           // 地址品种
                item.contactName = Contact_Name;                                   // 姓名
                item.contactPhone = Contact_Phone;                                 // 手机
                item.fullArea = provCity;                                          // 省城区
                item.detailAddr = Detail_Addr;                                     // 详细
                item.province = prov;                                              // 省
                item.city = city;                                                  // 城市
                item.district = dist;                                              // 区
                item.town = town;                                                  // 镇
                addresses.add(item);                                               // 增加品种
            } catch (Exception e) {
                // The item is added only as the last step of the try, so a segment that throws
                // part way leaves nothing behind.
                Log.e("ShoppingCanst", "GetAppConf Error：" + e.toString());
                e.printStackTrace();
            }
        }
    }



}
