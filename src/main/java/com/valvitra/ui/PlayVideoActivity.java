/*
 * Plays a video whose URI arrives in the launching intent's "rtspUrl" extra, in a VideoView with
 * standard media controls. onCreate wires the view, a completion logger and an error listener that
 * logs a readable reason and shows a toast for server and network errors, and onResume starts
 * playback. The guardOnPause flag is set to true on each resume and cleared by the first press of
 * the home or back key. It decides whether onPause starts AntiHijackingService, so leaving by
 * those keys skips the service while other ways of leaving start it.
 */
package com.valvitra.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;

public class PlayVideoActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate and started in onResume, which the activity lifecycle always runs after
     * onCreate.
     */
    public VideoView videoView;
    public String videoUrl = "";
    /**
     * Set to this in onCreate so the anonymous error listener and onPause can pass it as a
     * Context.
     */
    public PlayVideoActivity activity = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        this.setTitle(this.getString(R.string.menu_report));
        activity = this;

        // 获取传递过来的数据
        videoUrl = this.getIntent().getExtras().getString("rtspUrl");
        Log.w("PlayVideoActivity", "播放的视频文件： " + videoUrl);
        videoView = (VideoView) this.findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(videoUrl)); // 设置播放的vedio文件
        videoView.setMediaController(new MediaController(this));

        // Only logs; nothing closes the screen or replays the video when it ends.
        videoView.setOnCompletionListener(new CompletionListener());

        // 错误监听器
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("通知", "播放中出现错误：what = " + what + "，extra = " + extra);//打印出具体错误类型
                // Stays empty for codes the switch does not list; a vendor-specific what value
                // reaches the default branch and is logged with an empty errorMsg.
                String errorMsg = "";
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        errorMsg = "文件不存在或错误，或网络不可访问错误";
                        break;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                        errorMsg = "流不符合有关标准或文件的编码规范";
                        break;
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        errorMsg = "媒体服务器挂掉了。此时，程序必须释放MediaPlayer" +
                                " 对象，并重新new 一个新的。";
                        break;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        errorMsg = "一些操作使用了过长的时间，也就是超时了，通常是超过了" +
                                "3-5秒";
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        errorMsg = "比特流符合相关编码标准或文件的规格，但媒体框架不支持此功能";
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        // For MEDIA_ERROR_UNKNOWN the more specific cause is carried in extra;
                        // e.g. MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_TIMED_OUT is described
                        // as a network timeout.
                        if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                            errorMsg = "网络文件错误";
                        } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                            errorMsg = "网络超时";
                        } else {
                            errorMsg = "未知错误";
                        }
                        break;
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        errorMsg = "视频流及其容器不适用于连续播放视频的指标（例如：MOOV原子）不在文件的开始";
                        break;
                    default:
                        break;
                }
                Log.e("通知", "播放中出现错误：what = " + what + "，extra = " + extra + ",errorMsg = " + errorMsg);//打印出具体错误类型
                // 根据不同的错误类型进行不同的处理
                switch (what) {
                    // Only server death and the two network causes under MEDIA_ERROR_UNKNOWN reach
                    // the user as a toast; every other error is only logged.
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED: // 媒体服务器挂掉了
                        Toast.makeText(activity, "网络服务错误", Toast.LENGTH_LONG).show();
                        break;
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                        if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                            Toast.makeText(activity, "网络超时", Toast.LENGTH_LONG).show();
                        } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                            Toast.makeText(activity, "网络文件错误", Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                // Returning false reports the error as unhandled, so under MediaPlayer's contract
                // the completion listener is called afterwards.
                return false;
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    /**
     * 在应用的activity中监听home和back键发生时，不开启服务
     * KeyCode 的键值：
     * - Home键 ：3
     * - Back键 ：4
     */
    public boolean guardOnPause = true; // 判断要不要开启监控服务

    /**
     * 监听用于判断当前是home键还是返回键
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("PlayVideoActivity", "onKeyDown==========================");
        // Only the first event of a press clears the flag, since repeat events have a repeat count
        // above zero; the super call still gives back its default behaviour.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                guardOnPause = false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        Log.i("PlayVideoActivity", "onPause==========================");
        // Still true when no home or back press came since the last resume, e.g. when another app
        // comes to the front, so the service is started in that case.
        if (guardOnPause) {
            // 开启 AntiHijackingService 服务
            Intent intent = new Intent(activity, AntiHijackingService.class);
            startService(intent);
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.w("PlayVideoActivity", "onResume======== 播放的视频文件： " + videoUrl);
        // Starts playback of the URI set once in onCreate each time the screen returns to the
        // front.
        videoView.start(); // 开始播放
        // Re-arms the guard so the next pause without a preceding home or back press starts the
        // service again.
        guardOnPause = true;
    }
}
