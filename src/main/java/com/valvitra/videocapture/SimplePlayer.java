/*
 * Plays the address given in the intent extra "rtspUrl" in a StandardGSYVideoPlayer. onCreate
 * reads the address, then init sets up the cover, title, back button and fullscreen button and
 * starts playback. The fullscreen button hands rotation to OrientationHelper, and onBackPressed
 * reads its screenType so that back first leaves landscape. The pause and resume callbacks pass
 * through to the player, and onDestroy stops PlayerManager and disables the orientation listener.
 */
package com.valvitra.videocapture;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.valvitra.neteye_ds.R;

import orientation.OrientationHelper;
import player.PlayerManager;

public class SimplePlayer extends AppCompatActivity {

    public StandardGSYVideoPlayer player;
    public OrientationHelper orientationHelper;

    public String url = "";

    /**
     * url must already be set and the layout inflated, because the player view is looked up and
     * given the address here.
     */
    public final void init() {
        player = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        //源url、isCache、cacheFile、title
        player.setUp(url, false,null,"监控录像");
        Log.i("SimplePlayer", "播放网址 Uri = " + url);
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.arrow_round);
        player.setThumbImageView(imageView);
        //增加title
        player.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        player.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationHelper = new OrientationHelper(this, player);
        //设置全屏按键功能
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                orientationHelper.toggleOrientation();
            }
        });
        //设置触摸
        player.setIsTouchWiget(true);
        //设置返回按键功能
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                onBackPressed();
            }
        });
        //开始播放
        player.startPlayLogic();
    }

    @Override
    public final void onBackPressed()
    {
        //先返回正常状态
        if (orientationHelper.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape, back clicks the fullscreen button, which toggles the orientation,
            // instead of closing the screen.
            player.getFullscreenButton().performClick();
            return;
        }
        // Any callback set on the player is detached before the activity finishes.
        player.setVideoAllCallBack(null);
        super.onBackPressed();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_play);
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and getString returns null when
        // the key is missing.
        url = bundle.getString("rtspUrl");
        Log.w("SimplePlayer", "==============播放的视频文件： " + url);
        init();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        //释放播放器
        PlayerManager.stop();
        // The checks cover a helper or listener that was never created.
        OrientationHelper helper = orientationHelper;
        if (helper != null) {
            OrientationEventListener orientationListener = helper.orientationListener;
            if (orientationListener != null) {
                orientationListener.disable();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        player.onVideoPause();
    }


    @Override
    public final void onResume() {
        super.onResume();
        player.onVideoResume();
    }
}
