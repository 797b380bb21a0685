package app.recorder;

import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.wechat.StoragePaths;

/**
 * One recording of the phone camera: startRecording opens a new MP4 segment file in
 * StoragePaths.videoDir and starts a VideoEncoderThread that encodes the camera's frames
 * (CameraFragment's ImageListener hands them on) into it; stopRecording ends and closes it.
 * instance is the running recording, null between recordings.
 */
public final class RecordManager {
    private static final String TAG = "MediaMuxerThread";

    public static volatile RecordManager instance;

    public final String filePath;
    public final MediaMuxer muxer;
    public int rotation;
    public VideoEncoderThread videoEncoderThread;

    public RecordManager(String filePath, int rotation) throws IOException {
        this.filePath = filePath;
        this.rotation = rotation;
        muxer = new MediaMuxer(filePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        muxer.setOrientationHint(rotation);
    }

    /** A new segment of width x height frames; a running one is stopped first. */
    public static synchronized void startRecording(int width, int height, int rotation) {
        stopRecording();
        String name = "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4";
        try {
            File dir = new File(StoragePaths.videoDir);
            dir.mkdirs();
            RecordManager manager = new RecordManager(new File(dir, name).getPath(), rotation);
            manager.videoEncoderThread = new VideoEncoderThread(manager, width, height, rotation);
            manager.videoEncoderThread.start();
            instance = manager;
            Log.i(TAG, "开始录像：" + manager.filePath + " " + width + " x " + height);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "不能开始录像：" + e.getMessage());
        }
    }

    /** Ends the running segment, if any: the encoder drains its frames and the file is closed. */
    public static synchronized void stopRecording() {
        RecordManager manager = instance;
        instance = null;
        if (manager == null) {
            return;
        }
        VideoEncoderThread encoder = manager.videoEncoderThread;
        if (encoder != null) {
            encoder.finish();
        }
        Log.i(TAG, "停止录像：" + manager.filePath);
    }
}
