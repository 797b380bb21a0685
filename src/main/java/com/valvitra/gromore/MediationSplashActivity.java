/*
 * Shows a full-screen splash ad through a mediation ad SDK. onCreate inflates a layout with a
 * FrameLayout container and reads the ad unit id from a string resource. It then builds a request
 * object from that id, the display's pixel size and fixed settings, and asks the SDK's ad-native
 * object to load a splash ad. SplashLoadListener and SplashCallback both receive this Activity,
 * and the callback is kept in a public field. onDestroy releases the splash ad's mediation manager
 * when one is held.
 */
package com.valvitra.gromore;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.valvitra.neteye_ds.R;

import mediation.SplashLoadListener;
import mediation.SplashCallback;

import u5.b_2;
import u5.e_2;
import u5.r_2;
import u5.t_2;
import u5.u;
import logging.LogHelper;

public class MediationSplashActivity extends Activity {
    private static final String TAG = "MediationSplashActivity";
    public FrameLayout splashContainer;
    public e_2 mediationSplashAd;
    
    public SplashCallback splashAdListener;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediation_activity_splash);
        // ad视图
		splashContainer = findViewById(R.id.fl_content);
       //广告位id
        String splashId = getResources().getString(R.string.splash_media_id);
        LogHelper.log("穿山甲广告SDK 加载并展示广告,ID = ", splashId, TAG);
        // 加载广告
        //配置请求参数
        int widthPixels = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        b_2 adSlot = new b_2();
        adSlot.a = splashId; //广告位id
        adSlot.f = 1;
        adSlot.g = true;
        adSlot.h = false;
        adSlot.i = false;
        adSlot.b = widthPixels;
        adSlot.c = heightPixels;
        adSlot.d = 0.0F;
        adSlot.e = 0.0F;
        adSlot.j = null;
        adSlot.k = "defaultUser";
        adSlot.l = 2;
        adSlot.n = 0;
        adSlot.o = true;
        adSlot.p = null;
        adSlot.q = 0;
        adSlot.r = null;
        adSlot.t = null;
        adSlot.u = null;
        adSlot.v = null;
        adSlot.m = 0;
        adSlot.s = null;
        adSlot.w = null;
        adSlot.x = r_2.UNKNOWN;
        adSlot.A = null;
        adSlot.z = 0;
        adSlot.y = null;
        //获取TTAdNative对象
        t_2 gMNativeAd = u.a().createAdNative(MediationSplashActivity.this);
        SplashLoadListener splashListener = new SplashLoadListener(this);
        splashAdListener = new SplashCallback(this);
        //加载开屏广告
        if (gMNativeAd != null) {
            gMNativeAd.loadSplashAd(adSlot,splashListener,3500);
        }
    }

//清理资源
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"穿山甲广告SDK 在onDestroy中销毁广告");
        // Both checks must pass; otherwise teardown is only the Activity's own.
        if (mediationSplashAd != null && mediationSplashAd.getMediationManager() != null) {
            mediationSplashAd.getMediationManager().destroy();
        }
    }
}
