/*
 * Reads the stream address, device identity and login from the launching Intent, plays the stream,
 * and on failure asks for a new login. onPlayError opens SetPasswordDialog; its listener rebuilds
 * rtspUrl from MainStreamUri with the entered account and password, asks for a device list refresh
 * and starts the player again, which leads either to onPrepared or to another error. Every logged
 * address passes through maskUrl so credentials stay hidden. Player pause, resume and release
 * follow the activity lifecycle.
 */
package com.valvitra.neteye_ds.mm_fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valvitra.neteye_ds.R;

import app.dbsync.SnapshotUploadThread;
import app.password.SetPasswordDialog;
import app.wechat.AppUtils;

/**
 * Plays one camera stream through GSYVideoPlayer. When playback fails it asks for the camera
 * login, rebuilds the stream address with it and starts again; a demo video (no devId) is only
 * reported as failed.
 */
public class OnvifVideoPlayerActivity extends AppCompatActivity {
    private final String TAG = "OnvifVideoPlayerActivity";

    StandardGSYVideoPlayer videoPlayer;
    OrientationUtils orientationUtils;

    private String rtspUrl = "";
    private String MainStreamUri = "";
    private String devId = "";
    private String devBrand = "";
    private String loginAccount = "";
    private String loginPwd     = "";

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onvif_video_play);

        mContext = this;

        // getExtras must be non-null; any missing key leaves its field null, and a null devId
        // marks a demo video.
        Bundle extras = getIntent().getExtras();
        rtspUrl = extras.getString("rtspUrl");
        MainStreamUri = extras.getString("MainStreamUri");
        devId = extras.getString("devId");
        devBrand = extras.getString("devBrand");
        loginAccount = extras.getString("loginAccount");
        loginPwd =  extras.getString("loginPwd");

        Log.w(TAG , "==============播放的视频文件： " + maskUrl(rtspUrl) + " MainStreamUri = " + maskUrl(MainStreamUri) );

        init();
    }

    private void init() {

        videoPlayer = findViewById(R.id.video_player);
        // false turns off caching while playing; the title is visible because the title view is
        // shown below.
        videoPlayer.setUp(rtspUrl, false, "监控录像");
        Log.i(TAG, "播放网址 Uri = " + maskUrl(rtspUrl) );

        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.neteye_ds);
        videoPlayer.setThumbImageView(imageView);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(false);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Callbacks are registered before the first startPlayLogic, so the first prepare or error
        // is already caught.
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack(){

            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                //开始缓冲
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Assumes the player passes at least two objects, the title and the current
                // player.
                Log.i(TAG, "视频播放器监听：加载成功onPrepared: " + "视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);

                // Runs on every successful prepare, so a retry with a new login uploads again (the
                // free use was counted by PreviewClickListener before the player started).
                if( devId != null ) {
                    //上传设备信息到服务器
                    new SnapshotUploadThread(mContext, devId, devBrand).start();
                }
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                Log.i(TAG, "onClickBlank: " + "点击了播放中的空白区域" + ",视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);
                Log.i(TAG, "点赞飘心" );
                super.onPrepared(url, objects);

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onPrepared(url, objects);
                Log.w(TAG, "视频播放器监听：播放完了 onAutoComplete: " + "视频标题：" + objects[0] + "当前所处播放器：" + objects[1]);

            }

            @Override
            public void onComplete(String url, Object... objects) {
                super.onPrepared(url, objects);
                Log.w(TAG, "视频播放器监听：非正常播放完了 onComplete: " + "视频标题：" + objects[0]);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPrepared(url, objects);
                Log.w(TAG, "播放错误 onPlayError: " + "视频标题：" + objects[0] + ",视频标题：" + objects[1] + " url = " + maskUrl(url));

                Toast.makeText(mContext, "播放错误\n\n请确认账号密码有无错误", Toast.LENGTH_LONG).show();

                // A demo video (no devId) has no camera login to ask for.
                if (devId == null) {
                    return;
                }

                SetPasswordDialog  passwordDialog = new SetPasswordDialog(mContext, devId, devBrand, new SetPasswordDialog.PasswordListener(){

                        @Override
                        public void onPasswordChanged(String account , String password) {

                            Log.i(TAG, "设置账号密码:" + account + "、 ****** ，原账号：" + loginAccount + "，原密码：******" );
                            rtspUrl = "rtsp://" + Uri.encode(account) + ":" + Uri.encode(password) + "@" + MainStreamUri.substring(7);

                            // 如果本身已包含了账号密码，直接播放
                            if( MainStreamUri.contains("user") && MainStreamUri.contains("password"))
                            {
                                Log.w(TAG, "rtspUrl 已经包含了 user 、 password 信息");
                                rtspUrl = MainStreamUri;
                            }
                            Log.w(TAG, "VCL要打开的带账号密码的认证 rtsp = " + maskUrl(rtspUrl));

                            // Other screens are told to reload the device list, since the login
                            // for this device was just changed.
                            AppUtils.sendRefreshDeviceListBroadcast(mContext);
                            videoPlayer.setUp(rtspUrl, false, "监控录像");
                            videoPlayer.startPlayLogic();

                        }
                });

                passwordDialog.show();
            }
        });

        videoPlayer.startPlayLogic();
    }

    private static String maskUrl(String url) {
        if (url == null) return null;
        String masked = url.replaceAll("(?i)((?:user|password)=)[^&]*", "$1******");
        int start = masked.indexOf("://");
        // Without a scheme, the authority is taken to start at index 0.
        start = start < 0 ? 0 : start + 3;
        int end = masked.indexOf('/', start);
        if (end < 0) end = masked.length();
        // Searching back from just before the first path slash ignores any '@' in the path or
        // query.
        int at = masked.lastIndexOf('@', end - 1);
        if (at >= start) {
            masked = masked.substring(0, start) + "******" + masked.substring(at);
        }
        return masked;
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }
    @Override
    protected void onDestroy() {
        // releaseAllVideos stops the shared GSYVideoManager player; orientationUtils is
        // null-checked in case init never ran.
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null){
            orientationUtils.releaseListener();
        }
    }
    @Override
    public void onBackPressed() {
        // Screen type 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE; in landscape, the first back
        // press rotates to portrait through the fullscreen button instead of leaving.
        if (orientationUtils.getScreenType() == 0) {
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Detaching the callbacks before leaving keeps player events from reaching this activity
        // while it closes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
