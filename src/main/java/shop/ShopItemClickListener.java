/*
 * Opens the page for a tapped shop card: a browser screen for web items with an https address, or
 * otherwise the goods detail screen with the item's fields in a Bundle.
 */
package shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvitra.shop.GoodsDetailActivity;
import com.valvitra.ui.BrowserActivity;

import logging.LogHelper;
import util.ServerAddressHelper;

public final class ShopItemClickListener implements View.OnClickListener {
    public final ShopAdapter adapter;
    public final ShopItem item;

    public ShopItemClickListener(ShopAdapter adapter, ShopItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        StringBuilder info = new StringBuilder("要跳转的页面：ToActivity:");
        // The log line names the target screen and the goods URL before the intent is built.
        LogHelper.log(info.append(item.toActivity).append(",GoodsURL："), item.goodsUrl, adapter.logTag);

        Intent intent;
        String key;
        String value;

        Bundle bundle = new Bundle();
        // Both conditions are needed for the browser; any other item, including a web item whose
        // address does not start with https, opens the detail screen.
        if (item.toActivity.equals("WebActivity") && item.goodsUrl.startsWith("https")) {
            intent = new Intent();
            intent.setClass(adapter.context, BrowserActivity.class);
            bundle.putString("StartFrom", "ShopFragment");
            bundle.putString("WebTitle", item.goodsName);
            value = item.goodsUrl;
            // Each branch picks one key and value, and a single putString after the branches
            // stores them.
            key = "URL";
        } else {
            intent = new Intent(adapter.context, GoodsDetailActivity.class);
            // The detail screen receives the product ID, text fields, both prices and the image
            // address, plus the raw goods JSON under Goods_Json.
            bundle.putInt("ProductID", item.productId);
            bundle.putString("GoodsName", item.goodsName);
            bundle.putString("Depiction", item.depiction);
            bundle.putString("Keyword", item.keyword);
            bundle.putString("Special_Tips", item.specialTips);
            bundle.putDouble("DiscountPrice", item.discountPrice);
            bundle.putDouble("Saleprice", item.salePrice);
            // The image address matches the one the adapter loaded, so the detail screen can show
            // the same picture.
            String url = ServerAddressHelper.buildUrl("https://www.shop.example/", "/goods_img/" + item.imageName);
            bundle.putString("Icon_Img", url);
            key = "Goods_Json";
            value = item.goodsJson;
        }

        bundle.putString(key, value);
        intent.putExtras(bundle);
        // The adapter's context starts the activity, so the click works without the clicked view's
        // own context.
        adapter.context.startActivity(intent);
    }
}
