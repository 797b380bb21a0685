/*
 * Runs the shopping cart screen: it lists the items held in the shared CartManager.cartItems list,
 * keeps per-row checkbox states in ShopCartAdapter.checkedStates, fetches and shows a delivery
 * address, and starts payment. Work from the background fetch thread, the list adapter and the
 * submit flow comes back to the UI thread through MessageHandler, chosen by message.what: 0 is the
 * address response, 1 a chosen address index, 10 and 12 new totals, 11 the all-checked state, 13
 * an order submission result. Paying goes through the checks in pay(), then a confirmation dialog
 * that starts the order and timeout threads. Case 13 then starts the "AliPay" or "WeiXinPay"
 * payment, using the amount read back from the total text. antiHijackEnabled decides whether
 * onPause starts AntiHijackingService: the back key and the title button clear it, and onResume
 * sets it again.
 */
package com.valvitra.shop_cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.ui.PaymentConfirmDialog;
import com.valvitra.utils.AntiHijackingService;

import java.util.ArrayList;
import java.util.HashMap;

import logging.LogHelper;

import app.alipay.AliPayUtils;
import app.charge.PrivacyTipsDialog;
import app.dbsync.DeviceDatabase;
import app.shopcart.AddressItem;
import app.shopcart.CartManager;
import app.shopcart.PrivacyPolicyCallback;
import app.shopcart.RemoveItemsListener;
import app.shopcart.ShopCartAdapter;
import app.shopcart.SubmitOrderThread;
import app.shopcart.SubmitTimeoutThread;
import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.StoragePaths;
import app.wechat.WeiXinUtil;

import address.AddressDialog;

import org.json.JSONObject;

public class ShopCartActivity extends Activity {

	public TextView titleLeft;
	public TextView titleCenter;
	public CheckBox allCheck;
	public ListView listView;
	public TextView totalPriceText;
	public LinearLayout priceLayout;
	public Button btnWeixinPay;
	public Button btnAlipay;
	public TextView deleteText;
	public TextView collectionText;
	public TextView checkOutText;

	public TextView addressName ;
	public TextView addressPhone ;
	public TextView addressUpdateView ;
	public TextView probableAddress ;
	public TextView detailAddressText ;

	public RelativeLayout  addressRelative;
	/**
	 * Position in CartManager.addresses of the address on screen, or -1 when there is none; only
	 * MessageHandler cases 0 and 1 set it.
	 */
	public int selectedIndex= 0;

	/**
	 * Assigned the CartManager.cartItems reference in onCreate, not a copy, so the adapter,
	 * getSelectedIds and toggleAll all see the same list.
	 */
	public ArrayList  cartItems;

	public ShopCartAdapter cartAdapter;

	public TextView tvExpressFee;
	public EditText leaveMsgEdit;

	/**
	 * Value that toggleAll writes into every row; case 11 sets it to the opposite of the adapter's
	 * reported state.
	 */
	public boolean allChecked = false;

	public boolean paying = false;

	/**
	 * Same object as this, assigned in onCreate; the anonymous classes and the static helpers use
	 * it as their Context.
	 */
	public ShopCartActivity self;

	//设置防劫持开关，true => 启动，false => 关闭
	public boolean antiHijackEnabled = true;

	//用于购物车界面和AdapterView传递消息
	@SuppressLint("HandlerLeak")
	public final MessageHandler messageHandler = new MessageHandler();

	//onCreate方法是Activity被初次创建时系统调用的方法，在这里完成初始化的操作
	@Override
	public void onCreate(Bundle savedInstanceState)  {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title window feature must be requested before setContentView below, or the window
		// is already built without it.
		super.onCreate(savedInstanceState);

		//设置用R.layout.activity_shop_cart中的布局设计
		setContentView(R.layout.activity_shop_cart);

		// Must be set before fetchAddress and checkPermission run further down, since both pass
		// self as their Context.
		self=this;

		btnWeixinPay = findViewById(R.id.btn_weixin_pay);
		btnAlipay = findViewById(R.id.btn_alipay);

		addressName = findViewById(R.id.addrName);
		addressPhone = findViewById(R.id.addrPhone);
		addressUpdateView = findViewById(R.id.addressUpdate);
		probableAddress = findViewById(R.id.ProbablyAddress);
		detailAddressText = findViewById(R.id.detailAddress);
		TextView checkOutAllPrice=findViewById(R.id.checkOutAllPrice);
		addressRelative=findViewById(R.id.addressRelative);

		leaveMsgEdit = findViewById(R.id.edit_leave_msg);

		titleLeft = findViewById(R.id.title_left);
		titleCenter = findViewById(R.id.title_center);
		allCheck = findViewById(R.id.all_check);
		listView = findViewById(R.id.main_listView);
		totalPriceText = findViewById(R.id.shopTotalPrice);
		tvExpressFee = findViewById(R.id.tv_Express_fee);
		deleteText = findViewById(R.id.delete);
		collectionText = findViewById(R.id.collection);
		checkOutText = findViewById(R.id.checkOut);
		priceLayout = findViewById(R.id.price_relative);

		//为全选框、删除、收藏、结算绑定点击事件
		allCheck.setChecked(allChecked);
		// One listener serves every clickable view and dispatches on the view id.
		ClickHandler clickHandler = new ClickHandler();
		allCheck.setOnClickListener(clickHandler);
		deleteText.setOnClickListener(clickHandler);
		checkOutText.setOnClickListener(clickHandler);
		collectionText.setOnClickListener(clickHandler);

		titleLeft.setText(R.string.myShop);
		titleCenter.setText(R.string.goods);
		titleLeft.setOnClickListener(clickHandler);

		btnWeixinPay.setOnClickListener(clickHandler);
		btnAlipay.setOnClickListener(clickHandler);

		addressRelative.setOnClickListener(clickHandler);

		btnAlipay.setVisibility(View.VISIBLE);

		Log.i("ShopCart", "初始化UI界面");

		//从服务器获取用户地址列表，并恢复现场
		fetchAddress();

		//获取购物车数据并且传入主界面中构建主界面的内容
		cartItems = CartManager.cartItems;
		Log.i("ShopCart", "始化数据 list = " + cartItems.size() );
		// The adapter is handed messageHandler and reports back through it, so totals and the
		// all-check box follow the rows.
		cartAdapter = new ShopCartAdapter(this, cartItems, messageHandler);
		listView.setAdapter(cartAdapter);

		//检查获取设备ID的权限
		checkPermission();


		//注册本地广播接收器
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("app_local_broadcast");
		// From API 33 the NOT_EXPORTED flag is passed so that only broadcasts from this app reach
		// the receiver.
		if (Build.VERSION.SDK_INT >= 33) registerReceiver(new LocalBroadcastReceiver(), intentFilter, Context.RECEIVER_NOT_EXPORTED);
		else registerReceiver(new LocalBroadcastReceiver(), intentFilter);
	}

	/**
	 * The HTTP post runs on its own thread because the main thread may not do network I/O. The raw
	 * response is posted as what 0, so parsing and view updates happen in MessageHandler on the UI
	 * thread. It is called from onCreate and from the Refresh_Addr broadcast.
	 */
	public void fetchAddress(){

		//获取设备ID
		String deviceId = AppUtils.getDeviceId(self);

		//如果没有获得读取设备ID的权限，则退出
		if (deviceId.equals("no_permission")){
			// Without a readable device ID, no request is made, and the address list keeps
			// whatever it already held.
			Log.i("ShopCart", "没有读取设备ID的权限，不能从服务器中获取绑定的快递收件信息");
			return;
		}


		//从服务器获取地址信息
		new Thread() {
			@Override
			public void run() {
				//提交后台，Get_User_Address
				String url = ApiUrls.getMtUserAddrUrl;
				Log.i("ShopCart","Get_User_Address:" + url);

				//打印当前线程的ID
				Log.i("ShopCart","HttpPost：线程ID = " + Thread.currentThread().getId());

				// Both DeviceID and CameraAccount carry the same device ID string.
				HashMap<String, Object> params = new HashMap();
				params.put("Option", "Option");

				params.put("Channel", AppUtils.getChannel2(self));

				//DeviceID
				params.put("DeviceID", deviceId);

				//CameraAccount
				params.put("CameraAccount", deviceId);

				String resp = HttpUtils2.httpPost(self, url, params);
				LogHelper.log("获取用户地址，返回：", resp, "ShopCart");

				Message message = messageHandler.obtainMessage(0, resp);
				message.sendToTarget();
			}
		}.start();
	}


	//支付前检查本地权限
	public boolean checkPermission(){
		//检查是否有本地权限
		Log.i("ShopCart", "直接检查是否有基本的权限读取设备ID");

		// When the device ID permission is missing, the privacy dialog is shown and false is
		// returned, so pay and openAddressEditor stop at that point.
		if (!AppUtils.hasDeviceIdPermission(self)){
			PrivacyTipsDialog alertDialog = new PrivacyTipsDialog(self,"请同意隐私政策，并授权使用设备ID信息，用于绑定快递地址收件信息，才能正确发货", new PrivacyPolicyCallback(this));
			alertDialog.show();
			return false;
		}

		return true;
	}


	//支付宝和微信支付等的统一调用代码
	public void pay(final String payType){

		//调用支付之前检查本地权限
		Log.i("ShopCart", "调用支付之前，检查是否有基本的权限，读取设备ID");
		if (!checkPermission())
			return;

		Log.i("ShopCart", "DeviceID = " + AppUtils.getDeviceId(self));


		Log.i("ShopCart", "调用支付");

		// Checks run in order: permission, at least one saved address, a shown contact name, then
		// a login check for one channel. Any failure returns before the confirmation dialog, so
		// nothing is submitted.
		if (CartManager.addresses.size() == 0) {
			Toast.makeText(getApplicationContext(), "请先设置收货地址", Toast.LENGTH_LONG).show();

			AddressDialog dialog = new AddressDialog(self);
			dialog.show();
			return;
		}

		if (addressName.getText().toString() == null || addressName.getText().toString() == "") {
			Toast.makeText(getApplicationContext(), "请先设置收货地址", Toast.LENGTH_LONG).show();
			openAddressEditor();
			return;
		}

		//检查本地是否有微信用户登录信息
		HashMap<String, Object> userMap = DeviceDatabase.getWeiXinInfo(self);

		//如果是vivo渠道，并且没有登录，则要求微信登录
		if (AppUtils.getChannel2(self).equals("vivo") && userMap==null ) {
			Log.w("ShopCart", "没有微信用户登录信息,vivo渠道，需要微信登录");
			AppUtils.requestAuthorization(self);
			return;
		}


		// Nothing is sent until the user confirms in this dialog; cancelling only shows a toast.
		new PaymentConfirmDialog(self,payType,new PaymentConfirmDialog.PaymentConfirmCallback(){

			//取消支付
			@Override
			public void onCancel() {
				Toast.makeText(self, "支付已取消", Toast.LENGTH_SHORT).show();
			}

			//确认支付
			@Override
			public void onConfirm() {

				// On confirm, a what -1 message is posted, then the timeout thread and the order
				// thread start; both are given this activity, and the order thread also gets the
				// pay type.
				Log.i("ShopCart", "确认支付");

				Log.i("ShopCart", "确认过眼神，真的开始调起支付");
				paying = false;

				Message submitBtnText = new Message();
				submitBtnText.what = -1;
				messageHandler.sendMessage(submitBtnText);

				//开始不断检查超时
				new SubmitTimeoutThread(self).start();

				//提交订单，并且发起支付
				new SubmitOrderThread(self, payType).start();

			}
		}).show();

	}

	//提取已勾选的ID列表
	public String getSelectedIds(){
		// Builds a list of the checked row positions, not item IDs: with 3 rows and rows 0 and 2
		// checked, it returns "0,2"; with none checked, it returns "".
		StringBuffer idsBuff = new StringBuffer();
		for (int i = 0; i < cartItems.size(); i++) {
			if (ShopCartAdapter.checkedStates.get(i)) {
				idsBuff.append(i).append(",");
			}
		}
		// Drops the trailing comma left by the loop; with no row checked there is none.
		if (idsBuff.length() > 0) idsBuff.deleteCharAt(idsBuff.length() - 1);

		return idsBuff.toString();
	}

	//选择收货地址或修改地址后返回的信息
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one openAddressEditor uses when it starts UpdateAddressActivity.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// 修改地址界面传递过来的地址索引
			int addressIndex = data.getExtras().getInt("addressIndex");
			// The index goes through MessageHandler case 1, which records selectedIndex and
			// redraws the address views.
			messageHandler.sendMessage(messageHandler.obtainMessage(1, addressIndex));
		}
	}

	//打开地址设置页面
	public void openAddressEditor(){
		//编辑地址之前，检查本地权限
		Log.i("ShopCart", "设置收货地址之前，检查是否有基本的权限，读取设备ID");
		// With no saved address, the user creates one in AddressDialog; otherwise
		// UpdateAddressActivity is opened and its result comes back in onActivityResult.
		if (!checkPermission()) return;

		Log.i("ShopCart", "设置收货地址");

		//如果没有地址，则让用户去设置地址
		if (CartManager.addresses.size() == 0) {
			AddressDialog dialog = new AddressDialog(self);
			dialog.show();

		} else {
			Intent intent = new Intent(self, UpdateAddressActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	//点击事件函数
	final class ClickHandler implements  View.OnClickListener{

		//有点击事件被触发时执行
		@Override
		public void onClick(View view) {
			Intent intent;
			switch (view.getId()) {

				//选择地址
				case R.id.addressRelative:
					openAddressEditor();
					break;

				//全选 or 全不选
				case R.id.all_check:

					toggleAll(ShopCartActivity.this);
					break;

                //从购物车界面点击微信支付进行快递付款
				case R.id.btn_weixin_pay:

					pay("WeiXinPay");
					break;

				//支付宝付款
				case R.id.btn_alipay:

					pay("AliPay");

					break;

				case R.id.checkOut:
					// The comma-separated row positions go to CheckOutActivity under the extra
					// "shopIndex".
					String shopIndex = getSelectedIds();
					intent = new Intent(self, CheckOutActivity.class);
					intent.putExtra("shopIndex", shopIndex);
					startActivity(intent);

					break;

				case R.id.delete:
					String ids = getSelectedIds();

					// "".split(",") would give one empty element and the dialog would count 1, so
					// an empty selection maps to a zero-length array.
					final String Ids[] = ids.isEmpty() ? new String[0] : ids.split(",");

					AlertDialog alertDialog = new AlertDialog.Builder(self)
							.setMessage("您确定删除这" + Ids.length + "商品吗？")
							.setPositiveButton("确定", new RemoveItemsListener(ShopCartActivity.this, Ids))
							.setNegativeButton("取消", null)
							.create();
					alertDialog.show();
					break;

				case R.id.title_left:
					// The flag is cleared before finish() so that the onPause this triggers does
					// not start AntiHijackingService.
					antiHijackEnabled = false;
					ShopCartActivity.this.finish();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Writes allChecked into checkedStates for every position from 0 to size-1, then has the list
	 * redraw so each row's checkbox shows it.
	 */
	public static void toggleAll(final  ShopCartActivity shopCart) {

		Log.i("ShopCart", "全选或全取消");

		//遍历list的长度，将Adapter中的map值全部设为当前的全选状态
		for (int i = 0; i < shopCart.cartItems.size(); i++) {
			//保存每个复选框的状态为全选 or 全不选
			ShopCartAdapter.checkedStates.put(i, shopCart.allChecked);
		}
		//通知listView刷新
		shopCart.cartAdapter.notifyDataSetChanged();
	}


	/**
	 * Created in a field initializer while the activity is built on the main thread, so the
	 * no-argument Handler runs handleMessage on that thread, even for messages posted from
	 * fetchAddress's worker.
	 */
	public final class MessageHandler extends Handler {

		//接收来自Adapter的消息，并且处理
		//1.统计总价格，决定是否显示下方的结算栏
		//2.根据来自复选框的标记，决定是否显示全选框的选择状态
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ShopCartActivity shopCart = ShopCartActivity.this;

			switch (msg.what) {
				case 0:
					Log.i("ShopCart", "下载地址完成：" + msg.obj);

					//解析地址信息
					CartManager.parseAddresses(msg.obj.toString());

					// After parsing, the first address is shown; an empty list gives index -1,
					// which showAddress renders as the "set an address" prompt.
					if (CartManager.addresses.size() > 0) {
						//显示列表的第一个元素
						shopCart.selectedIndex = 0;
						showAddress(shopCart, shopCart.selectedIndex);
					} else {
						shopCart.selectedIndex = -1;
						showAddress(shopCart, shopCart.selectedIndex);
					}

					break;
				case 1:
					//获得更新后的地址索引，重新填充地址
					shopCart.selectedIndex = (int)msg.obj;
					showAddress(shopCart, shopCart.selectedIndex);
					break;

				//接收来自Adapter动态计算价格的通知，更新总价格
				case 10:
					Log.i("ShopCart", "更改选中商品的总价格");
					// A total above 0 and below 100 adds the fixed 8 fee: 30f shows "￥38.0" plus
					// the breakdown. 100 or more shows free shipping with no fee, and 0 or less
					// hides the price bar.
					float totalPrice = (float) msg.obj;
					//如果大于0，显示
					if (totalPrice > 0 && totalPrice < 100) {
						shopCart.totalPriceText.setText("￥" + (totalPrice + 8));

						//修改快递费
						shopCart.tvExpressFee.setText(Html.fromHtml("【快递费：<font color='#FF0000'>￥8元</font> + 购物：<font color='#FF0000'>￥" + totalPrice + "</font>】"));
						shopCart.priceLayout.setVisibility(View.VISIBLE);
					} else if (totalPrice >= 100) {
						shopCart.totalPriceText.setText("￥" + totalPrice);
						shopCart.tvExpressFee.setText("【全国包邮】");
						shopCart.priceLayout.setVisibility(View.VISIBLE);
					} else {
						shopCart.priceLayout.setVisibility(View.GONE);
					}
					break;

				//来自ListView中的adapter渲染函数的通知
				case 11:
					// The checkbox shows the reported state, but allChecked holds its opposite, so
					// the next click applies the other value. If every row is reported checked,
					// the box shows checked and a click unchecks all rows.
					shopCart.allChecked = !(boolean)msg.obj;
					shopCart.allCheck.setChecked((boolean)msg.obj);
					break;

				//得到通知，更新商品列表
				case 12:
					// After a removal, the list redraws and the same fee rules as case 10 apply;
					// an emptied cart then shows a toast and closes the screen.
					Log.i("ShopCart","删除商品，更新列表，重新计价");

					//更改ListView的adapter
					shopCart.cartAdapter.notifyDataSetChanged();

					//更改价格信息
					float totalAmt = (float) msg.obj;

					if (totalAmt > 0 && totalAmt < 100) {
						shopCart.totalPriceText.setText("￥" + (totalAmt + 8));

						//修改快递费
						shopCart.tvExpressFee.setText(Html.fromHtml("【快递费：<font color='#FF0000'>￥8元</font> + 购物：<font color='#FF0000'>￥" + totalAmt + "</font>】"));
						shopCart.priceLayout.setVisibility(View.VISIBLE);
					} else if (totalAmt >= 100) {
						shopCart.totalPriceText.setText("￥" + totalAmt);
						shopCart.tvExpressFee.setText("【全国包邮】");
						shopCart.priceLayout.setVisibility(View.VISIBLE);
					} else {
						shopCart.priceLayout.setVisibility(View.GONE);
					}

					if (CartManager.cartItems.size() == 0) {
						Toast toast = Toast.makeText(shopCart.self.getApplicationContext(), "购物车已清空，请继续购物", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						LinearLayout toastLinear = (LinearLayout) toast.getView();
						// A text toast has no view of its own from Android 11 on (the system draws
						// it): the image goes only into a toast that has one.
						if (toastLinear != null) {
							ImageView toastCenter = new ImageView(shopCart.self.getApplicationContext());
							toastCenter.setImageResource(R.drawable.shopping);
							toastLinear.addView(toastCenter, 0);
						}
						toast.show();
						shopCart.finish();
					}
					break;

					case 13:
						try {


							// The order result arrives in the message Bundle under Pay_Type,
							// Order_Title and SubmitOrderResult; the last is a JSON string.
							String payType=msg.getData().getString("Pay_Type");

							String orderTitle=msg.getData().getString("Order_Title");
							Log.i("ShopCart","Order_Title:"+orderTitle);

							String submitOrderResult=msg.getData().getString("SubmitOrderResult");
							// A malformed string or a missing ReturnCode, ReturnMsg or OrderID
							// throws JSONException, which the catch below logs, so no payment
							// starts.
							JSONObject result= new JSONObject( submitOrderResult );

							int returnCode = result.getInt("ReturnCode");
							String returnMsg = result.getString("ReturnMsg");
							String orderId = result.getString("OrderID");

							if (returnCode == 0) {
								Toast.makeText(shopCart.self, "订单号：" + orderId, Toast.LENGTH_SHORT).show();

								if (payType.equals("AliPay")) {
									// The amount is read back from the total text after stripping
									// "￥", so it includes any fee: "￥38.0" gives 38.0.
									AliPayUtils.payGoods(shopCart.self, orderId, orderTitle, Double.parseDouble(shopCart.totalPriceText.getText().toString().replace("￥", "")));
								} else if(payType.equals("WeiXinPay")) {
									WeiXinUtil.payWithWeiXin(shopCart.self, orderId, orderTitle, Double.parseDouble(shopCart.totalPriceText.getText().toString().replace("￥", "")));
								}
							} else {
								if (returnCode != 0) {
									// A nonzero ReturnCode shows the server's ReturnMsg; the OK
									// button only closes the dialog.
									AlertDialog.Builder builder = new AlertDialog.Builder(shopCart.self);
									builder.setIcon(R.drawable.info);
									builder.setTitle("提示");
									builder.setMessage(returnMsg);
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {


										}
									});
									builder.show();
								}
							}

						} catch (Exception e) {
							Log.e("ShopCart", "解释地址信息出错：" + e.toString());
							e.printStackTrace();
						}
						Log.i("ShopCart","提交订单信息到服务器完成");
						break;

				default:
					break;
			}

		}
	}

	/**
	 * Static, so it takes the activity explicitly; any index other than -1 must lie within
	 * CartManager.addresses, whose entries are cast to AddressItem.
	 */
	public static void showAddress(final  ShopCartActivity self, int selectedIndex) {
		if (-1 ==  selectedIndex) {
			self.addressUpdateView.setText("点这里，设置收货地址");
			self.addressUpdateView.setTextColor(Color.RED);
			self.addressName.setText("");
			self.addressPhone.setText("");
			self.probableAddress.setText("");
			self.detailAddressText.setText("");
		} else {
			AddressItem addressItem = (AddressItem) CartManager.addresses.get(selectedIndex);
			self.addressUpdateView.setText("");
			self.addressName.setText(addressItem.contactName);
			self.addressPhone.setText(addressItem.contactPhone);
			self.probableAddress.setText(addressItem.fullArea);
			self.detailAddressText.setText(addressItem.detailAddr);
		}
	}

	//覆盖返回按键，记录防劫持线程开启状态为false
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("ShopCart", "onKeyDown==========================");
		// Only the first press (repeat count 0) of back or home clears the flag; the event still
		// goes on to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
			antiHijackEnabled=false;
		}
		return super.onKeyDown(keyCode, event);
	}

	final class LocalBroadcastReceiver extends  BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			// Only the "Refresh_Addr" action does anything: it fetches addresses again, which
			// redraws the address through case 0.
			String actionType = bundle.getString("Action");

			Log.i("ShopCart", "AppLocalBroadcaseReceiver，ActionType = " + actionType );

			if (actionType.equals("Refresh_Addr")) {
				String actionFrom = bundle.getString("ActionFrom");
				Log.i("ShopCart", "AppLocalBroadcaseReceiver，ActionType = " + actionType + ", ActionFrom = " + actionFrom);

				fetchAddress();
				Toast.makeText(context, "收到App本地广播 ActionFrom = " + actionFrom, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.i("ShopCart", "onPause==========================");

		// Any pause while the flag is set starts the service, including pauses caused by opening
		// CheckOutActivity or UpdateAddressActivity.
		if (antiHijackEnabled) {
			startService(new Intent(this, AntiHijackingService.class));
		}
		super.onPause();

	}

	//处理提权授权返回逻辑
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 20000 is handled; the result is judged by checking the permission
		// again, not by reading grantResults.
		if (requestCode == 20000) {

			//获取设备ID，判断是否读取成功
			if (AppUtils.hasDeviceIdPermission(self)) {

				Log.i("ShopCart", "获得了用户授权，返回授权许可，可以正确读取 DeviceID ："
						+ AppUtils.getDeviceId(self) + " 进行用户登录，Good !");

				Log.i("ShopCart", "设备序号：getSerial = " + AppUtils.getDeviceId(self));


				String deviceBrand = Build.MANUFACTURER.toLowerCase();
				String manuDir = StoragePaths.rootPath +	deviceBrand;

				String ver = Integer.toString(Build.VERSION.SDK_INT);
				String osv = Build.VERSION.RELEASE;

				String phoneBrand = Build.MODEL;
				String packageName = self.getPackageName();
				String vName = AppUtils.getVersionName(self);
				String vCode = Integer.toString(AppUtils.getVersionCode2(self));

				//获得手机的分辨率信息
				DisplayMetrics dm = getResources().getDisplayMetrics();
				// Screen size is stored in the static fields of StoragePaths, where other code can
				// read it.
				StoragePaths.screenWidth = dm.widthPixels;
				StoragePaths.screenHeight = dm.heightPixels;
				Log.e("ShopCart", "屏幕分辨率：" + StoragePaths.screenWidth + " x " +  StoragePaths.screenHeight);

				// The login result is only logged here.
				HttpUtils2.getWeiXinUser(ShopCartActivity.this, new HttpUtils2.ResultCallback(){

					//登录结果
					@Override
					public void onResult(String resultInfo) {
						LogHelper.log("登录返回：", resultInfo, "ShopCart");
					}
				});

			} else {
				Log.w("ShopCart", "用户不给权限，不同意授权，写入NO，下次继续弹出温馨提示");
				// On refusal, "NO" is saved under "Authorize" and the privacy prompt appears again
				// on the next check.
				AppUtils.setPreference(self, "Authorize", "NO");
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Setting the flag again here means that, after a back press has been cancelled, later
		// pauses start the service.
		Log.i("ShopCart", "onResume==========================");

		//开启防劫持
		antiHijackEnabled = true;
	}
}
