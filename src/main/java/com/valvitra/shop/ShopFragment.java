/*
 * Shows a pull-to-refresh list of shop goods and an express-order lookup, and fetches both through
 * HTTP posts on background threads. Those threads hand their results to the handler as numbered
 * messages, and the handler builds dialogs, fills goodsList and starts WebActivity for order
 * details. findGoods clears the list and posts the goods request. Add_Goods then forwards the
 * product array as message 5, so Refresh_adapter can append Goods and track the smallest
 * ProductID. The express button first sends message 2 to show a spinner, and Express_Query with
 * Process_Express_Data then answers with message -1, 15 or 16.
 */
package com.valvitra.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvitra.mm_neteye.WebActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.Keys;
import com.valvitra.utils.LoadingView;
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends Fragment {
	private View rootView;

	private Button Btn_XM_Demo, Btn_Use_Guide, Btn_Express_Query;
	/**
	 * Backing list shared with ShopAdapter; findGoods clears it, Refresh_adapter appends to it,
	 * and notifyChanged tells the adapter.
	 */
	List<Goods> goodsList = new ArrayList<Goods>();
	private static final String TAG = "ShopFragment";
	/**
	 * Static, so one running goods request blocks findGoods in every ShopFragment instance until
	 * its worker thread resets the flag.
	 */
	private static boolean searching = false;
	/**
	 * Smallest ProductID in the current list, with 0 meaning none yet; it is sent with each goods
	 * request.
	 */
	private int MinProductID = 0;
	/**
	 * Only read by Refresh_adapter to pick the scroll target, so with the value 1 it scrolls to
	 * position 10.
	 */
	private int PageIndex = 1;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ShopAdapter mRecycleAdapter;
	private LoadingView loading;
	private ImageButton ImgBtnSearch;

	/**
	 * Shows dialogs and updates the list for messages sent from worker threads: -1 error, 2
	 * spinner, 5 product JSON, 15 orders found, 16 no orders.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A detached fragment has no context for a dialog, so the message is dropped.
			if (getActivity() == null) return;
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			final String ExtData;
			switch (msg.what) {
				case -1:
					Log.i(TAG, "访问错误");
					if (loading != null) loading.dismiss();
					builder.setIcon(R.drawable.error);
					builder.setTitle("提示");
					builder.setMessage((String) msg.obj);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
					break;
				
				case 2: // 开始加载消息
					// Replaces any earlier spinner held in loading; msg.obj becomes its first
					// text.
					loading = new LoadingView(getActivity(), R.style.CustomDialog, msg.obj.toString(),
							"查询快递订单信息");
					loading.show();
					// 加载15秒后超时退出
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (loading != null) loading.dismiss();
						}
					}, 5 * 1000 * 3);
					break;
				
				case 5:
					Refresh_adapter(msg.obj.toString());
					break;
				
				case 15:
					if (loading != null) loading.dismiss();
					Bundle bd = msg.getData();
					String ResultCode = bd.getString("Code");
					String ResultMsg = bd.getString("Msg");
					String RecordCount = bd.getString("Records");
					// Final because the detail button's listener below captures it and passes it
					// on to WebActivity.
					ExtData = bd.getString("ExtData");
					Log.i(TAG, "找到订单数：" + RecordCount);
					Log.i(TAG, "查到单号,ExtData = " + ExtData);

					builder.setIcon(R.drawable.selected);
					builder.setTitle("提示");
					// Not cancelable, so the dialog closes only through one of its two buttons.
					builder.setCancelable(false);
					builder.setMessage(ResultMsg);
					builder.setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), WebActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("StartFrom", "ShopFragment");
							bundle.putString("WebTitle", "快递详单");
							bundle.putString("ExtData", ExtData);
							bundle.putString("URL", URLs.Express_Detail_URL);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
					break;
				
				case 16:
					if (loading != null) loading.dismiss();
					Log.i(TAG, "没有查到单号" + msg.obj);
					builder.setIcon(R.drawable.selected);
					builder.setTitle("提示");
					builder.setCancelable(false);
					builder.setMessage((String) msg.obj);
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.show();
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * The context argument is ignored; both constructors only call the Fragment default.
	 */
	public ShopFragment(Context applicationContext) {
		super();
	}

	/**
	 * Public no-argument constructor, which the system needs when it recreates the fragment.
	 */
	public ShopFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the inflated view across view recreations; it must be detached from its old
		// parent first, because a view that still has a parent cannot be added again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.activity_shop, container, false);
			Log.i(TAG, "onCreateView……" + goodsList.size());
			
			// Starts the fetch before the adapter exists, which is why findGoods checks
			// mRecycleAdapter for null.
			findGoods(getActivity(), true);
			
			mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
			
			recyclerView = (RecyclerView) rootView.findViewById(R.id.shop_recycler_view);
			mRecycleAdapter = new ShopAdapter(goodsList, getActivity());
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(mRecycleAdapter);
			
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					Log.i(TAG, "下拉刷新……");
					// Resets the cursor before fetching; showTip false skips the spinner and the
					// empty-list tip, since the swipe indicator is already showing.
					MinProductID = 0;
					findGoods(getActivity(), false);
				}
			});

			// 雄迈摄像头演示按钮
			Btn_XM_Demo = (Button) this.rootView.findViewById(R.id.btn_xm_demo);
			Btn_XM_Demo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.i(TAG, "打开雄迈摄像头演示");
				}
			});

			// 播放指南按钮
			Btn_Use_Guide = (Button) this.rootView.findViewById(R.id.btn_use_guide);
			Btn_Use_Guide.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.i(TAG, "切换到播放指南");
				}
			});

			// 快递查询按钮
			Btn_Express_Query = (Button) this.rootView.findViewById(R.id.btn_express_query);
			Btn_Express_Query.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.i(TAG, "快递查询");
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setIcon(R.drawable.tag_32);
					builder.setTitle("快递查询");
					// Shows the device ID, the same value that Express_Query posts as DeviceID.
					builder.setMessage("用户识别号：" + DeviceUtils.GetDeviceID(getActivity()));
					builder.setPositiveButton("快递查询", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.i(TAG, "去后台查询...");
							// The HTTP call runs off the main thread; message 2 shows the spinner
							// first, and Process_Express_Data later closes it with message -1, 15
							// or 16.
							new Thread() {
								public void run() {
									try {
										handler.obtainMessage(2, "Refresh").sendToTarget();
										Express_Query();
									} catch (Exception ErrMessage) {
										Log.i(TAG, "获取快递信息出错：" + ErrMessage.getMessage().toString());
										ErrMessage.printStackTrace();
									}
								}
							}.start();
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					builder.show();
				}
			});
		}
		return rootView;
	}

	// 查找商品条目
	private synchronized void findGoods(final Context context, boolean showTip) {
		// A call made while a request is running is ignored rather than queued.
		if (!searching) {
			searching = true;
			if (showTip) {
				// 如果已经测试过了并授权，就加载验证旋转进度框，否则就不加载
				
				String Authorize = DeviceUtils.Get_Preference(getActivity(), "Authorize");
				if (Authorize.equals("YES")) {
					loading = new LoadingView(context, R.style.CustomDialog, "Refresh", "获取商品条目");
					loading.show();
				}

				// After 10 seconds the spinner is closed whatever happened, and the empty-list tip
				// appears if no goods have arrived.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (loading != null) {
							loading.dismiss();
						}
						if (goodsList.size() == 0) {
							MM_Utils.DialogTip(context, "Info", "没有商品条目");
						}
					}
				}, 10 * 1000);
			}
			
			// Clears before fetching so that the new results replace the old ones instead of
			// extending them; the adapter, if it exists, is notified at once.
			goodsList.clear();
			if (mRecycleAdapter != null) mRecycleAdapter.notifyDataSetChanged();
			new Thread() {
				public void run() {
					MinProductID = 0;
					// The argument 0 shadows the PageIndex field, so the request always posts
					// PageIndex 0, while the field stays 1 and is only used for scrolling. A
					// negative returned count still refreshes the list and stops the spinner.
					if (Get_Shop_Goods(0) < 0) notifyChanged();
					// Reset only after Get_Shop_Goods returns, which lets the next findGoods
					// start.
					searching = false;
				}
			}.start();
		}
	}

	/**
	 * Refreshes the list and stops the swipe indicator on the UI thread, so worker threads can
	 * call it; returns quietly once the fragment is detached.
	 */
	private void notifyChanged() {
		Activity activity = getActivity();
		if (activity == null) return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mRecycleAdapter.notifyDataSetChanged();
				mSwipeRefreshLayout.setRefreshing(false);
				if (loading != null) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loading.dismiss();
						}
					}, 5);
				}
			}
		});
	}

	/**
	 * Runs on a worker thread. It builds the request from MM_Utils.getParameters plus channel,
	 * device ID and paging values, posts it, and returns the count from Add_Goods or -1.
	 */
	private int Get_Shop_Goods(int PageIndex) {
		String ResultBuffer;
		String url = URLs.Get_Shop_Product;
		Log.i(TAG, "Get_Shop_Goods:" + url);
		long threadID = Thread.currentThread().getId();
		Log.i(TAG, "HttpPost：线程ID = " + threadID);
		HashMap<String, Object> POST = new HashMap<String, Object>();
		// Replaces the empty map created above with the one from getParameters, which the
		// following puts extend.
		POST = MM_Utils.getParameters(getActivity(), "GetShopGoods");
		POST.put("Option", "GetShopGoods");
		POST.put("Channel", Keys.Channel);
		POST.put("DeviceID", DeviceUtils.GetDeviceID(getActivity()));
		POST.put("CameraAccount", DeviceUtils.GetDeviceID(getActivity()));
		POST.put("PageIndex", PageIndex);
		POST.put("MinProductID", MinProductID);
		ResultBuffer = MM_Utils.OkHttpPost(getActivity(), url, POST);
		return Add_Goods(ResultBuffer);
	}

	// 处理获取的商品条目
	private int Add_Goods(String ResultData) {
		// Returns the number of products in ExtData, or -1 for Code "-1", Code "-2" or unparsable
		// JSON. For "-2", ExtData is an object whose Msg is stored in Keys.ExtDataMsg. Any other
		// code counts as success, and the raw array text goes to the handler as message 5.
		try {
			JSONObject ResultJSON = new JSONObject(ResultData);
			String ResultCode = ResultJSON.getString("Code");
			String ResultMsg = ResultJSON.getString("Msg");
			String ExtData = ResultJSON.getString("ExtData");
			if (ResultCode.equals("-1")) {
				return -1;
			} else if (ResultCode.equals("-2")) { // 带扩展提示
				Log.e(TAG, "Code = " + ResultCode + ",Msg = " + ResultMsg + "，扩展数据：" + ExtData);
				JSONObject Ext_Msg_JSON = new JSONObject(ExtData);
				Keys.ExtDataMsg = Ext_Msg_JSON.getString("Msg");
				Log.i(TAG, "，扩展提示：" + Keys.ExtDataMsg);
				return -1;
			} else {
				JSONArray jsonArray = new JSONArray(ExtData);
				Log.i(TAG, "返回图片数量：" + jsonArray.length());
				handler.obtainMessage(5, ExtData).sendToTarget();
				// An empty array returns 0, so findGoods skips its own notifyChanged;
				// Refresh_adapter still calls it.
				return jsonArray.length();
			}
		} catch (JSONException e) {
			Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Appends one Goods per array entry, keeping the entry's full JSON text as well, then
	 * refreshes the list and scrolls to position PageIndex * 10.
	 */
	private void Refresh_adapter(String ImageData) {
		try {
			JSONArray jsonArray = new JSONArray(ImageData);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				int ProductID = jsonObject.getInt("ProductID");
				String Activity = jsonObject.getString("Activity");
				String Brand = jsonObject.getString("Brand");
				String Icon_File = jsonObject.getString("Icon_File");
				String Product = jsonObject.getString("Product");
				String Depiction = jsonObject.getString("Depiction");
				String Special_Tips = jsonObject.getString("Special_Tips");
				String Keyword = jsonObject.getString("Keyword");
				int Banner = jsonObject.getInt("Banner");
				int OnSale = jsonObject.getInt("OnSale");
				double OrgPrice = jsonObject.getDouble("OrgPrice");
				double DisPrice = jsonObject.getDouble("DisPrice");

				// 处理商品编号起始值，为后面拉下刷新准备

				if (MinProductID == 0 || MinProductID > ProductID) {
					MinProductID = ProductID;
				}


				Goods goods = new Goods(ProductID, Activity, Brand, Icon_File, Product, Depiction, Special_Tips, Keyword, Banner, OrgPrice, DisPrice, OnSale, jsonObject.toString());
				goodsList.add(goods);
			}
		} catch (JSONException e) {
			Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
			e.printStackTrace();
		}
		notifyChanged();
		recyclerView.scrollToPosition(PageIndex * 10);
	}

	// 快递查询
	private void Express_Query() {
		// Runs on the worker thread started by the express button; posts device, package and
		// WeChat data and passes the reply to Process_Express_Data.
		String ResultBuffer;

		String url = URLs.Express_Query_URL;
		Log.i(TAG, "Express_Query_URL:" + url);
		long threadID = Thread.currentThread().getId();
		Log.i(TAG, "HttpPost：线程ID = " + threadID);

		HashMap<String, Object> POST = new HashMap<String, Object>();
		POST.put("Option", "Express_Query");
		POST.put("Channel", Keys.Channel);
		POST.put("DeviceID", DeviceUtils.GetDeviceID(getActivity()));

		POST.put("Android_API", Keys.Android_API);
		POST.put("Android_Version", Keys.Android_Version);
		POST.put("PK_Name", Keys.PK_Name);
		POST.put("PK_Version", Keys.PK_Version);
		POST.put("PK_Code", Keys.PK_Code);
		
		// 微信信息
		String WeiXinInstalled = Keys.WeiXinInstalled;
		// Example: "true" becomes "1" and "false" becomes "0"; any other text is sent unchanged.
		WeiXinInstalled = WeiXinInstalled.replace("false", "0");
		WeiXinInstalled = WeiXinInstalled.replace("true", "1");
		POST.put("WeiXinInstalled", WeiXinInstalled);
		POST.put("WeiXinID", Keys.WeiXinID);
		
		ResultBuffer = MM_Utils.OkHttpPost(getActivity(), url, POST);
		Log.i(TAG, "获取快递信息返回：" + ResultBuffer);
		Process_Express_Data(ResultBuffer);
	}
	
	/**
	 * A Code other than "1" sends the server Msg as message -1. Code "1" with an empty ExtData
	 * array sends message 16; otherwise message 15 carries code, message, order count and the raw
	 * ExtData in a Bundle.
	 */
	private void Process_Express_Data(String JsonData) {
		try {
			JSONObject jsonObject = new JSONObject(JsonData);
			String ResultCode = jsonObject.getString("Code");
			String ResultMsg = jsonObject.getString("Msg");
			String ExtData = jsonObject.getString("ExtData");
			Log.i(TAG, "ResultCode = " + ResultCode + " ResultMsg = " + ResultMsg + " ExtData = " + ExtData);
			if (!ResultCode.equals("1")) { // 失败
				handler.obtainMessage(-1, ResultMsg).sendToTarget();
			} else { // 成功
				JSONArray jsonArray = new JSONArray(ExtData);
				Log.i(TAG, "订单数量： " + jsonArray.length());

				if (jsonArray.length() == 0) {
					handler.obtainMessage(16, ResultMsg).sendToTarget();
				} else {
					Message msg = new Message();
					msg.what = 15;
					Bundle bundle = new Bundle();
					bundle.putString("Code", String.valueOf(ResultCode));
					bundle.putString("Msg", ResultMsg);
					bundle.putString("Records", String.valueOf(jsonArray.length()));
					bundle.putString("ExtData", ExtData);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			// Bad JSON also ends in the error dialog, whose handler case closes the spinner.
			handler.obtainMessage(-1, "获取快递信息出错").sendToTarget();
			Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
			e.printStackTrace();
		}
	}

}
