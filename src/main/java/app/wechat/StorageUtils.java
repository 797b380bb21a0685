/*
 * Measures free space on external storage, collects files under a directory tree, removes empty
 * and oldest recordings when free space falls to a given fraction, and formats byte counts for
 * display. deleteOldVideos ties these together. It checks the free ratio, then on a background
 * thread it collects the files under StoragePaths.videoDir, sorts them oldest first and deletes
 * them. Both space readings return 0 when external storage is not mounted.
 */
package app.wechat;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import logging.LogHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

public final class StorageUtils {
    public static final int DEFAULT_VALUE = 0;
    /**
     * 获取SD卡存储可用空间
     *
     * @return 可用字节数
     */
    public static long getAvailableBytes() {
        long size = 0;
        //判断SD卡是否存在
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //获取可用SD卡空间信息
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSizeLong();
            long availCount = sf.getAvailableBlocksLong();
            // Free bytes are available blocks times block size. For example, 1000 blocks of 4096
            // bytes give 4096000. Both values are long, so large volumes do not overflow.
            size =  availCount * blockSize;//存储空间单位为Byte字节
        }
        return size;
    }

    public static float getAvailableRatio() {
        float ratio = 0;
        //判断SD卡是否存在
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            //获取可用SD卡空间信息
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long availCount = sf.getAvailableBlocksLong();
            long allBlocks = sf.getBlockCountLong();
            // The free fraction runs from 0 to 1. For example, 250 free blocks out of 1000 give
            // 0.25. The float cast stops this from being integer division, which would give 0.
            ratio =  (float) availCount / allBlocks;
        }
        return ratio;
    }

    /**
     * 遍历目录下的子文件，递归
     * @param path 子文件的path
     * @param list 将子文件添加到此列表
     */
    public static void collectFiles(String path, ArrayList list) {
        File f = new File(path);
        // A path that is not a directory, such as a plain file or a missing path, adds nothing to
        // list.
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (File file : files) {
                // 是文件则将子文件加入列表；是目录则遍历
                if (!file.isDirectory()) {
                    // Only files are added, and directories are descended into. The list ends up
                    // flat, holding files from every depth in listing order.
                    list.add(file);
                } else {
                    collectFiles(file.getAbsolutePath(), list);
                }
            }
        }
    }

    /**
     * 删除最早的视频文件，释放存储空间
     *
     */
    public static void deleteOldVideos(final float deviceSDCardRate) {
        // 获取sdcard 可用空间比例
        final float ratio = StorageUtils.getAvailableRatio();
        Log.i("DeviceInfo", "deleteOldVideo() SD卡可用率（剩余SD卡空间比例）：" + String.format("%.2f", ratio * 100) + "%");
        // deviceSDCardRate uses the same 0-to-1 scale, for example 0.2. Above it, nothing is
        // deleted and no thread starts. At exactly 0.2 the thread starts, but the strict < test
        // below then deletes nothing by age.
        if (ratio > deviceSDCardRate) {
            Log.i("DeviceInfo", "剩余SD卡空间充足 :" + String.format("%.2f", deviceSDCardRate * 100) + "% 退出");
            return;
        }
        //开启删除旧视频、删除空文件的线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogHelper.log(new StringBuilder("创建一个线程，去删除最旧的视频文件，释放存储空间，SD卡可用率：").append(String.format("%.2f", ratio * 100)).append(
                                "%\n视频路径："),StoragePaths.videoDir, "DeviceInfo"
                );
                ArrayList videoFileList = new ArrayList(); //视频文件列表
                collectFiles(StoragePaths.videoDir, videoFileList);
                if (videoFileList.size() > 0) {
                    //升序排列(时间最旧的排在前面）
                    Collections.sort(videoFileList, new OldestFirstComparator());
                }
                // deleteCount is a tenth of the files, rounded down. With 45 files it is 4;
                // videoCount rises before the check, so files 1 to 4 qualify. Fewer than 10
                // files removes none by age.
                int videoCount = 0;  //视频文件计数
                //删除数量根据比例计算
                int deleteCount = (int) (videoFileList.size() * 0.1);
                Log.i("DeviceInfo", "读取沙盒中的录像文件列表：" + videoFileList.size() + " 个文件，本次要删除 " + deleteCount + "个文件,SD卡可用率：" + getAvailableRatio());
                //沙盒内文件循环删除
                for (Object entry : videoFileList) {
                    videoCount++;
                    long diff = System.currentTimeMillis() - ((File) entry).lastModified();
                    long hours = diff / (60 * 60 * 1000);
                    long minutes = (diff - hours * 60 * 60 * 1000) / (60 * 1000);
                    long val = ((File) entry).length();
                    //每个文件 拿出来 单独判断一下，如果长度为0的空文件，直接删除，不计入删除文件数量
                    if(val == 0){
                        String videoDelFilePath = ((File) entry).getAbsolutePath();
                        File videoDelFile = new File(videoDelFilePath);
                        if (videoDelFile.isFile()) {
                            videoDelFile.delete();
                            Log.i("DeviceInfo", "已经删除空的视频文件：" + videoDelFile.toString());
                        }
                    }
                    //获取sdcard 可用空间比例
                    float videoRatio = getAvailableRatio();
                    Log.v("DeviceInfo", "deleteOldVideo() SD卡可用率：" + String.format("%.2f", videoRatio * 100) + "%");
                    if(videoRatio < deviceSDCardRate && videoCount <= deleteCount) {
                        //删除最早录制的视频文件
                        String videoDelFilePath = ((File) entry).getAbsolutePath();
                        Log.d("DeviceInfo", "文件：" + videoCount + ":SD卡可用率 < " + String.format("%.2f", deviceSDCardRate * 100) + "% ，删除最前的视频文件：" + videoDelFilePath.toString());
                        File videoDelFile = new File(videoDelFilePath);
                        if (videoDelFile.isFile()) {
                            videoDelFile.delete();
                            Log.i("DeviceInfo", "已经删除最前的视频文件：" + videoDelFile.toString());
                        }
                    }
                }
                Log.i("DeviceInfo", "================本次删除旧视频、释放空间任务完成=============SD卡可用率："
                        + String.format("%.2f", getAvailableRatio() * 100)+"% ");
            }
        }).start();
    }

    private static final SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Picks the largest power of 1024 that fits, then cuts the decimal string two places after the
     * point, truncating rather than rounding. For example, 1536 gives 1.5, padded to 1.5000, then
     * cut to 1.50KB. 3000000 gives 2.861023 and then 2.86MB.
     */
    public static String formatSize(long size) {
        String strSize = "";
        if (size >= 1024 * 1024 * 1024) {
            float fSize = ((float) size) / (1024 * 1024 * 1024);
            int afterDot = String.valueOf(fSize).indexOf(".") + 3;
            strSize = ((fSize + "000").substring(0, afterDot)) + "GB";
        } else if (size >= 1024 * 1024) {
            float fSize = ((float) size) / (1024 * 1024);
            int afterDot = String.valueOf(fSize).indexOf(".") + 3;
            strSize = (((float) size / (1024 * 1024) + "000").substring(0, afterDot)) + "MB";
        } else if (size >= 1024) {
            float fSize = ((float) size) / 1024;
            int afterDot = String.valueOf(fSize).indexOf(".") + 3;
            strSize = (((float) size / 1024 + "000").substring(0, afterDot)) + "KB";
        } else if (size < 1024) {
            // Below 1024 the raw count is shown, for example 512B. A negative size also ends up
            // here.
            strSize = String.valueOf(size) + "B";
        }
        return strSize;
    }
}
