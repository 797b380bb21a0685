/*
 * Holds the cart contents and the delivery-address list as static lists shared by the whole app,
 * and turns server JSON text into entries for them. Address text is a series of '#'-separated JSON
 * objects, and each parsed object becomes one AddressBean; a call replaces the previous list. A
 * product JSON string becomes one chosen ShopBean with quantity 1, appended to the cart, and a
 * toast reports how many entries the cart now holds.
 */
package com.valvitra.shop_cart;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShoppingCanst {
    protected static final String TAG = "ShoppingCanst";
    public static List<ShopBean> ShopCart_List = new ArrayList<>() ;
    public static List<AddressBean> addressList = new ArrayList<>();

    public static void Add_Address(String rep){
        // Clearing first makes each call replace the list rather than add to it.
        addressList.clear();
        String strRep = rep;
        String[] addr_s;
        addr_s = strRep.split("#");
        for (int i = 0 ; i< addr_s.length; i++){
            try {
                // Empty pieces, such as the one before a leading '#', are skipped.
                if (!addr_s[i].equals("")){
                    String str = addr_s[i];
                    JSONObject entity = new JSONObject(""+ str );
                    String Contact_Name = entity.getString("Contact_Name");
                    String Contact_Phone = entity.getString("Contact_Phone");
                    String Province = entity.getString("Province");         //省
                    String City = entity.getString("City");                 //市
                    String District = entity.getString("District");         //区
                    String Town = entity.getString("Town");                 //镇
                    // The four region parts are joined with no separator to form the short address
                    // shown apart from the detail line.
                    String tempAddr = Province + City + District + Town;
                    String addr = entity.getString("Detail_Addr");
                    AddressBean _address = new AddressBean();
                    _address.setName(Contact_Name);
                    _address.setPhone(Contact_Phone);
                    _address.setProbablyAddress(tempAddr);
                    _address.setDetailAddress(addr);
                    _address.setProvince(Province);
                    _address.setCity(City);
                    _address.setDistrict(District);
                    _address.setTown(Town);
                    addressList.add(_address);
                }
            } catch (Exception e) {
                // Each piece has its own try, so a malformed object or a missing key drops only
                // that address and the rest are still parsed.
                Log.e( TAG ,"GetAppConf Error："+e.toString() );
                e.printStackTrace();
            }
        }
    }

    public static void AddToShopCart(Context context,String strJSON){

        Log.i(TAG,"添加到购物车:"+strJSON);
        int ProductID = 0;
        String Product = "";
        String Depiction = "";
        String Icon_File = "";
        int Banner = 0;
        double OrgPrice = 0; //原价
        double DisPrice = 0; //优惠价

        JSONObject entity = null;
        try {
            entity = new JSONObject(""+ strJSON );
            // A missing key or a wrong type in any of these fields jumps to the catch, which
            // returns without adding anything.
            ProductID = entity.getInt("ProductID");
            Product = entity.getString("Product");
            Depiction = entity.getString("Depiction");
            Icon_File = entity.getString("Icon_File");
            Banner = entity.getInt("Banner");
            OrgPrice = entity.getDouble("OrgPrice");
            DisPrice = entity.getDouble("DisPrice");
        } catch (Exception e) {
            Log.w(TAG,"解释 Agent Json数据出错");
            e.printStackTrace();
            OrgPrice = 0;
            DisPrice = 0;
            return;
        }

        Log.i(TAG,"添加到购物车："+Icon_File);
        ShopBean _shopBean = new ShopBean();
        _shopBean.setProductId(ProductID);
        _shopBean.setShopPicture(Icon_File);
        _shopBean.setStoreName(Product);
        _shopBean.setProductName(Product);
        _shopBean.setShopDescription(Depiction);
        // The discounted price, not the original one, becomes the price the cart totals with.
        _shopBean.setShopPrice(DisPrice);
        _shopBean.setQuantity(1);
        // New entries start at quantity 1 and chosen; there is no check for the same product id,
        // so adding a product twice appends two separate entries.
        _shopBean.setChoosed(true);
        ShopCart_List.add(_shopBean);
        Log.i(TAG,"新增： "+Product +"购物车记录:"+ ShopCart_List.size() );
        // The count shown is the number of cart entries, not the sum of their quantities.
        Toast.makeText(context,"添加： "+Product +"。已选" + ShopCart_List.size() +"种商品" ,Toast.LENGTH_SHORT).show();
    }
}
