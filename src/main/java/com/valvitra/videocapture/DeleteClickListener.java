/*
 * Handles the delete button on one row of the recorded-video list by asking for confirmation in an
 * AlertDialog and acting only on the positive button. The file is rebuilt from the shared video
 * directory and the item's relative path. When that path is a regular file, it is deleted, the
 * entry at the captured position is dropped from the activity's list, that activity's adapter is
 * refreshed, and the storage summary is rewritten with the current free space and remaining video
 * count.
 */
package com.valvitra.videocapture;

import recording.VideoFile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.d_2;

import com.valvitra.neteye_ds.R;

import java.io.File;

import logging.LogHelper;
import app.wechat.StoragePaths;
import app.wechat.StorageUtils;

/**
 * A new instance is made on every bind, so position is the adapter position at that bind and is
 * the index the confirm handler removes.
 */
public final class DeleteClickListener implements View.OnClickListener {
    public final VideoFile video;
    public final int position;
    public final VideoListAdapter adapter;

    public DeleteClickListener(VideoListAdapter adapter,VideoFile video, int position){
        this.adapter = adapter;
        this.video = video;
        this.position = position;
    }

    @Override
    public final void onClick(View v){
        Log.e(VideoListAdapter.TAG,"删除录像："+video.path);
        AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.context);
        dialog.setIcon(R.drawable.warning);
        dialog.setTitle("提示");
        dialog.setMessage("删除录像：\n"+video.path);
        dialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Built the same way the adapter builds the path it reads metadata from, so both
                // point at one file.
                File file = new File(StoragePaths.videoDir + "/" + video.path);
                // When the path is not a regular file, the list and summary stay unchanged and the
                // dialog just closes.
                if (file.isFile()) {
                    file.delete();  //删除文件
                    Log.e(VideoListAdapter.TAG, "删除空的视频文件：" + file.toString());
                    // The static adapter callback is cast back to the type passed to the adapter
                    // constructor to reach the activity that owns the list.
                    VideoListActivityCallback callback = (VideoListActivityCallback) VideoListAdapter.callback;
                    Log.w("VideoListActivity", "删除 Item， position = " + position);
                    Toast.makeText(VideoListActivity.instance, "删除视频", Toast.LENGTH_LONG).show();
                    // Remove the item from the activity's list and refresh the storage summary
                    VideoListActivity activity = callback.activity;
                    activity.videoList.remove(position);
                    activity.adapter.notifyDataSetChanged();
                    String available = StorageUtils.formatSize(StorageUtils.getAvailableBytes());
                    LogHelper.log("SD卡可用空间大小：", available, "VideoListActivity");
                    activity.storageInfoView.setText(d_2.startBuilder("可用存储空间：", available,
                            "   (").append(activity.videoList.size()).append("个视频文件)").toString());
                }
            }
        });

        // A null listener means cancel only dismisses the dialog.
        dialog.setNegativeButton("取消",null);
        dialog.show();
    }
}
