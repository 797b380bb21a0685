/*
 * Shows a snapshot image full screen in a zoomable PhotoView and, once the bitmap has loaded,
 * offers two share buttons. onCreate reads "ImgFileName" and "Account" from the intent extras and
 * builds the image URL. It then shows a loading dialog and starts a Glide bitmap load whose
 * listener closes the dialog and either toasts a failure or stores the bitmap and reveals the
 * buttons. mbAppVisible is set in onResume and cleared by the back view or the Back/Home key;
 * onPause starts AntiHijackingService only while it is still set.
 */
package com.valvitra.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.github.chrisbanes.photoview.PhotoView;
import com.valvitra.neteye_ds.R;

import imageload.ImageLoadListener;

import app.wechat.LoadingDialog;
import app.wechat.WeiXinUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import util.ServerAddressHelper;

/**
 * 可拖动、缩放的展示快照图片的Activity；图片加载完成后可分享到微信
 */
public class DragAndZoomImg extends Activity implements View.OnClickListener {
    /**
     * Holds this activity for use inside the anonymous listener and for Glide.with.
     */
    public DragAndZoomImg activity;
    public TextView backView;
    public Button shareButton, shareToFriendButton;
    public PhotoView photoView;

    public String account = "", imgFileName = "", imgUrl = "";
    /**
     * Stays null until onResourceReady; onClick's share branches read it.
     */
    public Bitmap bitmap = null;
    public LoadingDialog loadingDialog;
    /**
     * True while the activity was not left on purpose; a pause that happens while it is true
     * starts the hijacking check.
     */
    public boolean mbAppVisible = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_drag_and_zoom_img);

        activity = this;

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        imgFileName = bundle.getString("ImgFileName");
        account = bundle.getString("Account");
        Log.i("DragAndZoomImg", "Account:" + account + "ImgFileName = " + imgFileName);

        backView = (TextView) findViewById(R.id.tv_back);
        shareButton = (Button) findViewById(R.id.btn_share);
        shareToFriendButton = (Button) findViewById(R.id.btn_share_to_friend);

        shareButton.setOnClickListener(this);
        shareToFriendButton.setOnClickListener(this);
        backView.setOnClickListener(this);

        // Hidden until the bitmap exists, since the share handlers dereference it.
        shareButton.setVisibility(View.GONE);
        shareToFriendButton.setVisibility(View.GONE);

        //原始大图图像
        imgUrl = ServerAddressHelper.buildUrl("https://images.example", account.equals("ipcam") ? imgFileName.replace("webp", "jpg") : imgFileName);
        Log.i("DragAndZoomImg", "原始大图图像：" + imgUrl);

        // photoView 可进行拖动、双击放大缩小、手势缩放
        photoView = (PhotoView) findViewById(R.id.photo_view);

        //加载图像
        loadingDialog = new LoadingDialog("Refresh", activity, R.style.CustomDialog, "正在下载高清原图……");
        // Closed in both listener callbacks and again in onDestroy, so it does not outlive the
        // activity when the load never finishes.
        loadingDialog.show();

        RequestManager requestManager = Glide.with(activity);
        RequestBuilder<Bitmap> glideRequest = requestManager
                .asBitmap()
                .load(imgUrl)
                .placeholder(R.drawable.empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        //自定义加载过程
        glideRequest.listener(new ImageLoadListener() {
            @Override
            public void onLoadFailed() {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                Toast.makeText(activity, "加载图片失败，请检查网络后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResourceReady(Object resource) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();

                // The cast holds because the request was built with asBitmap.
                bitmap = (Bitmap) resource;
                Log.i("DragAndZoomImg", "图片大小:" + bitmap.getWidth() + " x " + bitmap.getHeight());
                shareButton.setVisibility(View.VISIBLE);
                shareToFriendButton.setVisibility(View.VISIBLE);
            }
        }).into(photoView);
    }

    @Override
    public final void onDestroy() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The back view is handled first and returns, so the bitmap log below is never reached for
        // it.
        if (view.getId() == R.id.tv_back) {
            // Leaving on purpose, as with the Back key: the next onPause does not start the check.
            mbAppVisible = false;
            finish();
            return;
        }
        // Reached only from the share buttons, which become visible after onResourceReady has set
        // the bitmap.
        Log.i("DragAndZoomImg", "分享到微信，图片大小:" + bitmap.getWidth() + " x " + bitmap.getHeight());
        switch (view.getId()) {
            case R.id.btn_share:
                Log.i("DragAndZoomImg", "发送图片到朋友圈");
                // 1：朋友圈
                WeiXinUtil.shareImage(activity, bitmap, 1);
                break;
            case R.id.btn_share_to_friend:
                Log.i("DragAndZoomImg", "发送图片给好友");
                // 0：好友会话
                WeiXinUtil.shareImage(activity, bitmap, 0);
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("DragAndZoomImg", "onKeyDown==========================");
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Only the first key-down event clears the flag; auto-repeat events are ignored.
            if (event.getRepeatCount() == 0) {
                mbAppVisible = false;
            }
        }
        // The default handling finishes the activity on Back, and onPause then sees mbAppVisible
        // false.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        Log.i("DragAndZoomImg", "onPause==========================");
        if (mbAppVisible) {
            // Each such pause reaches AntiHijackingService.onStartCommand; its started flag limits
            // this to one queued check per service object.
            startService(new Intent(activity, AntiHijackingService.class));
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i("DragAndZoomImg", "onResume==========================");
        // Re-arms the check each time the activity comes back to the front.
        mbAppVisible = true;
    }
}
