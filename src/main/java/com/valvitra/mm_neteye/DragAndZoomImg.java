package com.valvitra.mm_neteye;

import android.app.Activity;
import android.content.Context;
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;
import com.valvitra.utils.Keys;
import com.valvitra.utils.LoadingView;
import com.valvitra.utils.Logger;
import com.valvitra.utils.URLs;
import com.valvitra.utils.WeiXinUtil;

/**
 * Full-screen zoomable viewer for one cloud-stored image. Sharing to WeChat is offered only after
 * the original has downloaded.
 */
public class DragAndZoomImg extends Activity implements View.OnClickListener {
    protected static final String TAG = "DragAndZoomImg";
    private PhotoView photoView;
    private LoadingView loading;
    private String Account = "", ImgFileName = "";
    private TextView TV_Back;
    private Button BtnShare, BtnShareToFriend;
    public Context mContext;

    private String Original_Image = "";
    private Bitmap Original_Image_Bitmap = null;
    private boolean needAlarm = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置隐藏状态栏（全屏显示）
        setContentView(R.layout.activity_drag_and_zoom_img);

        mContext = this;
        //①：获取是通过哪个Intent跳转过来的
        Bundle bundle = getIntent().getExtras();
        // Extras are required. Without them bundle is null and this throws, and a missing Account
        // throws at the equals check below.
        ImgFileName = bundle.getString("ImgFileName");
        Account = bundle.getString("Account");
        Log.i(TAG, "Account:" + Account + "ImgFileName = " + ImgFileName);

        TV_Back = (TextView) findViewById(R.id.tv_back);
        BtnShare = (Button) findViewById(R.id.btn_share);
        BtnShareToFriend = (Button) findViewById(R.id.btn_share_to_friend);

        BtnShare.setOnClickListener(this);
        BtnShareToFriend.setOnClickListener(this);
        TV_Back.setOnClickListener(this);

        // Hidden until onResourceReady, because onClick reads Original_Image_Bitmap, which is null
        // before then.
        BtnShare.setVisibility(View.GONE);
        BtnShareToFriend.setVisibility(View.GONE);

        // For ipcam every "webp" in the name becomes "jpg", so "a.webp" loads "a.jpg".
        if (Account.equals("ipcam")){
            Original_Image = URLs.Cloud_Storage_Server + ImgFileName.replace("webp","jpg");
        }else
            Original_Image = URLs.Cloud_Storage_Server + ImgFileName;
        Log.i(TAG, "原始大图图像：" + Original_Image);
        photoView = findViewById(R.id.photo_view);

        // Dismissed in both listener callbacks, so it closes on success and on failure.
        loading = new LoadingView(mContext, R.style.CustomDialog,"Refresh", "正在下载高清原图……");
        loading.show(); //显示正在加载中……

        // 下载原图，加载完成后显示分享按钮
        Glide.with(mContext).asBitmap().load(Original_Image).placeholder(R.drawable.empty_photo)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (loading != null) loading.dismiss();
                        Toast.makeText(mContext, "加载图片失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        // Returning false lets Glide go on with its own failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        if (loading != null) loading.dismiss();
                        Original_Image_Bitmap = (Bitmap) resource;

                        Logger.i(TAG, "图片大小:"+Original_Image_Bitmap.getWidth() + " x " + Original_Image_Bitmap.getHeight());
                        BtnShare.setVisibility(View.VISIBLE);
                        BtnShareToFriend.setVisibility(View.VISIBLE);

                        // Returning false lets Glide still set the bitmap into photoView.
                        return false;
                    }
                })
                .into(photoView);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_back) {
            needAlarm = false;
            finish();
            return;

        }

        // Reached only from the share buttons, which are visible only once the bitmap is set.
        Logger.i(TAG,"分享到微信，图片大小:"+Original_Image_Bitmap.getWidth() + " x " + Original_Image_Bitmap.getHeight());
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
            return;
        }
        if (id == R.id.btn_share) {
            Log.i(TAG,"发送图片到朋友圈");
            // Set before sharing, so later code that reads Keys.ShareType sees which target was
            // chosen.
            Keys.ShareType = "朋友圈";
            WeiXinUtil.ShareBitmapToWx(mContext,Original_Image_Bitmap, 1); //SendMessageToWX.Req.WXSceneTimeline
            return;
        }
        if (id == R.id.btn_share_to_friend) {
            Log.i(TAG,"发送图片给好友");
            Keys.ShareType = "好友";
            WeiXinUtil.ShareBitmapToWx(mContext,Original_Image_Bitmap, 0);  //SendMessageToWX.Req.WXSceneSession
        }
    }

    // 按下返回或 home 键后，onPause 不再启动防劫持服务
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG,"onKeyDown==========================");
        // A repeat count of 0 means only the first press of a held key counts.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0) {
            needAlarm = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        //没有按下返回和home键时，启动防劫持服务
        Log.i(TAG,"onPause==========================");
        // Any other pause, such as another app coming to the front, starts the anti-hijacking
        // service.
        if(needAlarm) startService(new Intent(mContext, AntiHijackingService.class));
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG,"onResume==========================");
        // Re-armed on every resume, so a back or home press only skips the next pause.
        needAlarm = true;
    }

    @Override
    public void onDestroy() {
        if (loading != null) loading.dismiss();
        super.onDestroy();
    }
}
