/*
 * Presents a purchase dialog listing fixed service packages, where each row has two payment
 * buttons that pass the package name and a numeric price to AliPayUtils or MM_Utils. The list
 * lives in the static sProducts array, which initProducts fills once and which the adapter and
 * item click handler then read, so it must be built before initListView attaches the adapter.
 * Footer links open a refund web page in WebActivity or go through PayChose, which launches a
 * separate quick-pay app or offers to install it. Which payment entries show depends on the app's
 * package name and on MM_Utils.isHarmonyOS.
 */
package com.valvitra.webrtc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.AliPayUtils;
import com.valvitra.mm_neteye.WebActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.ApkInstaller;
import com.valvitra.utils.AppLauncher;
import com.valvitra.utils.Keys;
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.URLs;

import java.util.ArrayList;

//弹出实时远程特权服务购买窗口类 ------------------------------------------------------------

public class Rtc_Charge_Dialog extends Dialog implements View.OnClickListener{
	protected static final String TAG = "Rtc_Charge_Dialog";
	private ImageButton BtnClose;
	private Context mContext;
	private String sTips;
    /**
     * Static, so every instance of the dialog shares it and it outlives dismissal; it stays null
     * until the first constructor run calls initProducts.
     */
    public static Product[] sProducts;


    public Rtc_Charge_Dialog(Context context,String tips) {
        super(context, R.style.dialog);    
        // 设置布局
        mContext=context;
        sTips=tips;
        this.setContentView(R.layout.rtc_charge_dialog);
        Log.i(TAG,"弹出购买实时视频服务窗口："+sTips+" 包名："+mContext.getPackageName());

        TextView tips_title = (TextView) findViewById(R.id.tv_weixinpay_title);

        // Must run before initListView, because the adapter's getCount reads sProducts.length.
        initProducts();                                 //初始化套餐列表
        initListView();                                 //加载出产品套餐列表

        TextView tv_refund = (TextView) findViewById(R.id.tv_request_refund);
        tv_refund.setOnClickListener(this);

        TextView tv_use_wx = (TextView) findViewById(R.id.tv_use_wx_pay);
        tv_use_wx.setOnClickListener(this);

        String packegname = mContext.getPackageName();  // 获取应用的包名
        // The quick-pay link stays visible only when the package name equals this one value; for
        // any other package it is removed from the layout with GONE.
        if (!packegname.equals("com.valvitra.mm_neteye")) {            // 只有该包名才显示快捷支付入口
            Log.i(TAG, "微信支付商户号可用，直接弹出充值对话框");
            tv_use_wx.setVisibility(View.GONE);
        }

        BtnClose = (ImageButton) findViewById(R.id.btn_close);
        BtnClose.setOnClickListener(this);
        this.setCancelable(true);

    }

    //关闭窗口
	 public void CloseDlg(){
		this.dismiss();
	}

    public void onClick(View v) {
        Log.i(TAG, "onItemClick:");
        // Dismisses before dispatching, so every branch below, including the close button, ends
        // with the dialog gone.
        this.dismiss();
        if(v.getId() == R.id.btn_close){//关闭按钮只需关闭窗口

        }
        else if (v.getId() == R.id.tv_request_refund) {
            Log.i(TAG, "退款申请");

            // WebActivity receives the Bundle keys StartFrom, WebTitle and URL; the title wraps
            // the app name in 【】 brackets.
            Intent intent = new Intent();
            intent.setClass(mContext, WebActivity.class);
            Bundle b = new Bundle();//用Bundle携带数据
            b.putString("StartFrom","ShopFragment");  //传入参数 标记请求的来源
            b.putString("WebTitle", "【"+mContext.getString(R.string.app_name)+"】退款申请");
            b.putString("URL", URLs.Request_refund_URL);  //传入参数URL，指定显示网页的网址
            intent.putExtras(b);
            mContext.startActivity(intent);
        }
        else if (v.getId() == R.id.tv_use_wx_pay) {
            Log.i(TAG, "退款申请");
            PayChose(mContext);
        }
    }



    //弹出支付方式选择窗口--------------------------------------------------
 public static void PayChose(Context context) {
     Log.i(TAG, "选择支付渠道");

     //开始识别是否启动了快捷支付
     String packegname = "com.valvitra.godchat";  // 快捷支付模块主包名
     boolean checkpackageflag = false;          // 检测是否安装
     checkpackageflag = MM_Utils.checkPackegInstalled(context, packegname);  // 是否安装有快捷支付APP
     if (checkpackageflag) {//返回true=经检测已经安装了快捷支付模块，启动快捷支付模块
         Log.i(TAG, "已经安装快捷支付模块，启动快捷支付模块");
         AppLauncher.launchAppExplicitly(context);
     } else {//还没有安装快捷支付模块
         Log.i(TAG, "还没有安装快捷支付模块");
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setIcon(R.drawable.info).setTitle("提示").setMessage("需要下载“快捷支付”才能完成支付");
         builder.setPositiveButton("安装快捷支付", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 Toast.makeText(context, "安装快捷支付", Toast.LENGTH_SHORT).show();
                 ApkInstaller.installApkFromAssets((Activity) context);//启动安装 安装快捷支付模块
             }
         });
         builder.setNegativeButton("取消", null).show();
     }
 }

    /**
     * Builds the five packages only once; later calls return early because sProducts is already
     * set.
     */
    private void initProducts() {
        if (sProducts != null) {
            return;
        }
        ArrayList<Product> productList = new ArrayList<Product>(); //建立产品列表

        Product product = new Product();               //套餐实体
        product.what_buy = "10天服务";
        product.price = "￥5.00";
        productList.add(product);
        product = new Product();
        product.what_buy = "1个月服务";
        product.price = "￥10.00";
        productList.add(product);
        product = new Product();
        product.what_buy = "半年服务";
        product.price = "￥30.00";
        productList.add(product);
        product = new Product();
        product.what_buy = "1年服务";
        product.price = "￥50.00";
        productList.add(product);
        product = new Product();
        product.what_buy = "2年服务";
        product.price = "￥80.00";
        productList.add(product);

        // Copying into an array sized from the list gives sProducts exactly five entries, indexed
        // 0 to 4 in the order added.
        sProducts = new Product[productList.size()];
        productList.toArray(sProducts);
    }

    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ExternalPartnerAdapter());
        // Tapping a row only logs and closes; payment starts from the row's own buttons set up in
        // getView.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The log strips the ￥ sign, so position 1 prints 10.00 as its unit price.
                Log.i(TAG, "onItemClick:" + position+" 套餐："+ sProducts[position].what_buy+" 单价："+ sProducts[position].price.replace("￥",""));
                CloseDlg();
            }
        });
        listView.setVisibility(View.VISIBLE);
    }

    private class ExternalPartnerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return sProducts.length;
        }

        @Override
        public Object getItem(int position) {
            return sProducts[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Reuses a recycled row view when the list passes one, and inflates a new one only
            // when none is given.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.rtc_charge_item, null);
            }
            //做成final 是为了在下面设置点击事件时直接传进去这个item的对象，否则，取得的是最后一个，会乱套
            final Product product = (Product) getItem(position);

            ImageView pic = (ImageView) view.findViewById(R.id.img_pay_icon);

            TextView label = (TextView) view.findViewById(R.id.what_buy); //套餐内容
            label.setText(Html.fromHtml(product.what_buy));

            TextView price = (TextView) view.findViewById(R.id.price);    //套餐价格
            price.setText(product.price);
            price.setTextColor(Color.RED);
            TextView btn_alipay = (TextView) view.findViewById(R.id.tv_alipay);
            // Listeners are set again on every call, so a recycled row always pays for its current
            // position rather than the one it was first built for.
            btn_alipay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                Log.i(TAG, "用支付宝购买： "+product.what_buy+" 付款："+ product.price);
                    // The price is stripped of ￥ before parsing, so "￥30.00" becomes 30.0 as the
                    // amount; the second argument is an empty string.
                    AliPayUtils.RTC_Charge_AliPay(mContext, "", product.what_buy, Double.valueOf(product.price.replace("￥","")));
                CloseDlg();
            }
            });

            TextView btn_weixin = (TextView) view.findViewById(R.id.tv_weixin);

            // Writes the static Keys.PK_Name on every row render, so other code reading it sees
            // this app's package name once the list is shown.
            Keys.PK_Name = mContext.getPackageName();  // 获取应用的包名
            // This is the inverse of the constructor's check. In this one package the per-row
            // WeiXin button is hidden while the footer quick-pay link is shown, and in other
            // packages the reverse holds.
            if (Keys.PK_Name.equals("com.valvitra.mm_neteye")) {            // 该包名下隐藏微信支付
                Log.i(TAG, "PK_Name = "+Keys.PK_Name+" 微信支付被封了");
                btn_weixin.setVisibility(View.GONE);
            }

            btn_weixin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Takes the package name by position from sProducts and the amount from the
                    // captured product; both refer to the same entry, since getItem reads
                    // sProducts[position].
                    MM_Utils.RTC_Charge_WeiXin(mContext,"",sProducts[position].what_buy, Double.valueOf(product.price.replace("￥","")));
                CloseDlg();
            }});

            // Checked after the package test, so the WeiXin button is hidden if either condition
            // holds.
            if (MM_Utils.isHarmonyOS())            //   鸿蒙OS不可用===wx
                btn_weixin.setVisibility(View.GONE);

            return view;
        }
    }
    //产品套餐描述
    public static class Product {
        ImageView pic;
        public String what_buy;
        public String price;
    }
}
