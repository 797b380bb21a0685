/*
 * Opens the SimplePlayer activity for one row's video, passing a file URL built from the shared
 * video directory and the item's path under the "rtspUrl" extra. Items whose size field is -1 get
 * an error toast instead.
 */
package com.valvitra.videocapture;

import recording.VideoFile;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.wechat.StoragePaths;

public final class PlayClickListener implements View.OnClickListener {
    public final VideoFile video;
    public final VideoListAdapter adapter;

    public PlayClickListener(VideoListAdapter adapter, VideoFile video){
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public final void onClick(View v){
        Log.i(VideoListAdapter.TAG,"视频时长："+video.size);
        long duration = video.size;
        // -1 is the value the adapter writes when reading metadata throws, so files that failed
        // there are not handed to the player.
        if(duration == -1){
            Toast.makeText(adapter.context,"视频格式错误，无法播放",Toast.LENGTH_LONG).show();
        }
        else{
            Log.w(VideoListAdapter.TAG,"rtspUrl："+"file://" + StoragePaths.videoDir + "/"+video.path);
            Intent intent=new Intent();
            intent.setClass(adapter.context,SimplePlayer.class);
            Bundle bd = new Bundle();
            bd.putString("rtspUrl", "file://" + StoragePaths.videoDir + "/"+video.path);
            intent.putExtras(bd);
            adapter.context.startActivity(intent);
        }
    }
}
