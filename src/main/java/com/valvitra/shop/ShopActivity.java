/*
 * Lists shop products. loadGoods posts a GetShopGoods request on a background thread, parses the
 * Code/Msg/ExtData reply and sends the product array to the main-thread handler as message 5.
 * loadImages then turns each entry into a ShopItem in shopItems, which ShopAdapter displays, and
 * runs ShopRefreshTask. The static loading flag stops loads from overlapping: loadGoods sets it
 * and a runnable posted after the reply is handled clears it. The first load in onCreate shows a
 * ten-second dialog, while pull-to-refresh reloads without one.
 */
package com.valvitra.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.HashMap;

import shop.ShopAdapter;
import shop.ShopItem;
import shop.ShopRefreshTask;

import org.json.JSONObject;
import org.json.JSONArray;
import org.json.JSONException;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.LoadingDialog;
import app.wechat.StoragePaths;

import logging.LogHelper;

	  public class ShopActivity extends AppCompatActivity {
		// 控制数据加载的是否在进行
		public static boolean loading = false;
		/**
		 * Multiplies the fixed scroll target in loadImages: 10 * 1 gives position 10.
		 */
		public final 	  int pageScale=	   1;
		/**
		 * Set to 0 just before it is put in each request; loadImages lowers it to the smallest
		 * ProductID seen.
		 */
		public 		  int minProductId = 0;			//从0开始
		
		public 		  ShopActivity instance;		//自身指针
			    public LoadingDialog progressDialog;
		public RecyclerView recyclerView;
		public ShopAdapter adapter;
	
		public final ArrayList shopItems		= new ArrayList();				//读取的商品列表
		public SwipeRefreshLayout refreshLayout;
	
	  	@SuppressLint("HandlerLeak")
	  	public final Handler handler = new ShopHandler();					//处理返回的商品数据
		private final class ShopHandler extends Handler {
		  @Override
		  public final void handleMessage(Message message) {
		    switch (message.what) {
		      case 5:
		        String data = message.obj.toString();
		        // loading is still true here, because the runnable that clears it is posted after
		        // this message.
		        loadImages(data, loading);
		        break;
		    }
		    super.handleMessage(message);
		  }
		}
	
		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_shop);    
			instance = this;
			
			// Runs before the views are looked up: adapter is still null, so its notify is
			// skipped, and message 5 is handled only after onCreate returns, when recyclerView is
			// set.
			loadGoods(instance,true);
			
			// 获取swipeRefreshLayout
			refreshLayout 	= findViewById(R.id.refreshLayout);
			recyclerView 	= findViewById(R.id.shop_recycler_view);
			adapter 		= new ShopAdapter(instance, shopItems);
	
			// 设置布局管理器
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setAdapter(adapter);
	
			// 启动刷新监听
			refreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {			//下拉监听
					@Override
					public void onRefresh() {
						Log.i("ShopActivity", "下拉刷新……");
						minProductId = 0;
						// No dialog on a pull; if a load is still running, loadGoods returns at
						// once.
						loadGoods(instance,false);
					}
				});
			}
		
	  @Override
	  public final void onStart() { //开始
		Log.i("ShopActivity", "onStart……"+shopItems.size());
		super.onStart();
	  }
	
	  /**
	   * 读取商品列表数据并显示在列表上
	   */
	  @SuppressLint("SetTextI18n")
	  synchronized public final void loadGoods(final Context context,final boolean dialog) {
			// Checked and set inside the synchronized method, so a second call on this instance
			// cannot pass the check before the flag is set.
			if (ShopActivity.loading) {
				return;
			}
			loading = true;
			if (dialog) {
					progressDialog = new LoadingDialog("Refresh",context, R.style.CustomDialog, "获取商品条目");
					progressDialog.show(); 			 //打开对话框
					// Handler() binds to the caller's thread. After 10 s the dialog is closed
					// whether or not the reply has come; if shopItems is then still empty, e.g.
					// with no reply yet, an info dialog says there are no items.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							if(shopItems.size()==0){
								AppUtils.showTypedDialog(context,"Info","没有商品条目");
							}
						}
					}, 10 * 1000);
			}
			
			// Cleared on the caller's thread, so the list is empty until message 5 fills it again;
			// the adapter is told at once, so no row is drawn from the emptied list.
			shopItems.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			Thread loadThread = new Thread() {
			      @Override
			      public final void run() {
			        minProductId 				= 0;
			        String shopProductUrl 		= ApiUrls.shopProductUrl;
			        LogHelper.log("Get_Shop_Goods:",shopProductUrl,"ShopActivity");
			        // The same device id is sent as both DeviceID and CameraAccount.
			        String imei 				= AppUtils.getDeviceId(instance);
			        
					Log.i("ShopActivity","HttpPost："+"线程ID = "+Thread.currentThread().getId());
					HashMap<String, Object> params = new HashMap<>();    
			        params.put("Option"			, "GetShopGoods"			);
			        params.put("Channel"		, AppUtils.getChannel2(instance));
			        params.put("DeviceID"		, imei						);
			        params.put("CameraAccount"	, imei						);
			        params.put("PageIndex"		, 0      					);
			        params.put("MinProductID"	, minProductId        		);
			          
			        // Blocking POST on this background thread; the reply string is parsed below.
			        String returnJson 			= HttpUtils2.httpPost(instance,shopProductUrl,params); //发送HTTP POST请求，获取返回数据
			        boolean listed 				= false;
			        
				    Log.d("ShopActivity","获取商品索引，返回：" + returnJson);
				    try {
				    	// The reply must have Code, Msg and ExtData; a missing key throws, so
				    	// listed stays false.
				    	JSONObject jsonObject 	= new JSONObject(returnJson);				//拆分Json数据
						String HttpCode 		= jsonObject.getString("Code"	);
						String Msg 				= jsonObject.getString("Msg"	);
						String ExtData 			= jsonObject.getString("ExtData");
	
						Log.v("ShopActivity","Code = " + HttpCode + ",Msg = " + Msg + " ExtData = " + ExtData );
						// "-1" shows nothing. "-2" wraps a JSON object whose Msg goes to
						// StoragePaths.extMsg. Any other code carries the product array, which is
						// passed as a string to the main thread.
						if(HttpCode.equals("-1")) {
							// 出错时不做处理
						} else if(HttpCode.equals("-2")) {
						  	Log.e("ShopActivity",	"Code = " + HttpCode + ",Msg = " + Msg + "，扩展数据："+ExtData);
					        jsonObject 				= new JSONObject(ExtData);				//转入内部的数据
					        StoragePaths.extMsg	=	jsonObject.getString("Msg");
					        Log.i("ShopActivity","，扩展提示："+StoragePaths.extMsg);

						} else {
							// Parsed here only to check and count the array: a non-array ExtData
							// throws before any message is sent, and loadImages parses the string
							// again.
							JSONArray jsonArray = new JSONArray(ExtData);		//返回的商品列表
							Log.i("ShopActivity","返回图片数量："+jsonArray.length());
							handler.obtainMessage(5, ExtData).sendToTarget();	//交给handler处理
							listed = true;
							int totalRecord 	= jsonArray.length();
						}
					} catch (JSONException e) {
						Log.e("ShopActivity","拆分数据出错："+e.getMessage().toString());
						e.printStackTrace();
					}
				    // Without products (an error code or a reply that doesn't parse) the emptied list
				    // is shown, and the spinner and the dialog stop all the same.
				    if (!listed) {
				    	// Posted from the background thread; it runs on the main thread in posting
				    	// order.
				    	handler.post(new ShopRefreshTask(instance));
				    }
				    // Cleared on the main thread once the response is handled, even after a
				    // parse error, and only after any message 5 has been processed.
				    handler.post(new Runnable() {
				    	@Override
				    	public void run() {
				    		loading = false;
				    	}
				    });
			      }
			    };
	    
		    loadThread.start();
	  }
	  
	  /**
	   * 拆分商品Json数据，加入列表并刷新显示
	   */
	  public void loadImages(final String returnJson, boolean mLoading) {
		try {
			// Each entry must have every key read below; one missing key stops the loop there,
			// keeping the items already added.
			JSONArray jsonArray = new JSONArray(returnJson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject goodsObj = jsonArray.getJSONObject(i);
				
			    int 	ProductID	= goodsObj.getInt("ProductID"	);
			    String	Activity	= goodsObj.getString("Activity"		);
			    String	Brand		= goodsObj.getString("Brand"		);
			    String	Icon_File	= goodsObj.getString("Icon_File"	);
			    String	Product		= goodsObj.getString("Product"		);
				String	Depiction	= goodsObj.getString("Depiction"	);
				String	Special_Tips= goodsObj.getString("Special_Tips"	);
				String	Keyword		= goodsObj.getString("Keyword"		);
				String	GoodsURL	= goodsObj.getString("GoodsURL"		);
				int 	Banner		= goodsObj.getInt("Banner"		);

				int		OnSale		= goodsObj.getInt("OnSale");
				double	Saleprice	= goodsObj.getDouble("OrgPrice" 	);
				double	DisPrice	= goodsObj.getDouble("DisPrice" 	);
				int i1 = i+1;
				Log.v("ShopActivity",Product+"："+i1+"品牌 Brand = " + Brand + ",Product = " + Product	+ ",Depiction = " + Depiction + "，ToActivity = " 
				+ Activity + ",Icon_File = " + Icon_File +",原价："+Saleprice+" 实价："+DisPrice+" 是否在售："+OnSale);

				// Takes the smallest ID: with IDs 12, 7, 9 it becomes 12 (from 0), then 7, then
				// stays 7.
				if(minProductId==0|minProductId>ProductID) {
					Log.v("ShopActivity","找到更小的行号 MinProductID -- > RowID : " + minProductId + " --> " + ProductID);
					minProductId = ProductID;
				}
				ShopItem shopItem = new ShopItem(ProductID, Activity, Icon_File, Product	, Depiction, Special_Tips,Keyword,GoodsURL, Saleprice, DisPrice,goodsObj.toString());
				shopItems.add(shopItem);// 加入List
			}
		} catch (JSONException e) {
			Log.e("ShopActivity","拆分数据出错："+e.getMessage().toString());
			e.printStackTrace();
		}
		// On the main thread this runs the refresh at once, also after a parse error.
		runOnUiThread(new ShopRefreshTask(this)); // 刷新列表
		int shopSize = 10;
		// Scrolls to position 10 * pageScale, the eleventh row when pageScale is 1.
		recyclerView.scrollToPosition(shopSize * pageScale);
	  }
	}
