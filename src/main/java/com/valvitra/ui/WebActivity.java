/*
 * A screen that hosts a WebView on the page named by the intent's URL extra. It loads that page by
 * POSTing device and user identifiers, or with a plain GET when the title contains a given phrase.
 * The chrome client replaces JavaScript alert, confirm and geolocation prompts with native
 * dialogs, and swaps the WebView for full-screen custom views. The page client drives the progress
 * bar, keeps links to the start page's host or the app server inside the WebView, sends other
 * links to external apps and stops loads on certificate errors. JsBridge, exposed to page scripts
 * as "android", lets the page show toasts, an address dialog or a payment-type picker. The key,
 * pause and resume handlers share needListenHijacking to decide whether leaving the screen starts
 * AntiHijackingService.
 */
package com.valvitra.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

import logging.LogHelper;

import address.AddressDialog;

import app.wechat.NoOpClickListener;
import app.dbsync.DeviceDatabase;
import app.wechat.AppUtils;
import app.wechat.WeiXinUtil;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;

import java.util.HashMap;

import util.ServerAddressHelper;

public class WebActivity extends Activity {
    /**
     * Assigned to this in onCreate and used as the Context by listeners, loadPage and the bridge.
     * It is null before onCreate runs.
     */
    public WebActivity activity;

    /**
     * Replaced from the "URL" extra in onCreate. The reload button always reloads this value, not
     * the page currently shown, because in-app navigation does not update it.
     */
    public String url = "https://www.portal.example/";
    public String extData = "";

    public WebView webView;
    public ProgressBar progressBar;
    public WebChromeClient chromeClient;

    public String webTitle = "";

    /**
     * It is cleared by a first press of back or home and set again in every onResume. onPause
     * reads it to decide whether to start the service.
     */
    public boolean needListenHijacking = true;  //是否需要监听劫持
    public View view;
    public AlertDialog dialog;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);

        // If the intent carries no extras, getExtras returns null and the resulting exception is
        // caught and logged, so the field defaults above remain in effect.
        try {
            Bundle extras = getIntent().getExtras();
            this.url = extras.getString("URL");
            this.extData = extras.getString("ExtData");

            this.webTitle = extras.getString("WebTitle");
            Log.i("WebActivity", "URL = " + this.url + ", WebTitle = " + this.webTitle + ",ExtData = " + this.extData);
        } catch (Exception ee) {
            Log.i("WebActivity", "出错了：" + ee);
            ee.printStackTrace();
        }

        Log.i("WebActivity", "查看咨询结果");
        progressBar = findViewById(R.id.LoadProgressBar);
        // The bar stays hidden until the page client's onPageStarted shows it.
        progressBar.setVisibility(View.GONE);
        TextView url_Title = findViewById(R.id.Url_Title);
        url_Title.setText(this.webTitle);

        ImageButton imageButton_goback = findViewById(R.id.imageButton_goback);
        imageButton_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through the WebView's own history. When there is no earlier page, a
                // toast is shown instead of leaving the activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    Toast.makeText(activity, "已到最前一页", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageButton imgBtn_reload = findViewById(R.id.imgBtn_reload);
        imgBtn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPage(url);
            }
        });

        ImageButton imageButton_close = findViewById(R.id.imageButton_close);
        imageButton_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        webView = (WebView) findViewById(R.id.webView);
        // 1.支持js
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //2.注册 js bridge，名称为 android
        webView.addJavascriptInterface(new JsBridge(), "android");

        // The returned path is discarded. The call only makes sure the private "cache" directory
        // exists, since getDir creates it when it is missing.
        getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // 优先使用缓存，没有缓存时从网络加载
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);

        webSettings.setDatabaseEnabled(true);
        // The same private directory serves as both the web database path and the geolocation
        // database path below.
        String databasePath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasePath);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(databasePath);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        chromeClient = new WebChromeClient() {
            // customView is non-null while a full-screen view has taken the WebView's place in the
            // layout. customViewCallback is the matching callback that has to be told when that
            // view is hidden.
            public View customView = null;
            public CustomViewCallback customViewCallback = null;

            //设置定位权限：由用户决定是否允许网页定位
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The dialog cannot be cancelled, so the user must pick allow or deny. The third
                // argument, false, means the choice is not remembered and the page is asked again
                // next time.
                new AlertDialog.Builder(WebActivity.this)
                        .setTitle(R.string.app_name)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                        .setCancelable(false)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the final value of 100 is acted on. The progress bar is driven by the page
                // client, not by this callback.
                if (newProgress == 100) {
                    setTitle(R.string.app_name);
                }
            }

            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // The new quota is twice the size the page estimated: an estimate of 5 MB is
                // granted 10 MB.
                quotaUpdater.updateQuota(estimatedSize * 2);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // A request arriving while a callback is still pending ends that one and returns
                // without showing the new view.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                    return;
                }

                // The custom view takes the WebView's place in the WebView's own parent, so
                // webView must be attached to a ViewGroup at this point. onHideCustomView reverses
                // the swap.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                parent.addView(view);
                customView = view;
                customViewCallback = callback;
                chromeClient = this;
            }

            @Override
            public void onHideCustomView() {
                // There is nothing to restore when no custom view is on screen.
                if (customView == null) {
                    return;
                }
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                // The WebView is put back into whatever parent currently holds the custom view.
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
                customView = null;
            }

            //截取js中的alert对话框
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                new AlertDialog.Builder(WebActivity.this)
                        .setIcon(getBaseContext().getResources().getDrawable(R.drawable.selected))
                        .setTitle("")
                        .setMessage(message)
                        .setPositiveButton("确定", new NoOpClickListener())
                        .show();
                // The result is confirmed right away, so the page script carries on without
                // waiting for the user to close the native dialog.
                result.confirm();
                return true;
            }

            //截取js中的confirm对话框
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // The page's confirm() stays blocked until ConfirmClickListener or
                // CancelClickListener settles the result. The dialog is non-cancelable so that one
                // of the two buttons is always the way out.
                AlertDialog.Builder b = new AlertDialog.Builder(WebActivity.this);
                b.setTitle(R.string.app_name);
                b.setIcon(R.drawable.selected);
                b.setMessage(message);
                b.setPositiveButton("确定", new ConfirmClickListener(result));
                b.setNegativeButton("取消", new CancelClickListener(result));
                b.setCancelable(false);
                b.create();
                b.show();
                return true;
            }

            //截取js中的prompt对话框
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                //代表消息框的返回值
                result.confirm();
                return super.onJsPrompt(view, url, message, message, result);
            }
        };
        webView.setWebChromeClient(chromeClient);

        // pageClient is a field initialised when the activity is constructed, so it already exists
        // when onCreate runs.
        webView.setWebViewClient(pageClient);

        loadPage(this.url);
    }


    /**
     * 客户端方法
     */
    public final WebViewClient pageClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("WebActivity", "读取中......");
            // The bar is shown on start and hidden by whichever comes first: onPageFinished or
            // this 3000 ms timer. A slow page therefore loses its indicator after three seconds.
            // The Handler binds to the main looper because this callback runs on the UI thread.
            progressBar.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                }
            }, 3000);//3秒后执行Runnable中的run方法
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);
            Log.i("WebActivity", "代码是：" + errorCode + ",description =" + description + ",failingUrl =" + failingUrl);
            webView.loadUrl( "file:///android_asset/www/error.html" );
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 本页所在站点和 App 服务器的页面在本页打开，其他站点交给系统浏览器，不让它们接触 js bridge
            String host = Uri.parse(url).getHost();
            // Links are kept in the WebView when their host equals the host of the url field or of
            // the server address from ServerAddressHelper. Any other host, and any URI with no
            // host such as mailto:, is handed to an external app. Both branches return true, so
            // WebView never performs the navigation itself.
            if (host != null && (host.equals(Uri.parse(WebActivity.this.url).getHost())
                    || host.equals(Uri.parse(ServerAddressHelper.serverAddress("https://www.app-server.example/")).getHost()))) {
                view.loadUrl(url);
                return true;
            }
            try {
                // If no installed app can handle the link, the exception is caught and the link is
                // only logged.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.i("WebActivity", "没有能打开该链接的应用：" + url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.i("WebActivity", "代码是：" + error);
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    };

    /**
     * The openid preference is the fallback. When DeviceDatabase returns a map, its "Openid" entry
     * replaces the preference value, even if that entry is null. PK_Name is the text after the
     * last dot of the package name: "a.b.c" gives "c", and a name with no dot stays whole, because
     * lastIndexOf returns -1 and the substring starts at 0.
     */
    public final void loadPage(String url) {
        String openid = AppUtils.getPreference(activity, "openid");
        HashMap<String, Object> userInfo = DeviceDatabase.getWeiXinInfo(activity);
        if (userInfo != null)
            openid = (String) userInfo.get("Openid");
        else
            Log.w("WebActivity", "没有微信用户登录信息");
        Log.i("WebActivity", "LoadPage() : " + url + " openid = " + openid);

        String postData = "op=go" + "&DeviceID=" + AppUtils.getDeviceId(activity) + "&openid=" + openid + "&Phone_Model=" + android.os.Build.MODEL + "&PK_Name=" + getPackageName().substring(getPackageName().lastIndexOf(".") + 1);
        LogHelper.log("Post参数:", postData, "WebActivity");
        // Pages whose title contains this phrase are fetched with a plain GET and no form data.
        // Every other page receives the form body through postUrl.
        if (webTitle.contains("SDK隐私政策")) {
            LogHelper.log("SDK隐私政策:直接打开URL：", url, "WebActivity");
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, postData.getBytes());
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("WebActivity", "onKeyDown==========================");

        // Only the first event of a key press counts, not auto-repeats. Clearing the flag here
        // means the onPause that follows leaving by back or home does not start the service.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (event.getRepeatCount() == 0) {
                this.needListenHijacking = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        Log.i("WebActivity", "onPause==========================");
        // Any other way of leaving the screen while the flag is still set starts
        // AntiHijackingService.
        if (this.needListenHijacking) {
            startService(new Intent(activity, AntiHijackingService.class));
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i("WebActivity", "onResume==========================");
        // The flag is set again on every return, so a later exit that does not go through back or
        // home triggers the service once more.
        this.needListenHijacking = true;
    }

    public final class JsBridge {
        @JavascriptInterface
        public void Set_Address() {
            Log.i("WebActivity", "设置收货地址");
            // The AddressDialog needs the activity as its Context and has to be created on the UI
            // thread.
            runOnUiThread(() -> new AddressDialog(activity).show());  //弹出地址选择对话框
        }

        @JavascriptInterface
        public void AliPay_BuyProduct(String devId, String errCode, String totalFee) {
            Log.i("WebActivity", "产品名：" + devId + ",价钱：" + totalFee);
            runOnUiThread(() -> Toast.makeText(getBaseContext(), "产品：" + devId + ",价钱:" + totalFee, Toast.LENGTH_SHORT).show());
        }

        @JavascriptInterface
        public void WeiXinPay_BuyProduct(final String devId, String errCode, final String totalFee) {
            Log.i("WebActivity", "产品名：" + devId + ",价钱：" + totalFee);
            runOnUiThread(() -> Toast.makeText(getBaseContext(), "产品：" + devId + ",价钱:" + totalFee, Toast.LENGTH_SHORT).show());
        }

        @JavascriptInterface
        public void BuyProduct(final String devId, final String errCode, final String totalFee, final String attachMsg) {
            Log.i("WebActivity", "产品名：" + devId + ",价钱：" + totalFee + " 附加消息：" + attachMsg);
            // The inflated view and the dialog are stored in the activity fields view and dialog,
            // which the row listeners below use to dismiss it. errCode becomes the dialog title
            // and attachMsg its visible note.
            runOnUiThread(() -> {
                LayoutInflater factory = LayoutInflater.from(activity);
                view = factory.inflate(R.layout.select_pay_type, null);
                dialog = new AlertDialog.Builder(activity).create();
                TextView tv_title = view.findViewById(R.id.tv_title);
                tv_title.setText(errCode);
                TextView tv_AttachMsg = view.findViewById(R.id.tv_AttachMsg);
                tv_AttachMsg.setText(attachMsg);
                tv_AttachMsg.setVisibility(View.VISIBLE);
                RelativeLayout RL_WeiXinPay = view.findViewById(R.id.RL_WeiXinPay);
                RL_WeiXinPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean isWeiXinInstall = WeiXinUtil.isWeiXinInstalled(outerActivity().activity);
                        WebActivity webActivity = outerActivity();
                        // When the check fails, a toast is shown and the picker stays open.
                        // Otherwise the dialog is only dismissed, with no further action in this
                        // listener.
                        if (!isWeiXinInstall) {
                            Log.i("WebActivity", "没有安装微信，不显示微信支付");
                            Toast.makeText(webActivity.activity, "请先开通微信，或者用支付宝", Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });

                RelativeLayout RL_AliPay = view.findViewById(R.id.RL_AliPay);
                RL_AliPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // AlertDialog builds its own layout during the first show(). Setting the window
                // content after show() replaces that layout with the inflated picker; setting it
                // earlier would be overwritten.
                Window window = dialog.getWindow();
                window.setContentView(view);
            });
        }

        @JavascriptInterface
        public void makeText(String value) {
            // This is the bridge's general message hook: any string from the page is shown as a
            // short toast on the UI thread.
            Log.i("WebActivity", "makeText()传入：" + value);
            runOnUiThread(() -> Toast.makeText(getBaseContext(), value, Toast.LENGTH_SHORT).show());
        }

        // 外部Activity
        final WebActivity outerActivity() {
            // Inside the anonymous listeners `this` refers to the listener, so this accessor gives
            // them the enclosing activity instead.
            return WebActivity.this;
        }
    }

}
