/*
 * Wires a row's share button: a click only logs the full file path and shows a toast saying
 * sharing to WeChat cannot be used for now, so no file is sent anywhere.
 */
package com.valvitra.videocapture;

import recording.VideoFile;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.wechat.StoragePaths;

public final class ShareClickListener implements View.OnClickListener {
    public final VideoFile video;
    public final VideoListAdapter adapter;

    public ShareClickListener(VideoListAdapter adapter, VideoFile video){
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public final void onClick(View v){
        Log.d(VideoListAdapter.TAG,"分享视频到微信：" + StoragePaths.videoDir + "/"+video.path);
        Toast.makeText(adapter.context,"分享视频到微信，暂时不能使用",Toast.LENGTH_LONG).show();
    }
}
