package com.valvitra.xm_sdk.ui.device.cloud.view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.valvitra.neteye_ds.R;

import app.alvero.listeners.CloudWebCloseListener;
import util.ServerAddressHelper;

/**
 * The cloud storage service's web page of a device ("devId"), on the XM cloud (its address through
 * the server setting, util.ServerAddressHelper); the close button leaves it.
 */
public class CloudWebActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_web);
        findViewById(R.id.btn_cloud_web_close).setOnClickListener(new CloudWebCloseListener(this));
        webView = findViewById(R.id.wv_cloud_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String devId = getIntent().getStringExtra("devId");
        webView.loadUrl(ServerAddressHelper.buildUrl("https://rs.xmeye.net", "cloud/storage?devId=" + devId));
    }
}
