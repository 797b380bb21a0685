/*
 * Shows a web page in a WebView with back, reload and close buttons, loading the URL from the
 * start intent and, for most hosts, posting device fields with it. Link clicks to the page's own
 * host or the master server's host stay in the WebView; other links go to an outside app. A
 * JavaScript object named "android" lets the page show toasts and open a pay-type dialog or an
 * address dialog, and JS alert and confirm become native dialogs. A static _instance points at the
 * latest created activity. Whenever the activity pauses without a first Home or Back press just
 * before, it starts AntiHijackingService.
 */
package com.valvitra.mm_neteye;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.Address.Dlg_Address;
import com.valvitra.utils.AntiHijackingService;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.URLs;

public class WebActivity extends Activity {
	private static final String TAG ="WebActivity";
	/**
	 * Set in onCreate so other classes can reach the latest created WebActivity.
	 */
	public static WebActivity _instance;
	private WebView mWebView;
	private TextView UrlTitleView;
	private ImageButton BtnGoBack,BtnReload,BtnClose;
	private ProgressBar mProgress;
	/**
	 * Default page, replaced by the "URL" extra in onCreate.
	 */
	private String URL=URLs.Master_Server;
	private String ExtData="";
	private String WebTitle="";
	private Context mContext;
	/**
	 * Set by BuyProduct on the UI thread and read by its click handlers, which dismiss it.
	 */
	public AlertDialog dialog;
	public View view;
	private WebViewClient mWebViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 本页所在站点和 App 服务器的页面在本页打开，其他站点交给系统浏览器，不让它们接触 js bridge
			String host = Uri.parse(url).getHost();
			if (host != null && (host.equals(Uri.parse(URL).getHost()) || host.equals(Uri.parse(URLs.Master_Server).getHost()))) {
				view.loadUrl(url);
				return true;
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				ShowLog("浏览器", "没有能打开该链接的应用：" + url);
			}
			// Returns true on both paths so the WebView never loads the link itself; if no app can
			// open it, it is only logged.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
			mProgress.setVisibility(View.GONE);//加载网页停止，隐藏ProgressBar
			ShowLog("浏览器错误","代码是："+errorCode+",description ="+ description + ",failingUrl ="+failingUrl);
			// The bundled asset error page replaces the failed page.
			mWebView.loadUrl("file:///android_asset/www/error.html");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			ShowLog("SslError","代码是："+error);
			//证书校验失败，取消加载
			handler.cancel();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			mProgress.setVisibility(View.GONE);//加载网页停止，隐藏ProgressBar
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)	{
			super.onPageStarted(view, url, favicon);
			Log.i(TAG,"读取中......");		
			mProgress.setVisibility(View.VISIBLE);//加载网页开始，显示ProgressBar
			// Hides the bar after 3 s even if the page hasn't finished, so a stalled load doesn't
			// leave it spinning; the Handler posts to the UI thread that calls onPageStarted.
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					mProgress.setVisibility(View.GONE);//3秒后隐藏ProgressBar
				}
			}, 3000);
		}

	};
	
	private WebChromeClient mChromeClient = new WebChromeClient() {
	    private View myView = null;
	    private CustomViewCallback myCallback = null;
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				setTitle(R.string.app_name);
			}	
		}

		// The dialog can't be cancelled, so exactly one button answers the page; the last argument
		// false means the choice isn't remembered.
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
				final GeolocationPermissions.Callback callback) {
			// 由用户决定是否允许网页定位
			AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
			builder.setTitle(R.string.app_name);
			builder.setMessage(origin + " 请求获取您的位置信息");
			builder.setPositiveButton("允许", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, true, false);
				}
			});
			builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, false, false);
				}
			});
			builder.setCancelable(false);
			builder.show();
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
				long currentQuota, long estimatedSize, long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, e.g. a 5 MB estimate gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
		
		@Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a custom view is already shown, its callback is released and the new view is not shown
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }

            // Swaps the WebView out of its parent for the full-screen view; onHideCustomView puts
            // the WebView back in the same parent.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            parent.addView(view);
            myView = view;
            myCallback = callback;
            mChromeClient = this;
        }

        @Override
        public void onHideCustomView() {
            if (myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }

                // The custom view's current parent is used, which is where onShowCustomView placed
                // it.
                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(mWebView);
                myView = null;
            }
        }
		

		@Override
		//和网页的 javascript 的 window.alert(message); 接口对接
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The alert is confirmed at once, so the page's script continues without waiting for
			// the user to close the dialog.
			JS_MsgDialog("", "", message);
			result.confirm();
			return true;
		}

	    @Override
	    //通过 javascript 的 Confirm() 判断用户是否做出选择
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// The JsResult stays pending until a button is pressed; the dialog can't be cancelled,
			// so either confirm or cancel is always called.
			AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
			builder.setTitle(R.string.app_name);
			builder.setIcon(R.drawable.selected);
			builder.setMessage(message);

			builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	Log.i(TAG,"网页的 javascript 中 Confirm() 点击确定");
                    result.confirm();
                }
            });

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });

			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String str1,JsPromptResult result) {
			// The prompt is confirmed at once, with no value typed in by the user.
			result.confirm();
			return super.onJsPrompt(view, url, message, message, result);
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		_instance=this;
		mContext = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);
		try{
			// If the intent has no extras, the NullPointerException is caught here and URL keeps
			// Master_Server.
			Bundle extra = getIntent().getExtras();		
			URL=extra.getString("URL");
			ExtData=extra.getString("ExtData");
			WebTitle=extra.getString("WebTitle");
			Log.i(TAG,"URL = " + URL + ", WebTitle = " + WebTitle + ",ExtData = " + ExtData);
		} catch (Exception e) {
			Log.i(TAG,"出错了："+e);
			e.printStackTrace();
		}
		Log.i(TAG,"查看咨询结果");
		mProgress=(ProgressBar) findViewById(R.id.LoadProgressBar);
		mProgress.setVisibility(View.GONE);		
		UrlTitleView=(TextView)findViewById(R.id.Url_Title);
		UrlTitleView.setText(this.WebTitle);
		BtnGoBack = (ImageButton)findViewById(R.id.imageButton_goback);	
		BtnGoBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
		        // Steps back through the WebView's own history; on the first page only a toast is
		        // shown.
		        if (mWebView.canGoBack())
		        {
		        	mWebView.goBack();
		          return ;
		        }else {
					Toast.makeText(WebActivity.this, "已到最前一页", Toast.LENGTH_SHORT).show();
				
				}				
			}
		});
		BtnReload = (ImageButton)findViewById(R.id.imgBtn_reload);	
		BtnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reload calls LoadPage again instead of WebView.reload, so the device fields are
				// posted afresh.
				LoadPage(URL,ExtData);			
			}
		});
		BtnClose = (ImageButton)findViewById(R.id.imageButton_close);	
		BtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();		
			}
		});			
		// Must run before LoadPage, because it assigns mWebView and the clients that LoadPage's
		// load relies on.
		initSettings();
		LoadPage(URL,ExtData);
	}
	private void initSettings(){
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		//允许JS调用Android方法
		mWebView.addJavascriptInterface(new AndroidBridge(), "android");

		this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		//设置缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		// One private "database" dir holds both the web databases and the geolocation permissions.
		String databasePath = this.getApplicationContext()
				.getDir("database", Context.MODE_PRIVATE).getPath();		
		webSettings.setDatabasePath(databasePath);
        webSettings.setGeolocationEnabled(true);        
		webSettings.setGeolocationDatabasePath(databasePath);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置渲染优先级
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		// An HTTPS page may not load any HTTP subresources.
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		webSettings.setMediaPlaybackRequiresUserGesture(false);

		//设置此属性，可任意比例缩放。
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		// A fixed mobile browser user agent replaces the WebView's default.
		webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 13; Pixel 6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36");

		CookieManager cookieManager = CookieManager.getInstance();
		// Third-party cookies are accepted so embedded pages from other sites can keep their
		// sessions.
		cookieManager.setAcceptThirdPartyCookies(mWebView, true);
		cookieManager.setAcceptCookie(true);
		
		mWebView.setWebChromeClient(mChromeClient);
		mWebView.setWebViewClient(mWebViewClient);
    }
	
	private class AndroidBridge {
		
		@JavascriptInterface
		public void makeText(String message) {
			ShowLog("JS调用:","makeText()传入："+message);
			Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();		
		}
		
		
		@JavascriptInterface
		public void WeiXinPay_BuyProduct(String productName,String productDescirbe,String productPrice) {
			Log.i(TAG,"产品名："+productName + ",价钱：" +productPrice);		
			Toast.makeText(getBaseContext(), "产品："+productName + ",价钱:" +productPrice, Toast.LENGTH_SHORT).show();		
		}
		@JavascriptInterface
		public void AliPay_BuyProduct(String productName,String productDescirbe,String productPrice) {
			Log.i(TAG,"产品名："+productName + ",价钱：" +productPrice);		
			Toast.makeText(getBaseContext(), "产品："+productName + ",价钱:" +productPrice, Toast.LENGTH_SHORT).show();		
		}
		@JavascriptInterface
		public void BuyProduct(String productName,String productDescirbe,String productPrice,String AttachMsg) {
			Log.i(TAG,"产品名："+productName + ",价钱：" +productPrice + " 附加消息："+AttachMsg);
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The view and dialog live in fields so the click handlers below can dismiss
					// the dialog.
					view=LayoutInflater.from(mContext).inflate(R.layout.select_pay_type, null);//获取对话框的view 
					dialog = new AlertDialog.Builder(mContext).create();
	    	
			    	TextView title_tv=view.findViewById(R.id.tv_title);
			    	title_tv.setText(productDescirbe);
	    	
					TextView note=view.findViewById(R.id.tv_AttachMsg);
					note.setText(AttachMsg);
					note.setVisibility(View.VISIBLE);
	    	
			    	RelativeLayout RL_WeiXinPay=view.findViewById(R.id.RL_WeiXinPay);
			    	RL_WeiXinPay.setOnClickListener(new View.OnClickListener() {		
						@Override
						public void onClick(View v) {
							 //检测是否安装、支持微信客户端
					        boolean checkFlag = MM_Utils.isWXAppInstalledAndSupported(mContext);
					        // If WeChat is missing or unsupported, the dialog stays open and asks
					        // for the other payment option.
					        if(!checkFlag)
					        {
					        	Log.i(TAG, "没有安装微信，不显示微信支付");
					        	Toast.makeText(mContext, "请先开通微信，或者用支付宝", Toast.LENGTH_SHORT).show();
					        }else{
					        	dialog.dismiss();
					        }
			       
						}
					});
	    	
			    	RelativeLayout RL_AliPay=view.findViewById(R.id.RL_AliPay);
			    	RL_AliPay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			    	dialog.show();
					dialog.getWindow().setContentView(view);//自定义布局应该在这里添加，要在dialog.show()的后面
				}
			});
		}
		
		@JavascriptInterface
		public void Set_Address() {
			Log.i(TAG,"设置收货地址");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread because a dialog can't be created from the bridge
					// thread.
					Dlg_Address Address_Dlg=new Dlg_Address(mContext,"设置收货地址");
					Address_Dlg.show();
				}
			});
		}
		
	}
	
	/**
	 * Only title and message are shown, and the button only closes the dialog.
	 */
	public void JS_MsgDialog(String caption,String title,String message){
		
		AlertDialog.Builder bd = new AlertDialog.Builder(this);
		bd.setIcon(getBaseContext().getResources().getDrawable(R.drawable.selected));
		bd.setTitle(title);
		bd.setMessage(message);
		bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			}    
		});    
		
		bd.show();
	}
	
	/**
	 * URLs containing "ylh.qq.com" are loaded with a plain GET and no device fields; every other
	 * URL is loaded by POSTing a form body to it.
	 */
	public void LoadPage(String URL,String ExtData)
	{
		if(URL.contains("ylh.qq.com")){
			//优量汇隐私政策
			Log.i(TAG,"优量汇隐私政策:" + URL);
			mWebView.loadUrl(URL);
		}else{
			String openid=MM_Utils.Get_Preference(mContext,"openid");
			Log.i(TAG,"LoadPage() : " + URL +" openid = "+openid);
			String post_string="op=go"
					+"&DeviceID="+ DeviceUtils.GetDeviceID(mContext)
					+"&openid="+openid
					+"&Phone_Model="+ Build.MODEL
					+"&PK_Name="+getPackageName().substring(getPackageName().lastIndexOf(".")+1)
					;
			Log.i(TAG,"Post参数:"+post_string);
			// The form string is turned into bytes with the platform charset, which is UTF-8 on
			// Android.
			mWebView.postUrl(URL, post_string.getBytes());
		}
	}
	
	/**
	 * Only msg is logged; key is ignored.
	 */
	public void ShowLog(String key, String msg)
	{
		Log.i(TAG,msg);			
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "onKeyDown==========================");
		// A first, non-repeated Home or Back press clears needAlarm, so the onPause that follows
		// doesn't start AntiHijackingService.
		if (( keyCode == KeyEvent.KEYCODE_HOME ||keyCode == KeyEvent.KEYCODE_BACK ) && event.getRepeatCount() == 0){		
			needAlarm=false;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * True while the activity is in front; onResume sets it again after any key press cleared it.
	 */
	private boolean  needAlarm = true;
	@Override
	protected void onPause() {
		Log.i(TAG, "onPause==========================");
		// A pause without such a key press, e.g. another app's window taking the screen, starts
		// the service.
		if(needAlarm) {
			startService(new Intent(mContext, AntiHijackingService.class));
		}

		super.onPause();
	}

	@Override
	public void onResume(){
		super.onResume();
		Log.i(TAG, "onResume==========================");
		needAlarm=true;
	}
	
	public void onDestroy(){
        super.onDestroy();
    };
}
