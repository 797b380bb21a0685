/*
 * Records video in back-to-back segments with Camera2 and MediaRecorder, and drives every step
 * through messages posted to myHandler. Message 1 configures the recorder, opens a capture session
 * that feeds both the TextureView and the recorder surface, starts recording and starts a
 * CountdownTask thread. When the maximum duration is reached, onInfo sends message 2 to stop and
 * reset, and under mIsSegmentLock it posts startRecorderNextVideoRunnable, which sends message 1
 * again. Message -1 stops and releases the recorder, rebuilds the recorder and callbacks through
 * initComponents, and schedules the next segment two seconds later. onCreate binds the views and
 * click listeners, calls initComponents, shows free storage and screen size, and probes for
 * hardware HEVC and H264 encoders.
 */
package com.valvitra.videocapture;

import android.annotation.SuppressLint;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvitra.neteye_ds.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import logging.LogHelper;
import app.wechat.StoragePaths;
import app.wechat.StorageUtils;
import recording.CameraOpenCallback;
import recording.CameraTextureListener;
import recording.CaptureSessionCallback;
import recording.CloseClickListener;
import recording.CountdownTask;
import recording.EmptyCaptureCallback;
import recording.StartRecordClickListener;
import recording.StopRecordClickListener;
import recording.StorageUpdateTask;

/* 自动分段录像界面：只负责操作Camera，录制流程通过消息（handler）驱动
* 1、每段录像到达最大时长后停止并保存，然后开始下一段
* 2、录制过程中，报错后，全部重新初始化，几秒后，重新开始下一段录制视频
* */
public class AutoRecordActivity extends AppCompatActivity implements MediaRecorder.OnInfoListener {
    /**
     * Set in onCreate; message -1 uses it as the Toast context.
     */
    public static AutoRecordActivity activeInstance;
    private static final String TAG = "AutoRecordActivity";

    // 控制录制的按钮：开始录制、停止录制
    public Button start, finish;

    //录制循环标记
    public static int count;
    //录像文件时长，单位：秒
    public final int RECORD_TIME = 10;
    // 显示相机数据的Surface
    public TextureView myTextureView;
    // 显示倒计时文本
    public TextView show;
    // 退出的TextView
    public TextView tv_backfinish;

    /**
     * Shows, in order, the screen resolution, then one line per encoder found by
     * isEncoderSupported; message -1 replaces all of this with the restart count.
     */
    public TextView tv_error_times;
    /**
     * Filled once in onCreate with the formatted free space from StorageUtils.
     */
    public TextView tvSDCardCapacity;

    /** 相机管理器 */
    public CameraManager mCameraManager;
    /** 当前正在使用的相机ID */
    public String mCameraId;
    /** for camera preview */
    public CameraDevice mCameraDevice;
    /** for camera preview */
    public CameraCaptureSession mPreviewSession;
    /** 用于配置相机设备的打开 、Session 协商结果以及具体requests的状态callbacks。 */
    //相机设备状态的回调
    public CameraOpenCallback mStateCallback;
    // Session 协商结果状态的回调
    public CaptureSessionCallback mSessionStateCallback;
    /**
     * Rebuilt for every segment in message 1 from TEMPLATE_PREVIEW, with both the preview surface
     * and the recorder surface as targets.
     */
    public CaptureRequest.Builder mPreviewBuilder;
    // 具体requests状态的回调
    public EmptyCaptureCallback mSessionCaptureCallback;
    /** 后台的工作线程 */
    public Handler mBackgroundHandler;


    /** A {@link MediaRecorder} used to capture video. */
    public MediaRecorder mMediaRecorder;
    /** preview size */
    public Size mPreviewSize;

    /** 分段录制的锁，防止重复开始下一段录像 */
    public boolean mIsSegmentLock = false;

    /**
     * Counts -1 messages for display only and is never reset.
     */
    public int mErrorCount = 0;
    /**
     * Used as the prefix of each output file name; onCreate sets it to HEVC or H264 when that
     * encoder is found, and if it is still empty, message 1 tries to pick a name again.
     */
    public String mCodecName = "";


    //是否支持 HEVC、H264 硬编码
    public boolean mIsSupportedHEVC = false;
    /**
     * Both flags are set once in onCreate, and message 1 reads them to choose setVideoEncoder.
     */
    public boolean mIsSupportedH264 = false;
    /** 处理录制流程的消息 */
    @SuppressLint("HandlerLeak")
    public final Handler myHandler = new Handler() {

        // The no-argument Handler binds to the looper of the thread that built the activity, so
        // these cases run on the main thread, one at a time, in queue order.
        @Override
        public void handleMessage(Message msg) {
            // Codes used: 1 configures and starts a segment, 2 stops it, -1 rebuilds after an
            // error, and 3 only logs.
            switch (msg.what) {
                case 3:
                    Log.i(TAG, "收到消息：" + msg.obj.toString());
                    break;
                // 停止录制
                case 2:
                    Log.i(TAG, "收到消息：" + msg.obj.toString());
                    // stop plus reset finalises the current file and leaves the same recorder
                    // ready for the next message 1.
                    stopMediaRecorder(AutoRecordActivity.this);
                    // restartFlag stays true only between the start of message 1 and the next stop
                    // or error.
                    restartFlag=false;
                    break;
                // 出错，重新开始录制
                case -1:
                    Log.e(TAG, "================出错了，全部重新初始化：" + msg.obj.toString());
                    Toast.makeText(activeInstance, "出错了,停止录像!\n全部重新初始化：" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    //全部重新初始化
                    mErrorCount++;
                    // setText replaces the resolution and encoder lines shown since onCreate.
                    tv_error_times.setText("出错重启次数：" + mErrorCount);
                    restartFlag=false;
                    // The order matters: stop and reset first, then release, and only then does
                    // initComponents replace mMediaRecorder with a new instance and new callbacks.
                    stopMediaRecorder(AutoRecordActivity.this);
                    mMediaRecorder.release();
                    initComponents();
                    // With the lock held, a max-duration event that arrives before the runnable
                    // runs does not schedule a second segment; the runnable clears the lock.
                    mIsSegmentLock = true;
                    // The runnable adds one more, so each error advances count by two; for
                    // example, 7 becomes 9 in the next file name.
                    count++;//下一段的分段视频文件下标加1，用于区分下一段视频文件名字
                    // 1000 * 2 gives a two-second pause before message 1 runs again.
                    myHandler.postDelayed(startRecorderNextVideoRunnable, 1000 * 2);
                    break;
                case 1:
                    Log.w(TAG, "收到消息：" + msg.obj.toString());
                    // Marks that the next segment is being configured; messages 2 and -1 clear it.
                    restartFlag = true;
                    try {
                        // The previous segment's session must be stopped and closed before a new
                        // one uses the recorder surface; a failure here only queues -1, which runs
                        // after this message finishes.
                        if (null != mPreviewSession) {
                            mPreviewSession.stopRepeating();
                            mPreviewSession.close();
                            mPreviewSession = null;
                        }
                    } catch (CameraAccessException | NullPointerException e) {
                        Log.e(TAG, "重新配置录制视频时 stopRepeating 出错：" + e.getMessage());
                        this.sendMessage(this.obtainMessage(-1, e.getMessage()));
                        e.printStackTrace();
                    }
                    if (mCodecName.isEmpty()) {
                        if (mIsSupportedHEVC)
                            mCodecName = "HEVC";
                        else if (mIsSupportedHEVC)
                            mCodecName = "H264";
                        else if (mIsSupportedHEVC)
                            mCodecName = "H263";
                    }
                    // The count digits are placed inside the SimpleDateFormat pattern, where
                    // digits pass through as literals. The name is the codec name, "_", the time
                    // from month to millisecond, "_" and count, then ".mp4".
                    String videoFile = StoragePaths.videoDir + "/" + mCodecName + "_"
                            + new SimpleDateFormat("MMddHHmmssSSS_" + String.valueOf(AutoRecordActivity.count), Locale.getDefault()).format(new Date())
                            + ".mp4";
                    LogHelper.log("录制视频文件：", videoFile, TAG);
                    // The sources must be set before setOutputFormat, and the encoders and sizes
                    // after it, as the ordering notes below list.
                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                    mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    // 1280 * 720 = 921600 bits per second.
                    mMediaRecorder.setVideoEncodingBitRate(1280 * 720);

                    // getMatchingSize returns null when no camera size falls within ±200 px of the
                    // screen width; mPreviewSize is then used instead.
                    Size aMatchingSize = getMatchingSize();
                    if (null == aMatchingSize) aMatchingSize = mPreviewSize;
                    mMediaRecorder.setVideoSize(aMatchingSize.getWidth(), aMatchingSize.getHeight());
                    mMediaRecorder.setVideoFrameRate(15);
                    mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    // Stores a 90-degree rotation hint in the MP4, so players turn the landscape
                    // sensor frames upright.
                    mMediaRecorder.setOrientationHint(90);
                    Surface s = new Surface(myTextureView.getSurfaceTexture());
                    mMediaRecorder.setPreviewDisplay(s);

                    // The file path is set before prepare, as MediaRecorder requires.
                    mMediaRecorder.setOutputFile(videoFile);
                    //默认限制10S ,到达10S后会停止并且保存文件
                    mMediaRecorder.setMaxDuration(RECORD_TIME * 1000);
                    // The setVideoSize below overrides the one made from aMatchingSize, so the
                    // recording uses mPreviewSize while aMatchingSize still sizes the preview
                    // buffer.
                    Log.i(TAG, "设置视频录制参数, 分辨率：" + mPreviewSize.getWidth() + " x " + mPreviewSize.getHeight());
                    mMediaRecorder.setVideoSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
                    Log.i(TAG, "============编码格式支持：isSupportedHEVC ：" + mIsSupportedHEVC + ", isSupportedH264 ：" + mIsSupportedH264 + ", isSupportedH263 ：" + false);
                    // The probed encoders are tried in order: HEVC, then H264, then the platform
                    // default.
                    if (mIsSupportedHEVC) {
                        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.HEVC);
                    } else if (mIsSupportedH264) {
                        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                        //这里为了兼容一般的情况，最后执行到这段 就是使用默认的编码
                    } else {
                        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.DEFAULT);
                        //到这一步，基本上是没有支持的配置了
                    }
                    // 准备、开始
                    try {
                        //The following calls should be made in the specified order, otherwise exceptions may be thrown:
                        //配置先按顺序要求排好，否则异常可能出现
                        //setVideoSource(int) |  setAudioSource(int) |  setOutputFormat(int) | setAudioEncoder(int) | setVideoEncoder(int) | setVideoSize(int, int) |
                        //setVideoFrameRate(int) | setOutputFile(String) | prepare() | start() | stop() | reset() | release()
                        //setParameters(String)  | setCamera(Camera) | setPreviewDisplay(Surface)
                        //setOutputFormat() 则必须在 set*(such as setVideoSource(int)) 以后 和 prepare() 以前
                        //setVideoSize(int, int) and setVideoFrameRate(int) 必须 setVideoSource(int) 以后, prepare()以前
                        //setVideoEncoder(int) 必须在 setOutputFormat(int) 以后
                        mMediaRecorder.prepare();
                    } catch (IOException e) {
                        // When prepare fails, -1 is queued and a zero-length file left at the path
                        // is deleted; the break skips the session setup and start.
                        this.sendMessage(this.obtainMessage(-1, e.getMessage()));
                        Log.e(TAG, "设置录像参数出错：" + e.getMessage());
                        File f = new File(videoFile);
                        if (f.isFile()) {
                            long temVideoFileLen = f.length();
                            Log.e(TAG, "临时视频文件大小：" + f.length());
                            if (f.length() == 0) {
                                f.delete();
                                Log.e(TAG, "删除空的视频文件：" + f.toString());
                            }

                        }
                        e.printStackTrace();
                        break;
                    }
                    // The preview buffer is sized from the matched camera size, not from
                    // mPreviewSize.
                    Size largest = aMatchingSize;
                    try {
                        //注意：此处合并成一个流
                        //预览分辨率
                        // We configure the size of default buffer to be the size of camera preview we want.
                        SurfaceTexture surfaceTexture = myTextureView.getSurfaceTexture();
                        // The buffer size sets the resolution of the frames the camera writes to
                        // the preview surface.
                        surfaceTexture.setDefaultBufferSize(largest.getWidth(), largest.getHeight());
                        Surface previewSurface = new Surface(surfaceTexture);
                        // Set up Surface for the MediaRecorder
                        Surface recordingSurface = mMediaRecorder.getSurface();
                        // 设置成自动对焦
                        mPreviewBuilder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        // Continuous-picture autofocus keeps refocusing while frames stream to
                        // both targets.
                        mPreviewBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        // 设置Surface作为预览数据的显示界面
                        mPreviewBuilder.addTarget(previewSurface);
                        // Set up Surface for the MediaRecorder
                        mPreviewBuilder.addTarget(recordingSurface);
                        // Start a capture session
                        mCameraDevice.createCaptureSession(Arrays.asList(previewSurface, recordingSurface), mSessionStateCallback, mBackgroundHandler);
                    } catch (CameraAccessException | IllegalStateException e) {
                        // Any session error is only queued as -1, and the code then goes on to
                        // start the recorder.
                        Log.e(TAG, "重新配置录制视频时的CameraCaptureSession出错：" + e.getMessage());
                        this.sendMessage(this.obtainMessage(-1, e.getMessage()));
                        e.printStackTrace();
                    }

                    // start runs as soon as the session has been requested, without waiting for
                    // mSessionStateCallback to report that it is configured.
                    mMediaRecorder.start();


                    //进行倒计时
                    Log.i(TAG, "拍照定时器 " + RECORD_TIME + " 秒倒计时");
                    // The countdown runs on its own thread for RECORD_TIME seconds.
                    new Thread(new CountdownTask(AutoRecordActivity.this, RECORD_TIME)).start();
                    break;
            }
            super.handleMessage(msg);

        }

    }; // my Handler

    // 停止录制，保存视频文件，重置 MediaRecorder
    public static void stopMediaRecorder(AutoRecordActivity activity) {
        // Returns early when there is no recorder, because the calls below would otherwise throw.
        if (null == activity.mMediaRecorder) {
            Log.e(TAG, "mMediaRecorder 是 null 值，不操作");
            return;
        }
        try {
            // stop throws IllegalStateException if the recorder was never started; reset is then
            // skipped and the error is only logged.
            activity.mMediaRecorder.stop();
            activity.mMediaRecorder.reset();
            Log.i(TAG, "暂停录制视频（暂停后视频文件会自动保存）");
        } catch (NullPointerException | IllegalStateException e) {
            Log.e(TAG, "暂停录制视频出错：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**面积比较器*/
    public static final class AreaComparator implements Comparator<Size> {

        /**
         * Compares by pixel area. The long cast keeps large sizes from overflowing int, and signum
         * maps the difference to -1, 0 or 1.
         */
        @Override
        public final int compare(Size first, Size second) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) first.getWidth() * first.getHeight() - (long) second.getWidth() * second.getHeight());
        }
    }

    /**
     * Given {@code sizes} of a set of sizes that are the same aspect ratio, returns the smallest one that is
     * at least as large as the respective dimensions, or an arbitrary one if none are large enough
     * 给定{@code sizes}是同长宽比的一组大小，返回TextureView的宽高的相应尺寸或任意一个,如果没有一个足够大
     *
     * 找出屏幕比例下能支持的摄像头最佳输出尺寸
     */
    public static Size chooseOptimalSize(Size[] sizes, int textureViewWidth, int textureViewHeight,
                                  int maxWidth, int maxHeight, Size aspectRatio) {
        // Collect the supported resolution that are larger than the preview Surface
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        // The aspect ratio test uses integer division; with a ratio of 4:3, the size 1440x1080
        // passes because 1440*3/4 = 1080.
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : sizes) {
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight && option.getHeight() == option.getWidth() * h / w) {
                // Sizes that cover the view in both dimensions go to bigEnough, and the rest go to
                // notBigEnough.
                if (option.getWidth() >= textureViewWidth && option.getHeight() >= textureViewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        // Pick the smallest of those big enough. If there is no one big enough, pick the
        // largest of those not big enough.
        if (bigEnough.size() > 0) {
            // The smallest covering size avoids needless pixels; failing that, the largest smaller
            // size loses the least detail.
            return Collections.min(bigEnough, new AreaComparator());
        } else if (notBigEnough.size() > 0) {
            return Collections.max(notBigEnough, new AreaComparator());
        } else {
            Log.d(TAG, "Couldn't find any suitable preview size");
            // Falls back to the first size even if it breaks the ratio or the max bounds. An empty
            // array throws here, and an aspectRatio width of zero throws in the filter above.
            return sizes[0];
        }
    }


    // 找到最合适的分辨率
    public final Size getMatchingSize() {
        // Matches camera JPEG sizes against a portrait screen: a size's height must lie within
        // ±5·i px of the screen width, with i going from 1 to 40, so the tolerance widens from 5
        // to 200. Among the matches at one tolerance, it keeps the width closest to the screen
        // height. For example, a 1080x2340 screen with sizes 1920x1080 and 1440x1080 matches both
        // at ±5, and 1920 wins because |2340-1920| = 420 is less than 900.
        Size cameraBestSize = null;
        try {
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(mCameraId);

            StreamConfigurationMap streamConfigurationMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            //JPEG 格式支持的输出尺寸
            Size[] cameraSizes = streamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
            //获取屏幕宽高
            DisplayMetrics display = this.getResources().getDisplayMetrics();
            int width = display.widthPixels;
            int height = display.heightPixels;
            Log.d(TAG, "getMatchingSize2: 屏幕密度宽度 x 高度 =" + width + " x " + height);
            // 误差范围从5到200变化，误差范围逐渐增大
            for (int i = 1; i < 41; i++) {
                for (int j = 0; j < cameraSizes.length; j++) {
                    //尺寸高度与屏幕宽度的误差范围：正负 rangeValue
                    int rangeValue = 5 * i;
                    Size itemSize = cameraSizes[j];
                    Log.v(TAG, "当前itemSize 宽=" + itemSize.getWidth() + "高=" + itemSize.getHeight());
                    // Both bounds are strict, so at ±5 a screen width of 1080 accepts heights 1076
                    // to 1084.
                    if (itemSize.getHeight() < width + rangeValue
                            && itemSize.getHeight() > width - rangeValue) {
                        if (cameraBestSize == null) {
                            cameraBestSize = itemSize;
                        } else {
                            // 通过宽度来对比
                            if (Math.abs(height - itemSize.getWidth()) < Math.abs(height - cameraBestSize.getWidth())) {
                                cameraBestSize = itemSize;
                            }
                        }
                    }
                }
                // Returns at the first tolerance that has any match, so a tighter height fit
                // always wins over a better width.
                if (cameraBestSize != null) {
                    return cameraBestSize;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // Null when the camera cannot be read or nothing matched within ±200.
        return cameraBestSize;
    }


    /** 查看是否支持对应的音视频编码格式*/
    public final boolean isEncoderSupported(String encoder) {

        // Scans all codecs, decoders included, and matches only by name suffix; for example,
        // "hevc.encoder" matches any codec whose name ends that way. The check sits inside the
        // loop over types, so a codec that lists no types is never matched. The method needs
        // tv_error_times to be bound first.
        Log.w(TAG, "===============查看支持哪些音视频编码" + "===============是否支持：" + encoder);
        //获取视频编解码相关信息
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        for (MediaCodecInfo codecInfo : codecInfos) {
            String[] supportedTypes = codecInfo.getSupportedTypes();
            for (int i = 0; i < supportedTypes.length; i++) {
                Log.i(TAG, "========= codec info:" + codecInfo.getName() + " 支持类型:" + supportedTypes[i]);
                // Returns on the first hit and appends one line to tv_error_times.
                if (codecInfo.getName().endsWith(encoder)) {
                    Log.w(TAG, "========= 支持输入的编码：" + encoder + "  codec info:" + codecInfo.getName() + " supportedTypes:" + supportedTypes[i]);
                    tv_error_times.append("\n支持 " + encoder);
                    return true;
                }
            }
        }
        return false;
    }

    /**初始化组件：后台Handler、TextureView监听器、MediaRecorder、相机和Session的回调*/
    public final void initComponents() {
        // Needs myTextureView to be bound first; it is called from onCreate and again from message
        // -1.
        Log.i(TAG, "初始化：Handler、TextureViewStateListener、MediaRecorder、CameraDeviceStateCallback、SessionStateCallback、SessionCaptureCallback");
        // 开启子线程Handler
        if (null == mBackgroundHandler) {
            HandlerThread handlerThread = new HandlerThread("Camera2Demo");
            // Only the first call starts a HandlerThread; reinitialisation after an error reuses it.
            handlerThread.start();
            mBackgroundHandler = new Handler(handlerThread.getLooper());
        }

        // 初始化监听器，用于当SurfaceTexture可用是调用Camera
        myTextureView.setSurfaceTextureListener(new CameraTextureListener(this));
        // 初始化MediaRecorder
        mMediaRecorder = new MediaRecorder();
        // Every new recorder must register again, or max-duration events would not reach onInfo.
        mMediaRecorder.setOnInfoListener(this);
        //初始化相机打开监听器、Session 状态回调和 requests 状态回调
        mStateCallback = new CameraOpenCallback(this);
        // New callback objects are made on every call, so a rebuild after an error does not reuse
        // the previous ones.
        mSessionStateCallback = new CaptureSessionCallback(this);
        mSessionCaptureCallback = new EmptyCaptureCallback();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取actionBar, 即界面上的标题栏。
        getSupportActionBar().hide();
        //可以在屏幕一直亮着的情况下，也就是休眠以后屏幕不黑屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_auto_record);

        // Stored before any message can be handled, because message -1 uses it.
        activeInstance = this;

        //布局样式的初始化
        myTextureView = ((TextureView) findViewById(R.id.textureview));
        start = (Button) findViewById(R.id.btn_start);
        finish = (Button) findViewById(R.id.btn_finish);
        start.setVisibility(View.VISIBLE);
        finish.setVisibility(View.GONE);
        show = (TextView) findViewById(R.id.tvTimer);
        tv_backfinish = (TextView) findViewById(R.id.tv_back_finish);
        tv_error_times = (TextView) findViewById(R.id.tv_error_times);
        tvSDCardCapacity = (TextView) findViewById(R.id.tv_sdcard_avail);
        //给开始按钮绑定点击事件
        start.setOnClickListener(new StartRecordClickListener(this));
        //给结束录制添加点击事件
        finish.setOnClickListener(new StopRecordClickListener(this));
        //给退出按钮绑定退出事件
        tv_backfinish.setOnClickListener(new CloseClickListener(this));
        // Runs after every view lookup, because initComponents uses myTextureView.
        this.initComponents();

        //展示SD卡存储空间可用情况
        long sDcardAvailSize = StorageUtils.getAvailableBytes();
        String availableSize = StorageUtils.formatSize((sDcardAvailSize));
        LogHelper.log("SD卡可用空间大小：", availableSize, TAG);
        tvSDCardCapacity.setText("可用存储空间：" + availableSize);
        //最后显示屏幕分辨率
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        int height = display.heightPixels;
        // Set before the encoder probes, which append their lines after this text.
        tv_error_times.setText("屏幕分辨率：" + width + " x " +height);


        //最后，检测是否支持 硬编码编码格式
        mIsSupportedHEVC = isEncoderSupported("hevc.encoder");
        mIsSupportedH264 = isEncoderSupported("h264.encoder");
        // If neither encoder is found, mCodecName stays empty, and message 1 tries again when it
        // runs.
        if (mIsSupportedHEVC) {
            mCodecName = "HEVC";
        } else if (mIsSupportedH264) {
            mCodecName = "H264";
        }
    }


    /** 下一段录像是否正在配置 */
    public boolean restartFlag = false;
    /** 下一段视频开始的任务 */
    public final Runnable startRecorderNextVideoRunnable = new Runnable() {
        // Posted to myHandler, so this runs on the main thread; runOnUiThread then runs
        // StorageUpdateTask at once.
        @Override
        public void run() {
            //停止当前录制，并重新录制下一段
            Log.i(TAG, "startRecorderNextVideoRunnable 开始录制下一段录像");
        runOnUiThread(new StorageUpdateTask(AutoRecordActivity.this));
            // Together with the increment in onInfo, a normal segment change adds two; for
            // example, count 4 becomes 5 in onInfo and 6 here, so the next file ends in _6.
            AutoRecordActivity.count++;//下标加1
            Log.i(TAG, "循环录制视频 :" + AutoRecordActivity.count);
            myHandler.sendMessage(myHandler.obtainMessage(1, String.valueOf(AutoRecordActivity.count)));
            // The lock is released once message 1 is queued, though not yet handled.
            mIsSegmentLock = false;
        }
    };

    /**
     * Acts only on the duration and file-size limits. Because the else pairs with the file-size
     * test alone, a max-duration event also reaches the debug log at the end.
     */
    @Override
    public final void onInfo(MediaRecorder mediaRecorder, int what, int extra) {

        //每段视频不会太大，到达阈值，就停止当前视频，并且保存视频，循环调用
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            Log.w(TAG, "===============已达到最大时长限制 MAX_DURATION");
            // Message 2 is queued before the runnable, which is posted one second later, so the
            // stop and reset run first.
            myHandler.sendMessage(myHandler.obtainMessage(2, "停止录制视频"));
            //下一段，防止停止第一段的时候，同时到达100%的阈值，二次先后顺序的执行代码
            if (mIsSegmentLock) {
                Log.w(TAG, "资源已经被锁定，不做操作");
            } else {
                Log.w(TAG, "锁定资源，准备开始下一段录像");
                // The lock blocks another schedule until the runnable runs and clears it.
                mIsSegmentLock = true;
                count++;//下一段的分段视频文件下标加1，用于区分下一段视频文件名字
                myHandler.postDelayed(startRecorderNextVideoRunnable, 1000 * 1);
            }
        }
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            Log.i(TAG, "===============已达到最大文件大小限制 Maximum Filesize Reached");
            myHandler.sendMessage(myHandler.obtainMessage(2, "停止录制视频"));
            if (mIsSegmentLock) {
                Log.w(TAG, "已达到设定的文件的最大限制，代码：" + what + " 但是还没有开始下一段录像");
            } else {
                //开始下一段的视频录制
                count++;//下一段的分段视频文件下标加1，用于区分下一段视频文件名字
                myHandler.postDelayed(startRecorderNextVideoRunnable, 1000 * 1);
            }
            // Cleared whether or not a segment was scheduled.
            mIsSegmentLock = false;
        } else {
            Log.d(TAG, "MediaRecorder未知信息，代码：" + what);
        }
    }

} // AutoRecordActivity
