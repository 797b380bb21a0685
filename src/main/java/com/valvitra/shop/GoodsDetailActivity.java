/*
 * Shows one product's detail screen: onCreate reads the product fields from the launching Intent's
 * extras, fills the text views, loads the poster with Glide and starts a GoodsDetailLoader.
 * Messages on the main-thread handler carry the results: message 5 holds a JSON image array that
 * becomes GoodsItem entries in goodsList, which is shared with GoodsDetailAdapter, while -1 and -2
 * show dialogs. Pull-to-refresh empties goodsList, attaches a fresh adapter and loads again. The
 * cart buttons pass the product JSON to the shared CartManager and open ShopCartActivity. The
 * active flag, cleared by a Home or Back press and set again in onResume, decides whether onPause
 * starts AntiHijackingService.
 */
package com.valvitra.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.ShopCartActivity;
import com.valvitra.utils.AntiHijackingService;

import java.util.ArrayList;
import java.util.Locale;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import shop.GoodsDetailAdapter;
import shop.GoodsDetailLoader;
import shop.GoodsDetailRefreshTask;
import shop.GoodsItem;

import app.shopcart.CartManager;

import logging.LogHelper;

import org.json.JSONObject;
import org.json.JSONArray;
import org.json.JSONException;

public class GoodsDetailActivity extends Activity implements View.OnClickListener {
	public static final int ZERO = 0;
	/**
	 * Set to this in onCreate and used as the Context by the handler, listeners and cart calls; it
	 * is null until then.
	 */
	public GoodsDetailActivity activity;      ///自身的指针
	/**
	 * Holds GoodsItem entries; every adapter is built over this same instance, so adding to it or
	 * clearing it changes what the list shows.
	 */
	public final ArrayList goodsList= new ArrayList();        //默认的显示数据
	public GoodsDetailAdapter adapter;

	public int		ProductID;
	public String	GoodsName,Depiction,Keyword,Special_Tips;
	public 	String	Icon_Img;
	public double	DiscountPrice;
	
	public TextView 			nameText,depictionText,keywordText;
	public TextView 			specialTipsText,priceText;
	public SwipeRefreshLayout 	refreshLayout;
	public RecyclerView 		recyclerView;
	
	public Button shopCartButton,collectionButton,addToCartButton,buyNowButton;
	public ImageView			PosterImage;
	
	/**
	 * Reset to 0 on each pull-to-refresh.
	 */
	public int offset = 0;
	/**
	 * The product's raw JSON from the "Goods_Json" extra; it is the value handed to
	 * CartManager.addToCart by both cart buttons.
	 */
	public String goodsJson;

	@Override
	public void onClick(View v) {
		Intent goodsDetailIntent;
		switch (v.getId()) {
		case com.ralnoto.sdk.R.id.title:
			Log.i("GoodsDetailActivity", "调起支付测试");
			
			break;
			
		case R.id.btn_shop_cart:
			Log.i("GoodsDetailActivity", "点击购物车");
			// An empty cart shows a toast and returns before the cart screen is started.
			if (CartManager.cartItems.size() == 0) {
            	Toast.makeText(activity, "购物车中没有商品，请先选购", Toast.LENGTH_SHORT).show();
            	return;
			}
			goodsDetailIntent = new Intent();
			goodsDetailIntent.setClass(activity,ShopCartActivity.class);
			startActivity(goodsDetailIntent);
			break;
			
		case R.id.btn_collection:
			Log.i("GoodsDetailActivity", "收藏夹");
			break;
			
		case R.id.btn_add_to_cart:
			Log.i("GoodsDetailActivity", "添加到购物车");
			CartManager.addToCart(activity,goodsJson);
            // The cart button's label is the number of entries in CartManager.cartItems after the
            // add, e.g. "3" once three entries are held.
            shopCartButton.setText(String.valueOf(CartManager.cartItems.size()));
			break;
			
		case R.id.btn_buy_now:
			Log.i("GoodsDetailActivity", "立刻购买，先添加到购物车，再转入购物车界面");
        	// Same add as the add-to-cart case, then opens the cart without the empty-cart check
        	// that the cart button makes.
        	CartManager.addToCart(activity,goodsJson);
            shopCartButton.setText(String.valueOf(CartManager.cartItems.size()));
			goodsDetailIntent = new Intent();
			goodsDetailIntent.setClass(activity,ShopCartActivity.class);
			startActivity(goodsDetailIntent);
			break;
			
		default:
			break;
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	public final Handler handler = new DetailHandler();
	private final class DetailHandler extends Handler {
		  @Override
		  public final void handleMessage(Message message) {
			// A builder is made for every message, though only -1 and -2 use it.
			AlertDialog.Builder Builder 	= new AlertDialog.Builder(activity);
			// Every reply, data or not, ends a pull's refresh.
			activity.refreshLayout.setRefreshing(false);
			switch (message.what) {
              // 拆分数据
              case 5:
                try {
                    // message.obj must read as a JSON array whose entries each have Img_File,
                    // Sub_Path, Depiction, ImgWidth and ImgHeight; a bad entry throws, ending the
                    // loop, and items already added stay in goodsList.
                    JSONArray jsonArray = new JSONArray(message.obj.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject imgObj = jsonArray.getJSONObject(i);
                        String Img_File 	= imgObj.getString("Img_File");
                        String Sub_Path 	= imgObj.getString("Sub_Path");
                        String Depiction 	= imgObj.getString("Depiction");
                        int Width 			= imgObj.getInt("ImgWidth");
                        int Height 			= imgObj.getInt("ImgHeight");
                        // The image path joins the two fields with a slash, so Sub_Path "goods/12"
                        // and Img_File "a.jpg" give "goods/12/a.jpg".
                        GoodsItem goodsItem = new GoodsItem(Sub_Path + "/" + Img_File, Depiction);
                        activity.goodsList.add(goodsItem);// 加入List
                    }
                } catch (JSONException e) {
                    Log.e("GoodsDetailActivity", "拆分数据出错：" + e.getMessage().toString());
                    e.printStackTrace();
                }
                // Called on the main thread, runOnUiThread runs the task at once; it runs even
                // after a parse error, so a partial list is still shown.
                activity.runOnUiThread(new GoodsDetailRefreshTask(activity)); // 刷新列表数据

                activity.recyclerView.scrollToPosition(0);
                activity.refreshLayout.setRefreshing(false);// 停止刷新
                break;

              case -1:
				Log.i("GoodsDetailActivity", "读取数据出错,请检查网络连接是否正常");
				// A finishing activity gets no dialog, since showing one on a window that is going
				// away can fail.
				if (activity.isFinishing()) {
					break;
				}
				Builder.setIcon(R.drawable.quit_wite);
				Builder.setTitle("读取数据出错");
				Builder.setMessage("请检查网络连接是否正常");
				Builder.setPositiveButton("确定", new ErrorDialogListener());
				Builder.show();
				break;

              case -2:
                // For -2, message.obj is the text shown, so it must be a String or the cast below
                // throws.
                Log.i("GoodsDetailActivity", "等级限制，无法读取更多:" + message.obj);
                if (activity.isFinishing()) {
                    break;
                }
                Builder.setIcon(R.drawable.warning);
                Builder.setTitle("嗨~~");
                // Not cancelable: only the button, whose listener does nothing else, closes the
                // dialog.
                Builder.setCancelable(false);
                Builder.setMessage((String) message.obj);
                Builder.setPositiveButton("确定", new LimitDialogListener());
                Builder.show();
                break;
            }

			super.handleMessage(message);
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_goods_detail);
		// Assigned first because the listeners and Glide calls below pass it as their Context.
		activity 					= this;
		
		refreshLayout				= findViewById(R.id.refreshLayout);
		recyclerView				= findViewById(R.id.recycler_view_goods_detail);
		recyclerView.setHasFixedSize(true);
		nameText					= findViewById(R.id.tv_GoodsName);
		depictionText				= findViewById(R.id.tv_Depiction);
		specialTipsText				= findViewById(R.id.tv_special_tips);
		keywordText					= findViewById(R.id.tv_Keyword);
		priceText					= findViewById(R.id.tv_price);
		
		shopCartButton				= findViewById(R.id.btn_shop_cart);
		collectionButton			= findViewById(R.id.btn_collection);
		addToCartButton				= findViewById(R.id.btn_add_to_cart);
		buyNowButton				= findViewById(R.id.btn_buy_now);
		shopCartButton.setOnClickListener(this);
		collectionButton.setOnClickListener(this);
		addToCartButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		
		PosterImage					= findViewById(R.id.iv_image);
		final ImageView BannerImage = findViewById(R.id.iv_image_banner);
		AnimationUtils.loadAnimation(activity, R.anim.loading);
		
		Intent goodsDetailIntent	= getIntent();						//获取传递过来的商品参数
		Bundle goodsDetailBundle   	= goodsDetailIntent.getExtras();
		// The Intent must carry extras, or getExtras returns null and these reads throw; Icon_Img
		// must be present too, since it is compared with equals below.
		ProductID 					= goodsDetailBundle.getInt("ProductID");
		GoodsName 					= goodsDetailBundle.getString("GoodsName");
		Depiction 					= goodsDetailBundle.getString("Depiction");
		Keyword 					= goodsDetailBundle.getString("Keyword");
		Special_Tips 				= goodsDetailBundle.getString("Special_Tips");
		Icon_Img 					= goodsDetailBundle.getString("Icon_Img");
        goodsJson 					= goodsDetailBundle.getString("Goods_Json");
        goodsDetailBundle.getDouble("Saleprice");		//原价
		DiscountPrice				= goodsDetailBundle.getDouble("DiscountPrice");	//实价
		LogHelper.log(new StringBuilder("GoodsName:").append(GoodsName).append("，Icon_Img = "), Icon_Img, "GoodsDetailActivity");
        
		nameText.setText(Html.fromHtml(GoodsName));
		depictionText.setText(Html.fromHtml(Depiction));
		keywordText.setText(Keyword);
		specialTipsText.setText(Special_Tips);
		// Shown with two decimal places, so 19.99 shows as "￥19.99".
		priceText.setText("￥"+String.format(Locale.ROOT, "%.2f", DiscountPrice));
		// An empty icon string skips the Glide load, leaving PosterImage as the layout sets it.
		if(!Icon_Img.equals(""))
		{	//加载图片
			// DiskCacheStrategy.DATA caches the fetched source data; the placeholder and the
			// loading-drawable thumbnail show until the image arrives.
			Glide.with(activity)
                 .load(Icon_Img)
                 .diskCacheStrategy(DiskCacheStrategy.DATA)
                 .placeholder(R.drawable.empty_drawable)
                 .centerCrop()
                 .thumbnail(Glide.with(activity).load(R.drawable.loading))
                 .into(PosterImage);
		}
		
        // 绑定适配器,与数据绑定
        // The handler runs on the main thread, so loaded data is handled only after onCreate
        // returns, when the adapter is attached.
        adapter 				= new GoodsDetailAdapter(activity, goodsList);
        
        // 加载商品详情
		new GoodsDetailLoader(this).start();
        
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);	//设置布局管理器
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);						//绑定适配器
		
		refreshLayout.setOnRefreshListener (	//启动刷新监听
			new SwipeRefreshLayout.OnRefreshListener() {			//下拉监听
				@Override
				public void onRefresh() {
					Log.i("GoodsDetailActivity", "下拉刷新……");
					// Pull-to-refresh restarts from offset 0 and reloads into the same goodsList,
					// emptied first, through the new adapter that the list shows.
					offset = 0;
					goodsList.clear();

					adapter = new GoodsDetailAdapter(activity, goodsList);
					recyclerView.setAdapter(adapter);
					// 重新加载商品详情
					new GoodsDetailLoader(activity).start();
				}
			}
		);
	}



	 @Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	 /**
	  * Cleared when the user presses Back or Home and set again in onResume, it records whether a
	  * pause comes from the user leaving.
	  */
	 public boolean active = true; 						//程序活动状态标识
	 @Override
	 public final boolean onKeyDown(int keyCode, KeyEvent event) {
		 Log.i("GoodsDetailActivity","onKeyDown==========================");
		 // Only the first event of a press (repeat count 0) clears the flag; super still handles
		 // the key, so Back still closes the screen.
		 if ((keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			 active = false;
		 }
		 return super.onKeyDown(keyCode, event);
	 }
	
	 @Override
	public final void onPause() {
		 Log.i("GoodsDetailActivity","onPause==========================");
		 // Any pause not preceded by that key press starts the service, including opening
		 // ShopCartActivity from the buttons.
		 if(active){
			 startService(new Intent(activity, AntiHijackingService.class));
		 }
		 super.onPause();
	}
	 
	 @Override
	public final void onResume() {
		 super.onResume();
		 Log.i("GoodsDetailActivity","onResume==========================");
		 // Restores the flag so the next pause is judged afresh.
		 active = true;
	}
}
