package app.recorder;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import com.valvitra.jni.YuvOsdUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Encodes the camera's YUV_420_888 frames to H.264 with MediaCodec and writes them into the
 * recording's MediaMuxer. Each frame is copied to I420, stamped with the date and time
 * (YuvOsdUtils, at osdOffsetX/osdOffsetY), and queued; the thread encodes the queue until finish()
 * and then closes the file.
 */
public final class VideoEncoderThread extends Thread {
    private static final String TAG = "VideoEncoderThread";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 15;
    /** Frames waiting for the encoder; a full queue drops the newest frame. */
    private static final int QUEUE_SIZE = 10;

    public final RecordManager manager;
    public final int frameWidth, frameHeight;
    public int rotation;
    public int osdOffsetX = 20, osdOffsetY = 20;
    /** The colour of the time stamp, as Y, U, V. */
    public byte[] osdColor = {(byte) 235, (byte) 128, (byte) 128};
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>(QUEUE_SIZE);
    public volatile boolean finishing = false;
    public boolean osdReady = false;
    public long startNanos = -1;
    public int trackIndex = -1;
    public boolean muxerStarted = false;

    public VideoEncoderThread(RecordManager manager, int width, int height, int rotation) {
        super("VideoEncoderThread");
        this.manager = manager;
        this.frameWidth = width;
        this.frameHeight = height;
        this.rotation = rotation;
    }

    /** Copies a camera frame (its size must be the recording's) and queues it for encoding. */
    public void addVideoData(Image image) {
        if (finishing || image.getWidth() != frameWidth || image.getHeight() != frameHeight) {
            return;
        }
        byte[] i420 = toI420(image);
        if (!osdReady) {
            YuvOsdUtils.initOsd(osdOffsetX, osdOffsetY, 19, frameWidth, frameHeight, rotation);
            osdReady = true;
        }
        YuvOsdUtils.addOsd(i420, osdColor, dateFormat.format(new Date()));
        if (!frames.offer(i420)) {
            Log.v(TAG, "编码队列已满，丢弃一帧");
        }
    }

    /** The planes of a YUV_420_888 image, row and pixel strides undone, as Y then U then V. */
    public static byte[] toI420(Image image) {
        int width = image.getWidth(), height = image.getHeight();
        byte[] out = new byte[width * height * 3 / 2];
        int offset = 0;
        Image.Plane[] planes = image.getPlanes();
        for (int p = 0; p < 3; p++) {
            int w = p == 0 ? width : width / 2;
            int h = p == 0 ? height : height / 2;
            ByteBuffer buffer = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixelStride = planes[p].getPixelStride();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    out[offset++] = buffer.get(y * rowStride + x * pixelStride);
                }
            }
        }
        return out;
    }

    /** Ends the recording: the frames queued so far are encoded, then the file is closed. */
    public void finish() {
        finishing = true;
    }

    @Override
    public void run() {
        MediaCodec codec = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, frameWidth, frameHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            format.setInteger(MediaFormat.KEY_BIT_RATE, frameWidth * frameHeight * 3);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    byte[] frame = frames.poll(20, TimeUnit.MILLISECONDS);
                    if (frame != null || finishing) {
                        int index = codec.dequeueInputBuffer(10000);
                        if (index >= 0) {
                            long now = System.nanoTime();
                            if (startNanos < 0) startNanos = now;
                            long micros = (now - startNanos) / 1000;
                            if (frame != null) {
                                fillInput(codec, index, frame);
                                codec.queueInputBuffer(index, 0, frame.length, micros, 0);
                            } else {
                                codec.queueInputBuffer(index, 0, 0, micros, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            }
                        }
                    }
                }
                if (drain(codec, info)) {
                    break;
                }
            }
        } catch (IOException | InterruptedException | RuntimeException e) {
            Log.e(TAG, "编码出错：" + e.getMessage());
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (RuntimeException ignored) {
                }
                codec.release();
            }
            try {
                if (muxerStarted) {
                    try {
                        manager.muxer.stop();
                    } catch (RuntimeException e) {
                        Log.e(TAG, "关闭视频文件出错：" + e.getMessage());
                    }
                }
                manager.muxer.release();
                if (!muxerStarted) {
                    // No frame came: the empty file goes, so the video list shows none.
                    new File(manager.filePath).delete();
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "关闭视频文件出错：" + e.getMessage());
            }
            Log.i(TAG, "视频文件已保存：" + manager.filePath);
        }
    }

    /**
     * Puts an I420 frame into the encoder's input: through its input image, whose planes have the
     * layout the encoder wants (YUV420Flexible), or as plain I420 bytes when it has none.
     */
    private void fillInput(MediaCodec codec, int index, byte[] frame) {
        Image input = codec.getInputImage(index);
        if (input == null) {
            ByteBuffer buffer = codec.getInputBuffer(index);
            buffer.clear();
            buffer.put(frame);
            return;
        }
        int offset = 0;
        Image.Plane[] planes = input.getPlanes();
        for (int p = 0; p < 3; p++) {
            int w = p == 0 ? frameWidth : frameWidth / 2;
            int h = p == 0 ? frameHeight : frameHeight / 2;
            ByteBuffer buffer = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixelStride = planes[p].getPixelStride();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    buffer.put(y * rowStride + x * pixelStride, frame[offset++]);
                }
            }
        }
    }

    /** Writes the encoded output into the file; true once the end of the stream came out. */
    private boolean drain(MediaCodec codec, MediaCodec.BufferInfo info) {
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = manager.muxer.addTrack(codec.getOutputFormat());
                manager.muxer.start();
                muxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && info.size > 0 && muxerStarted) {
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    manager.muxer.writeSampleData(trackIndex, output, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            }
        }
    }
}
