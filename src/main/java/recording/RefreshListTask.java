package recording;

import app.wechat.StorageUtils;
import logging.LogHelper;

import com.valvitra.videocapture.VideoListActivity;

/**
 * Updates views, so it must run on the UI thread.
 */
public final class RefreshListTask implements Runnable {
    public final VideoListActivity activity;

    public RefreshListTask(VideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.adapter.notifyDataSetChanged();
        // Stops the pull-to-refresh spinner only after the adapter has reloaded.
        this.activity.refreshLayout.setRefreshing(false);
        long freeSpace = StorageUtils.getAvailableBytes();
        String freeSpaceStr = StorageUtils.formatSize(freeSpace);
        LogHelper.log("SD卡可用空间大小：", freeSpaceStr, "VideoListActivity");
        // The count is the size of videoItems at the time this runs.
        this.activity.storageInfoView.setText("可用存储空间：" + freeSpaceStr + "   (" + this.activity.videoList.size() + "个视频文件)");
    }
}
