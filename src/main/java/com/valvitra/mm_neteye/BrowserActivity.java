package com.valvitra.mm_neteye;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.URLs;

/**
 * In-app browser with a close button, a back button and a reload button. Page history stays inside
 * the WebView.
 */
public class BrowserActivity extends Activity {
    private static final String TAG = "BrowserActivity";

    private WebView webView;
    private ProgressBar mProgress;
    private Context mContext;
    private ImageButton BtnGoBack, BtnReload, BtnClose;
    private TextView UrlTitleView;

    private String URL = URLs.Master_Server;
    private String ExtData = "";
    private String WebTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview);

        // With no extras, getExtras() returns null and the NPE is caught, which keeps the
        // defaults. A bundle without a key sets that field to null instead.
        try {
            Bundle bundle = getIntent().getExtras();
            URL = bundle.getString("URL");
            ExtData = bundle.getString("ExtData");
            WebTitle = bundle.getString("WebTitle");
            Log.i(TAG, "URL = " + URL + ", WebTitle = " + WebTitle + ",ExtData = " + ExtData);

        } catch (Exception exp) {
            Log.i(TAG, "出错了：" + exp);
            exp.printStackTrace();
        }

        mContext = this;
        webView = findViewById(R.id.webView);
        Log.i(TAG, "打开模拟系统浏览器");
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 启用DOM存储
        webSettings.setDatabaseEnabled(true); // 启用数据库存储
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        // 允许混合内容（HTTP和HTTPS）
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // 允许自动播放媒体文件
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 其他设置
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 模拟用户代理
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 13; Pixel 6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/116.0.0.0 Mobile Safari/537.36");

        CookieManager cookieManager = CookieManager.getInstance();
        // Third-party cookies are set per WebView, so this must name the instance.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        cookieManager.setAcceptCookie(true);

        // 自定义 WebViewClient
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        // 查看结果
        Log.i(TAG, "查看咨询结果");
        mProgress = findViewById(R.id.LoadProgressBar);
        // The progress bar starts hidden, and this activity never shows it.
        mProgress.setVisibility(View.GONE);
        UrlTitleView = findViewById(R.id.Url_Title);
        // WebTitle may be null when the extra is missing, and then the title shows empty.
        UrlTitleView.setText(WebTitle);

        BtnGoBack = findViewById(R.id.imageButton_goback);
        BtnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) //返回键退回
                    webView.goBack();//返回上一页面
                else
                    Toast.makeText(mContext, "已到最前一页", Toast.LENGTH_SHORT).show();
            }
        });

        //刷新请求服务器
        BtnReload = findViewById(R.id.imgBtn_reload);
        BtnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 加载指定的 URL 请求
                webView.loadUrl(URL);
            }
        });

        BtnClose = findViewById(R.id.imageButton_close);
        BtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        webView.loadUrl(URL);
    }

    // 自定义 WebViewClient
    private static class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // 在当前 WebView 内打开链接
            view.loadUrl(request.getUrl().toString());
            // Returning true after loading here keeps each link in this WebView instead of handing
            // it to another app.
            return true;
        }

    }

}
