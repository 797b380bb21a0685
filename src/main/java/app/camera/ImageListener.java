/*
 * Receives each camera frame from the ImageReader and passes it to the video encoder when a
 * recording is running; otherwise the frame is dropped. Every path that acquires an image closes
 * it.
 */
package app.camera;

import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import app.recorder.RecordManager;
import app.recorder.VideoEncoderThread;

public final class ImageListener implements ImageReader.OnImageAvailableListener {
    @Override
    public final void onImageAvailable(final ImageReader mImageReader) {

        // acquireLatestImage skips older queued frames and returns only the newest one, or null.
        final Image image = mImageReader.acquireLatestImage();

        // 没有可用的图像，返回
        if (image == null) return;

        final RecordManager recordManager = RecordManager.instance;
        if (recordManager == null) {
            Log.v("MediaMuxerThread", "混合器线程还没有启动，丢弃amera2  YUV_420_888 格式视频帧数据，分辨率："
                    + image.getWidth() + " x " + image.getHeight());
            // Closing is needed even for dropped frames; otherwise the reader runs out of buffers
            // and stops delivering images.
            image.close();
            return;
        }

        // 编码线程已启动时，推送视频帧编码
        //
        final VideoEncoderThread encoderThread = recordManager.videoEncoderThread;
        if (encoderThread != null) {
            try {
                // addVideoData is given the image before the close below, so it must use the frame
                // data synchronously.
                encoderThread.addVideoData(image);
            } catch (NullPointerException e) {
                Log.e("MediaMuxerThread", "addVideoData_Image() 添加视频数据 出错");
                e.printStackTrace();
            }
        }

        image.close();
    }
}
