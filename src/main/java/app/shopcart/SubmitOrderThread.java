/*
 * Submits an order off the main thread. It reads the address form, the chosen address entry and
 * every selected cart item into a parameter map, posts it to the shop order URL, and returns the
 * reply to the activity's handler as message 13. The paying flag it sets after the post is what
 * SubmitTimeoutThread checks before reporting a timeout.
 */
package app.shopcart;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.valvitra.shop_cart.ShopCartActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import logging.LogHelper;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;

/* ********************* 提交订单线程 ********************* */
public final class SubmitOrderThread extends Thread {
    public final ShopCartActivity activity;
    public final String payType;

    public SubmitOrderThread(ShopCartActivity shopcart, String payType) {
        activity = shopcart;
        this.payType = payType;
    }

    @Override
    public final void run() {
        LogHelper.log("Submit_Shop_Order:", ApiUrls.submitShopOrderUrl, "ShopCart");
        String devID = AppUtils.getDeviceId(activity.self);
        Log.i("ShopCart", "HttpPost：线程ID = " + Thread.currentThread().getId());
        HashMap<String, Object> params = new HashMap<>();
        params.put("Option", "Save");
        params.put("Channel", AppUtils.getChannel2(activity.self));
        params.put("DeviceID", devID);
        params.put("CameraAccount", devID);
        params.put("User_Name", activity.addressName.getText().toString());
        params.put("User_Phone", activity.addressPhone.getText().toString());
        params.put("ProbablyAddr", activity.probableAddress.getText().toString());
        params.put("DetailAddr", activity.detailAddressText.getText().toString());
        params.put("Leave_Msg", activity.leaveMsgEdit.getText().toString());
        // selectedIndex picks the delivery address from the shared CartManager.addresses list.
        AddressItem addressItem = (AddressItem) CartManager.addresses.get(activity.selectedIndex);
        params.put("Province", addressItem.province);
        params.put("City", addressItem.city);
        params.put("District", addressItem.district);
        params.put("Town", addressItem.town);
        // The shown total loses its currency sign; for example, "￥25.0" becomes "25.0".
        params.put("TotalPrice", activity.totalPriceText.getText().toString().replace("￥", ""));
        JSONObject orderMsg;
        StringBuffer orderMsgBuffer = new StringBuffer();
        StringBuffer orderTitleBuffer = new StringBuffer();
        // i walks every cart line, while num counts only the selected ones and numbers the title
        // lines from 1.
        for (int i = 0, num = 0; i < CartManager.cartItems.size(); i++) {
            if (((CartItem) CartManager.cartItems.get(i)).selected) { // 选中状态
                CartItem cartItem = (CartItem) CartManager.cartItems.get(i);
                orderMsg = new JSONObject();
                String id = String.valueOf(cartItem.id);
                // Only these three font colour tags and their closing tag are stripped; for
                // example, "<font color='#FF0000'>Red</font> cup" becomes "Red cup".
                String name = cartItem.description.replace("<font color='#FF0000'>", "").replace("<font color='#00FF00'>", "").replace("<font color='#0000FF'>", "").replace("</font>", "");
                double price = cartItem.price;
                String sPrice = String.valueOf(price);
                int quantity = cartItem.count;
                String sQuantity = String.valueOf(quantity);
                // With a null value, org.json's put removes the key, so each item's JSON has no
                // Spec field.
                String specID = null;
                Log.i("ShopCart", "选中商品：ID：" + id + ",名称：" + name + ",单价：" + price + "，数量：" + quantity + ",单位：" + specID);

                try {
                    orderMsg.put("ProductID", id);
                    orderMsg.put("Product", name);
                    orderMsg.put("Price", sPrice);
                    orderMsg.put("Quantity", sQuantity);
                    orderMsg.put("Spec", specID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                num++;

                // Each selected item adds a title line such as "1、name" followed by a newline.
                orderTitleBuffer.append(num + "、" + name + "\n");
                // Every item is prefixed with #, giving "#{...}#{...}" for two items.
                orderMsgBuffer.append("#" + orderMsg.toString());
            }
        }
        // substring(1) drops the leading #, leaving "{...}#{...}". With no selected item the
        // buffer is empty and substring(1) throws StringIndexOutOfBoundsException.
        params.put("OrderMsg", orderMsgBuffer.toString().substring(1));

        String strResult = HttpUtils2.httpPost(activity.self, ApiUrls.submitShopOrderUrl, params);
        LogHelper.log("购物下订单，返回：", strResult, "ShopCart");
        // Set once the post has returned, so a timeout thread waking later sends no -1.
        activity.paying = true;
        Message message = new Message();
        message.what = 13;
        Bundle bundle = new Bundle();
        bundle.putString("SubmitOrderResult", strResult);
        Log.e("ShopCart", "Order_Title.length()：" + orderTitleBuffer.length());
        // Titles longer than 100 characters are cut to their first 100 and marked with "……".
        bundle.putString("Order_Title", orderTitleBuffer.length() > 100 ? orderTitleBuffer.toString().substring(0, 100) + "……" : orderTitleBuffer.toString());
        bundle.putString("Pay_Type", payType);
        message.setData(bundle);
        activity.messageHandler.sendMessage(message);
    }
}
