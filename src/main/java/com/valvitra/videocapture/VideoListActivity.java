package com.valvitra.videocapture;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvitra.neteye_ds.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.wechat.LoadingDialog;
import app.wechat.NewestFirstComparator;
import app.wechat.StoragePaths;
import recording.DismissDialogTask;
import recording.FinishDialogListener;
import recording.RefreshListTask;
import recording.SafeDismissTask;
import recording.VideoFile;
import recording.VideoListLoader;

/**
 * The recorded videos (the phone camera's segments in StoragePaths.videoDir), newest first: each
 * row plays (SimplePlayer), shares or deletes its file. VideoListLoader reads the folder on its
 * own thread; pulling the list down reads it again.
 */
public class VideoListActivity extends AppCompatActivity {
    private static final String TAG = "VideoListActivity";
    public static VideoListActivity instance;

    public final ArrayList<VideoFile> videoList = new ArrayList<>();
    public VideoListAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView storageInfoView;
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        instance = this;

        findViewById(R.id.tv_back_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        storageInfoView = findViewById(R.id.tv_sdcard_avail);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoListAdapter(videoList, this, new VideoListActivityCallback(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new VideoListLoader(VideoListActivity.this).start();
            }
        });

        loadingDialog = new LoadingDialog("Refresh", this, R.style.CustomDialog, "正在读取录像文件……");
        loadingDialog.show();
        new VideoListLoader(this).start();
    }

    /**
     * Reads the video folder into the list (on the loader's thread), then shows it on the UI
     * thread. A folder that can't be read ends the screen through a dialog.
     */
    public static void loadVideos(final VideoListActivity activity) {
        File dir = new File(StoragePaths.videoDir == null ? "" : StoragePaths.videoDir);
        File[] files = dir.listFiles();
        if (files == null) {
            Log.e(TAG, "不能读取录像目录：" + dir);
            activity.runOnUiThread(new SafeDismissTask(activity));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage("没有找到录像文件夹，请先录制监控视频")
                            .setPositiveButton("确定", new FinishDialogListener(activity))
                            .show();
                }
            });
            return;
        }
        Arrays.sort(files, new NewestFirstComparator());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        final ArrayList<VideoFile> videos = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (!file.isFile() || dot < 0) {
                continue;
            }
            videos.add(new VideoFile(name, format.format(new Date(file.lastModified())), name.substring(dot + 1)));
        }
        Log.i(TAG, "录像文件：" + videos.size() + " 个");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.videoList.clear();
                activity.videoList.addAll(videos);
            }
        });
        activity.runOnUiThread(new RefreshListTask(activity));
        activity.runOnUiThread(new DismissDialogTask(activity));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (instance == this) {
            instance = null;
        }
    }
}
