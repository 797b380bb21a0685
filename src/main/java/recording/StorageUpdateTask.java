package recording;

import android.annotation.SuppressLint;
import android.util.Log;

import com.valvitra.videocapture.AutoRecordActivity;

import app.wechat.StorageUtils;
import logging.LogHelper;

/**
 * Touches views, so it must run on the UI thread.
 */
public final class StorageUpdateTask implements Runnable {

    public final AutoRecordActivity activity;

    public StorageUpdateTask(AutoRecordActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void run() {
        activity.show.setText("已达到设定的文件的最大限制");
        long availableBytes = StorageUtils.getAvailableBytes();
        String availableSize = StorageUtils.formatSize(availableBytes);
        LogHelper.log("SD卡可用空间大小：", availableSize, "AutoRecordActivity");
        activity.tvSDCardCapacity.setText("可用存储空间：" + availableSize);
        // 1073741824 is 2^30 bytes, so 1 GiB. Integer division means deletion starts once free
        // space drops below 5 GiB, e.g. 5368709119 bytes.
        if (availableBytes / 5 < 1073741824) {
            Log.e("AutoRecordActivity", "SD卡可用空间不足，要去删除最久的视频文件");
            StorageUtils.deleteOldVideos(0.7f);
        }

    }
}
