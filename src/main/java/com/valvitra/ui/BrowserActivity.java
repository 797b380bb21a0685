/*
 * Hosts a full-screen WebView whose address, title and extra data come from the starting intent,
 * and posts device and user identifiers to that address when loading it. onCreate configures the
 * WebView and wires the back, reload and close buttons. It also routes link clicks so that only
 * the starting page's host and the App server's host load inside the WebView. loadPage refreshes
 * openId before each load. Location prompts from pages are held in geoCallback and geoOrigin until
 * onRequestPermissionsResult answers them. Scripts reach native code through JsBridge under the
 * name Android: AppPay shows a confirmation dialog, and StartAppPay creates an order on a worker
 * thread, then hands payment to WeiXinUtil on the UI thread.
 */
package com.valvitra.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import app.dbsync.DeviceDatabase;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.WeiXinUtil;

import com.valvitra.neteye_ds.R;

import java.util.HashMap;

import util.ServerAddressHelper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserActivity extends AppCompatActivity {

	public WebView webView;

	public ProgressBar progressBar;
	public BrowserActivity context;
	/**
	 * Starting address from the intent. onCreate and the reload button pass it to loadPage, and
	 * shouldOverrideUrlLoading compares link hosts against it; navigation inside the page never
	 * changes it.
	 */
	public String url = "https://www.home.example/";

	public String extData = "";

	/**
	 * Shown in the title bar and checked by loadPage: a title containing "SDK隐私政策" makes the page
	 * load with GET instead of POST.
	 */
	public String webTitle  = "";
	/**
	 * Callback and origin of the latest location prompt, kept because the user's answer arrives
	 * later in onRequestPermissionsResult; a newer prompt overwrites both.
	 */
	public GeolocationPermissions.Callback geoCallback;
	public String geoOrigin;

	/**
	 * Replaced on each loadPage call and sent both in the page's POST body and in the order
	 * request of StartAppPay.
	 */
	public String openId = "";

	/**
	 * Request code that lets onRequestPermissionsResult tell the location request apart from other
	 * permission results.
	 */
	private static final int singlePermissionCode = 1;

	/*
	* 封装 Log.w
	* */
	private static void logw(String strName) {
		Log.w("WeChatBrowser", strName);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the anonymous listeners and JsBridge can reach the activity as a Context.
		context = this;

		// 去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature above must run before setContentView, because the platform rejects
		// window features requested once content has been set.
		setContentView(R.layout.activity_browser);

		//==基础设置
		//获得从上一个或者消息发送传递过来的消息
		Bundle bundle = getIntent().getExtras();
		// When the intent carries no extras, bundle is null and the first getString throws. The
		// catch then falls back to the fixed shop page, and extData and webTitle stay empty
		// strings.
		try {
			url = bundle.getString("URL");
			extData = bundle.getString("ExtData");
			webTitle = bundle.getString("WebTitle");
			Log.i("WeChatBrowser", "URL = " + url + ", WebTitle = " + webTitle +",ExtData = " + extData);
		} catch (Exception e) {
			Log.i("WeChatBrowser", "出错了："+e);

			url = "https://mall.example/shop/index.php"; // 错误都不能显示，就显示唯一备用 url
			e.printStackTrace();
		}
		Log.i("WeChatBrowser", "查看咨询结果");

		// 显示页面标题
		TextView textView = findViewById(R.id.Url_Title);
		textView.setText(webTitle);



		// 添加返回按钮事件
		ImageButton goBack = findViewById(R.id.imageButton_goback);
		goBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("WeChatBrowser", "返回 goBack");
				// 返回前一页
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					Toast.makeText(context, "已到最前一页", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//重新加载
		ImageButton reLoadBtn = findViewById(R.id.imgBtn_reload);
		reLoadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				logw("Reload：openid = " + openId + " URL = " +  url);
				// Posts again to the starting address in the url field, not to the page currently
				// shown, and picks up a possibly changed openId.
				loadPage(url);
			}
		});
		//关闭页面
		ImageButton closePage = findViewById(R.id.imageButton_close);
		closePage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//退出
				finish();
			}
		});

		// 找ID
		webView = findViewById(R.id.webView);
		progressBar = findViewById(R.id.progressBar);

		// 1. 获取 WebSettings 对象
		WebSettings webSettings = webView.getSettings();

		// 2. 配置 WebSettings
		// 启用 JavaScript
		webSettings.setJavaScriptEnabled(true);
		// 启用 DOM Storage API
		webSettings.setDomStorageEnabled(true);

		//启用数据库
		webSettings.setDatabaseEnabled(true);

		// 启用地理位置
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
		// 缓存机制：优先使用缓存
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 适应屏幕显示，比如屏幕比网页宽时，会以原本网页的宽度单位“放大”到屏幕宽度
		webSettings.setLoadWithOverviewMode(true);
		// 使用宽视口
		webSettings.setUseWideViewPort(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 设置内置的缩放控件
		webSettings.setBuiltInZoomControls(true);
		// 是否显示缩放按钮
		webSettings.setDisplayZoomControls(false);


		// 获取当前包名
		String param_pkName = context.getPackageName();
		// Keeps only the text after the last dot: a package name a.b.c becomes c. A name without a
		// dot stays whole, since lastIndexOf returns -1 and substring starts at 0.
		param_pkName = param_pkName.substring(param_pkName.lastIndexOf(".")+1);
		// 设备相关信息
		Log.i("WeChatBrowser",
				"厂家：" + "\n\n"
						+ "包名：" +  param_pkName
						+ "\n版本：" + AppUtils.getVersionName(context)
						+ " (VersionCode：" + AppUtils.getVersionCode2(context) + ")"
						+ "\n" + "DeviceID：" + AppUtils.getDeviceId(context)
						+ "\n品牌：" + Build.MANUFACTURER.toLowerCase()
						+ "\n型号：" + Build.MODEL
						+ "\n系统：" + Build.VERSION.RELEASE
						+ " 【API " + Integer.toString(Build.VERSION.SDK_INT) + "】"
						+ "\n渠道："+ AppUtils.getChannel2(context));
		String originalUserAgent = webSettings.getUserAgentString();

		Log.i("WeChatBrowser","originalUserAgent：" + originalUserAgent);
		// Appends device ID, short package name and version to the stock user agent so each
		// request from the page carries them, e.g. ".../DeviceID=x;PackageName=c;Ver=1.0/".
		webSettings.setUserAgentString(originalUserAgent + "/DeviceID=" + AppUtils.getDeviceId(context)
				+";PackageName="+param_pkName+";Ver=" + AppUtils.getVersionName(context) + "/");

		// 启用 WebView 内容调试功能
		WebView.setWebContentsDebuggingEnabled(true);


		// 3. 设置 WebViewClient 处理页面导航
		webView.setWebViewClient(new WebViewClient() {
			// onPageStarted shows the bar, onProgressChanged in the chrome client feeds its value,
			// and onPageFinished hides it again.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.d("WeChatBrowser", "页面开始加载: " + url);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d("WeChatBrowser", "页面加载完成: " + url);
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Called for failing subresources as well as the main page, so each failed request
				// of a page raises its own Toast.
				super.onReceivedError(view, request, error);
				String errorMsg = "加载错误: " + error.getDescription() + " (" + error.getErrorCode() + ")";
				Log.e("WeChatBrowser", errorMsg + " URL: " + request.getUrl());
				Toast.makeText(BrowserActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				super.onReceivedHttpError(view, request, errorResponse);
				String errorMsg = "HTTP错误: " + errorResponse.getStatusCode();
				Log.e("WeChatBrowser", errorMsg + " URL: " + request.getUrl());
				Toast.makeText(BrowserActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String url = request.getUrl().toString();
				Log.d("WeChatBrowser", "准备加载URL: " + url);
				// 本页所在站点和 App 服务器的页面由 WebView 处理，其他站点交给系统浏览器，不让它们接触 js bridge
				String host = request.getUrl().getHost();
				// Both hosts are taken from full addresses. A link stays in this WebView only when
				// its host equals one of them exactly, so a subdomain of either host counts as
				// external.
				if (host != null && (host.equals(Uri.parse(BrowserActivity.this.url).getHost())
						|| host.equals(Uri.parse(ServerAddressHelper.serverAddress("https://www.app-server.example/")).getHost()))) {
					// Loading here and returning true keeps the navigation inside this WebView,
					// where the Android bridge is available.
					view.loadUrl(url);
					return true;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
				} catch (ActivityNotFoundException e) {
					Log.i("WeChatBrowser", "没有能打开该链接的应用：" + url);
				}
				// Returning true for external links stops the WebView from opening them itself,
				// even when no app can take the intent and nothing opens.
				return true;
			}
		});

		// 4. 设置 WebChromeClient 处理更复杂的交互，如警报、确认框、输入框和大型内容窗口
		// 启用 JavaScript Log
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				Log.d("WeChatBrowser", "加载进度: " + newProgress + "%");
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				String messageFormat = "控制台: " + consoleMessage.message() +
						" (" + consoleMessage.lineNumber() + ")";

				switch (consoleMessage.messageLevel()) {
					case ERROR:
						Log.e("WeChatBrowser", messageFormat);
						break;
					case WARNING:
						Log.w("WeChatBrowser", messageFormat);
						break;
					default:
						Log.d("WeChatBrowser", messageFormat);
						break;
				}
				// Returning true marks the message as handled, so the WebView adds no console
				// logging of its own.
				return true;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				Log.d("WeChatBrowser", "网页请求地理位置权限: " + origin);

				// 保存回调和Origin，以便后续使用
				geoCallback = callback;
				geoOrigin = origin;

				// 检查权限是否已授予
				if (hasLocationPermission()) {
					// 已有权限，直接响应网页
					callback.invoke(origin, true, true);
					Log.d("WeChatBrowser", "已授予地理位置权限");
				} else {
					// 请求权限
					requestLocationPermission();
				}
			}

			// 重写 JavaScript Alert
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				Log.d("WeChatBrowser", "JavaScript警报: " + message + " URL: " + url);
				// 在这里处理 JavaScript Alert
				AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this);
				builder.setTitle("自定义 Alert");
				builder.setMessage(message);
				builder.setPositiveButton("确定", null);
				builder.show();

				logMessage("重写的 Alert 显示: " + message);

				// 确认结果
				result.confirm();
				// Confirming right away lets the page script continue at once; the dialog above
				// stays up on its own until the user taps it.
				return true;
			}
		});

		// 简单的原生返回处理（支持Android 13+）
		OnBackPressedCallback callback = new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				// System back first walks the WebView history and only leaves once the first page
				// is reached.
				if (webView.canGoBack()) {
					Log.d("WeChatBrowser", "返回上一页");
					webView.goBack();
				} else {
					Log.d("WeChatBrowser", "退出应用");
					// 使用旧方法退出应用
					setEnabled(false);
					// Below Android 13 the default handling is started at once. From Android 13
					// on, this press ends here and the next back press reaches the default
					// handling.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
						BrowserActivity.super.onBackPressed();
					}
				}
			}
		};

		// 向Activity添加回调
		getOnBackPressedDispatcher().addCallback(this, callback);


		// 5. 添加 JavaScript 接口
		// 添加 WebView 调用 微信支付接口，
		webView.addJavascriptInterface(new JsBridge(), "Android");

		// 打开页面
		loadPage(url);


	} // onCreate 结束


	/**
	 * Reads openId from the stored preference and lets the saved login record in DeviceDatabase
	 * override it when present. It then opens url with a POST of device and user fields, or with
	 * GET for the SDK privacy page.
	 */
	public final void loadPage(String url) {
		//获取 OpenId
		openId = AppUtils.getPreference(context, "openid");

		HashMap<String, Object> userInfo = DeviceDatabase.getWeiXinInfo(context);
		if (userInfo == null) {
			Log.w("WeChatBrowser", "没有微信用户登录信息");
		} else {
			// Overrides the preference value; if the record has no Openid entry, openId becomes
			// null and the POST body carries the text null.
			openId = (String) userInfo.get("Openid");
			Log.w("WeChatBrowser", "从微信用户登录信息中获取 openid = " + openId);
		}
		Log.i("WeChatBrowser", "LoadPage() : " + url + " openid = " + openId);


		// 获取当前包名
		String param_pkName = getPackageName();
		param_pkName = param_pkName.substring(param_pkName.lastIndexOf(".") + 1);
		// 将需要发送的数据转换为字节数组
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("op=go");
		stringBuilder.append("&device_id=").append(AppUtils.getDeviceId(context));
		stringBuilder.append("&openid=").append(openId);
		stringBuilder.append("&Phone_Model=").append(Build.MODEL);
		stringBuilder.append("&PK_Name=").append(param_pkName);

		// Produces a form-style body such as op=go&device_id=D&openid=O&Phone_Model=M&PK_Name=c,
		// with each value appended as it is.
		String postData = stringBuilder.toString();
		logw("Post参数:" + postData);

		//特别留意 隐私法规 页面，若该页面，使用 GET方式
		if (webTitle.contains("SDK隐私政策")) {
			logw("SDK隐私政策:直接打开URL：" + url);
			webView.loadUrl(url);
		} else {
			// getBytes uses the platform default charset, and postUrl sends those bytes as the
			// body of a POST to url.
			webView.postUrl(url, postData.getBytes());
		}
	}

	// ======================== 地理位置权限处理方法 ========================

	// 检查是否已获得地理位置权限
	private boolean hasLocationPermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
	}

	// 请求地理位置权限
	private void requestLocationPermission() {
		// The answer arrives asynchronously in onRequestPermissionsResult, tagged with
		// singlePermissionCode.
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				singlePermissionCode);
	}


	// 处理权限拒绝的情况
	private void showPermissionDeniedWarning() {
		Toast.makeText(this,
				"位置权限被拒绝，网页可能无法使用定位功能",
				Toast.LENGTH_SHORT).show();
	}

	// 权限请求结果处理
	@Override
	public final void onRequestPermissionsResult(int requestCode,
										   String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == singlePermissionCode) {
			// An empty grantResults, as when the request is interrupted, is handled as a denial.
			if (grantResults.length > 0 &&
					grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// 权限授予成功
				if (geoCallback != null) {
					// The page gets location, and the WebView remembers the grant for this origin.
					geoCallback.invoke(geoOrigin, true, true); // 允许并保存选择
					Log.d("WeChatBrowser", "用户授予地理位置权限");
				}
			} else {
				// 权限被拒绝
				if (geoCallback != null) {
					// Denied without retaining the choice, so the page can prompt again later.
					geoCallback.invoke(geoOrigin, false, false); // 不保存选择
					Log.d("WeChatBrowser", "用户拒绝地理位置权限");
				}

				// 显示提示告知用户
				showPermissionDeniedWarning();
			}
		}
	}

	// ======================== JavaScript桥接类 ========================

	public final class JsBridge {
		@JavascriptInterface
		public String showMessage(String message) {
			String logMsg = "从 JavaScript 接收: " + message;
			logMessage(logMsg);
			return "Android 已收到消息: " + message;
		}

		@JavascriptInterface
		public String getDeviceInfo() {
			String deviceInfo = "设备: " + Build.MANUFACTURER + " " +
					Build.MODEL + ", Android " +
					Build.VERSION.RELEASE;
			logMessage("提供设备信息: " + deviceInfo);
			return deviceInfo;
		}
		@JavascriptInterface
		public void showToast(final String message) {
			runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
		}

		/**
		 * 弹出支付确认框
		 */
		@JavascriptInterface
		public void AppPay(final String productInfo,final String userAddr,final String rentPrice) {
			// The dialog runs these callbacks on the UI thread. onConfirm moves order creation and
			// payment to a new thread, keeping the HttpUtils2.httpPost call in StartAppPay off the
			// UI thread.
			PaymentConfirmDialog.PaymentConfirmCallback _callback = new PaymentConfirmDialog.PaymentConfirmCallback() {
				@Override
				public void onConfirm() {
					Log.i("WeChatBrowser", "确认支付");
					new Thread(() -> StartAppPay(productInfo,userAddr,rentPrice)).start();
				}

				@Override
				public void onCancel() {
					Toast.makeText(context, "支付已取消", Toast.LENGTH_SHORT).show();
				}
			};

			runOnUiThread(() -> new PaymentConfirmDialog(context, productInfo, _callback).show());

		} // AppPay()

		@JavascriptInterface
		public void StartAppPay(String productInfo, String userAddr, String rentPrice) {
			// Expects productInfo as a JSON object with id, name, spec, description and seller.
			// userAddr and rentPrice are forwarded as they are, and rentPrice also sets the
			// payment amount.
			logw("在App内调用支付：totalPrice：" + rentPrice + " selectedProduct：" + productInfo + "，userAddress：" + userAddr);

			String producID  = "";
			String productName  = "";
			String seller = "";
			// If a key is missing or the text is not JSON, parsing stops there: fields read before
			// the failure keep their values and the rest stay empty strings.
			try {
				JSONObject jsonObj = new JSONObject(productInfo);
				producID = jsonObj.getString("id");
				productName = jsonObj.getString("name");
				String spec = jsonObj.getString("spec");
				String description = jsonObj.getString("description");
				seller = jsonObj.getString("seller");
				Log.i("WeChatBrowser", "Seller = " + seller + "ProductName = " + productName + ",spec = " + spec + " description = " + description);
			} catch (JSONException e) {
				Log.e("WeChatBrowser", "拆分数据出错：" + e.getMessage().toString());
				e.printStackTrace();
			}
			Log.i("WeChatBrowser", "产品ID producID ：" +producID + ",产品名 ProductName ：" + productName);

			// Stops before any order is created when WeiXinUtil reports the app is not installed.
			if (!WeiXinUtil.isWeiXinInstalled(context)) {
				Log.i("WeChatBrowser","没有安装微信，不显示微信支付");
				runOnUiThread(() -> Toast.makeText(context, "没有安装微信，不显示微信支付", Toast.LENGTH_SHORT).show());
				return;
			}

			Log.i("WeChatBrowser", "创建订单：openid = " +  openId);
			String url = ServerAddressHelper.buildUrl("https://mall.example", "/shop/create_order_for_app.php");

			HashMap<String, Object> map = new HashMap<>();
			map.put("Option", "create_order");
			map.put("openid", openId);
			map.put("product", productInfo);
			map.put("address", userAddr);
			map.put("total", rentPrice);

			// Sends the map to the order script; its text answer is parsed below.
			String responseObject = HttpUtils2.httpPost(
					context,
					url,
					map);

			String orderId = "";
			// Any failure here, from a non-JSON answer to success=false, is only logged. orderId
			// keeps what it held, and execution continues to the payment step with it.
			try {

				JSONObject jsonResponse = new JSONObject(responseObject);

				boolean isSuccess = jsonResponse.getBoolean("success");
				if (isSuccess) {
					// 8. 提取响应数据
					String message = jsonResponse.optString("message");
					orderId = jsonResponse.getString("orderId");
					String notifyUrl = jsonResponse.getString("Notify_url");


					Log.d("WeChatBrowser", "消息：" + message + "，订单号: " + orderId + "，Notify_url: " + notifyUrl);

				} else {
					String errorMsg = jsonResponse.optString("message", "订单创建失败");
					// Throwing routes the server's failure message into the same catch as parse
					// errors.
					throw new Exception(errorMsg);
				}

			} catch (Exception e) {
				Log.e("Order", "解析订单响应失败", e);
			}

			// 8.A 准备微信支付请求参数
			JSONObject attachJson = new JSONObject();
			try {
				// attach carries short package name, version, device ID, price, product ID and
				// seller as one JSON string for the payment call.
				attachJson.put("PK", getPackageName().substring(getPackageName().lastIndexOf(".") + 1)); //PKName
				attachJson.put("V", AppUtils.getVersionName(context));//Version Android使用
				attachJson.put("DID", AppUtils.getDeviceId(context)); //设备唯一ID
				attachJson.put("Price", rentPrice);
				attachJson.put("producID", producID); //产品ID
				attachJson.put("Seller", seller);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String attach = attachJson.toString();
			logw("附加数据的长度：" + attach.length() + "," +attach);
			// 8.B 调用微信支付方法
			int price = (int)(Double.parseDouble(rentPrice.replace("￥", "")) * 100 );
			String appName = context.getString(R.string.app_name);
			String orderNo = orderId;
			String title = appName + "：订单号"+orderId;

			String msg = "商品详细列表:" + productInfo;
			String url2 = ServerAddressHelper.buildUrl("https://mall.example", "/shop/lease_notify.php");
			// Posted to the UI thread because StartAppPay runs on a bridge or worker thread.
			runOnUiThread(() -> WeiXinUtil.startPayThread(price, context, title, attach, msg, orderNo, url2));

		}

		/**
		 * 显示带确定和取消两个按钮的确认对话框。
		 *
		 * @param message  对话框的消息内容
		 * @param jsResult 点击按钮后确认或取消的结果；网页脚本给不出它（传来 null）时，按钮只关闭对话框
		 * @return 总是返回 true
		 */
		@JavascriptInterface
		public boolean confirm(String message, final JsResult jsResult) {
			runOnUiThread(() -> {
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle(R.string.app_name);
				dialog.setIcon(R.drawable.selected);
				dialog.setMessage(message);
				dialog.setPositiveButton("确定", jsResult == null ? null : new ConfirmPositiveListener(jsResult));
				dialog.setNegativeButton("取消", jsResult == null ? null : new ConfirmNegativeListener(jsResult));

				// Not cancelable, so the dialog closes only through its two buttons, and a
				// non-null jsResult gets an answer either way.
				dialog.setCancelable(false);
				dialog.create();
				dialog.show();
			});

			// Returns before the dialog is shown or answered; the user's choice reaches the script
			// only through jsResult.
			return true;
		}
	}

	// 专用日志记录方法
	public static void logMessage(String message) {
		// Static, so JsBridge and the chrome client share one prefixed log path through logw.
		String logMsg = "添加日志：" + message;
		logw(logMsg);
	}

}
