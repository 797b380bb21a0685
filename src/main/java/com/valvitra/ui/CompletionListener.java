/*
 * Logs an info message when a MediaPlayer reports that playback has reached its end.
 */
package com.valvitra.ui;

import android.media.MediaPlayer;
import android.util.Log;

// 监听视频播放完成的监听器
public final class CompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public final void onCompletion(MediaPlayer mp) {
        Log.i("通知", "完成");
    }

}
