/*
 * Shows the camera preview and the recording controls. It connects the preview surface to
 * CameraProxy, sends camera frames to ImageListener, and turns button taps into RecordManager
 * start and stop calls. Loop recording runs as a chain. startLoopRecording starts a segment and a
 * LoopRecorder thread; that thread counts down, stops the segment and posts RestartRecording,
 * which calls startLoopRecording again. The shared isRecording flag is the stop signal that
 * LoopRecorder and TimerUpdate read, and ExpiryDays (filled in by ExpiryFetcher) picks between
 * trial and paid segment lengths. The camera is opened in onResume and released in onPause.
 */
package app.camera;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.charge.ChargeDialog;
import app.dbsync.DeviceDatabase;
import app.wechat.AppUtils;

import com.valvitra.jni.YuvOsdUtils;
import com.valvitra.neteye_ds.R;
import com.valvitra.videocapture.VideoListActivity;
import com.valvitra.yuv_camera2.Camera2View;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import app.recorder.RecordManager;
import app.recorder.VideoEncoderThread;

public class CameraFragment extends Fragment implements View.OnClickListener {

    public Camera2View cameraView;
    /**
     * Taken from cameraView in onCreateView; its previewSize is read throughout, so it must be set
     * by openCamera before those reads.
     */
    public CameraProxy cameraProxy;
    public TextView backView;
    public TextView infoView;
    public Button startButton;
    public Button stopButton;
    public ImageView switchView;
    public TextView timerView;

    /**
     * True while loop recording should continue. Clearing it is how the stop, back, videos and
     * charge buttons end the LoopRecorder chain.
     */
    public boolean isRecording = false;
    /**
     * Created with the fragment, so it posts to the thread the fragment was built on;
     * LoopRecorder, TimerUpdate and TrialDialog all run their UI work through it.
     */
    public final Handler handler = new Handler();

    /**
     * Counts loop segments started; it is incremented before the trial check, so in trial mode the
     * fourth call is the first one refused.
     */
    public int segmentCount = 0;

    public Button loopButton;

    /**
     * Values below 1 are treated as trial mode (three 30-second segments); 1 or more gives
     * 180-second segments.
     */
    public int ExpiryDays = 0;   // 监控服务有效天数
    public TextView ExpiryDay;   // 显示监控服务有效天数

    /**
     * Static so ExpiryFetcher can show or hide it from the UI thread; assigned in onCreateView.
     */
    public static LinearLayout LLayout_tips;   // 服务过期提示

    /**
     * Used by onResume when the TextureView is not yet ready, so the camera opens once the surface
     * exists.
     */
    public final TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

            // 打开摄像头开始预览
            cameraProxy.openCamera(cameraView.getWidth(), cameraView.getHeight());

            // openCamera on the line above is expected to fill in previewSize; the buffer is then
            // sized to match the camera output.
            surface.setDefaultBufferSize(cameraProxy.previewSize.getWidth(), cameraProxy.previewSize.getHeight());

            cameraProxy.previewSurface = new Surface(surface);

            final Size previewSize = cameraProxy.previewSize;

            // Width and height are passed in swapped order, height first.
            cameraView.setPreviewSize(previewSize.getHeight(), previewSize.getWidth());
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            final Size previewSize = cameraProxy.previewSize;
            infoView.setText("摄像头分辨率：" + previewSize.getWidth() + " x " + previewSize.getHeight() + " 翻转：" + cameraProxy.getOrientation() + " 度");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    // 相机图像帧交给编码线程
    public final ImageListener imageListener = new ImageListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        View view = inflater.inflate(R.layout.fragment_yuv_camera2, null);
        switchView = view.findViewById(R.id.toolbar_switch_iv);
        cameraView = view.findViewById(R.id.camera_view);
        // The proxy belongs to the Camera2View; this fragment only keeps a reference to it.
        cameraProxy = cameraView.getCameraProxy();
        backView = view.findViewById(R.id.tv_back_finish);
        timerView = view.findViewById(R.id.tvTimer);
        infoView = view.findViewById(R.id.tv_camerainfo);
        startButton = view.findViewById(R.id.startRec);
        stopButton = view.findViewById(R.id.stopRec);

        // 显示监控服务有效天数
        ExpiryDay = (TextView) view.findViewById(R.id.tv_exp_day);
        ExpiryDay.setOnClickListener(this);

        // 服务过期提示
        LLayout_tips = (LinearLayout) view.findViewById(R.id.LLayout_tips);
        LLayout_tips.setOnClickListener(this);
        // Hidden until ExpiryFetcher reports an expiry of 1 day or less.
        LLayout_tips.setVisibility(View.GONE);
        // 购买服务
        Button btn_charge = view.findViewById(R.id.btn_charge);
        btn_charge.setOnClickListener(this);

        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        //添加循环录像
        loopButton = view.findViewById(R.id.loopRec);
        loopButton.setOnClickListener(this);

        backView.setOnClickListener(this);
        switchView.setOnClickListener(this);

        // 相机图像帧交给编码线程
        cameraProxy.imageAvailableListener = imageListener;

        loopButton.setEnabled(true);   // 循环录像 可用
        stopButton.setEnabled(false);  // 停止录像 不可用

        Button btn_videos = view.findViewById(R.id.btn_rec_videos);
        btn_videos.setOnClickListener(this);

        // 获取监控服务有效期
        final Thread thread = new ExpiryFetcher(this,false);

        // Fetches the expiry in the background; its UI updates arrive later through runOnUiThread.
        thread.start();

        return view;
    }

    // 定时器以秒方式提示剩余录像时间
    //
    public final void startLoopRecording(int seconds) {
        // Example in trial mode: calls 1, 2 and 3 record; on call 4 segmentCount is 4, which is
        // greater than 3, so recording stops and the dialog is shown.
        segmentCount++;

        // 免费试用，最多可录制3段视频
        if (ExpiryDays < 1 && segmentCount > 3) {
            // Stops the segment that the previous LoopRecorder let run out, and clears the flag so
            // no new segment starts.
            RecordManager.stopRecording();
            isRecording = false;

            Log.i("CameraFragment", "新用户免费试用3次录像到，终止录像 ");
            // Posted instead of run directly, because this method can be reached from
            // RestartRecording and the dialog needs the handler thread.
            handler.postDelayed(new TrialDialog(this), 100);   // 100 ms
            return;
        }

        // 检查是否已经停止录制
        if (isRecording) {
            Log.i("CameraFragment", "循环录制第 " + segmentCount + "段视频");

            final Size previewSize = cameraProxy.previewSize;
            RecordManager.startRecording(previewSize.getWidth(), previewSize.getHeight(), cameraProxy.getOrientation());

            // The countdown runs on its own thread so sleeping does not block the UI; it ends by
            // posting RestartRecording.
            Thread thread = new Thread(new LoopRecorder(this, seconds));
            thread.start();
        } else {
            // 直接停止，不再重启录像
            Log.i("CameraFragment", "已经停止录制视频，停止循环录制");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loopRec:
                // Set before startLoopRecording, which does nothing but log when the flag is
                // false.
                isRecording = true;

                loopButton.setEnabled(false);   // 循环录像 不可用
                stopButton.setEnabled(true);    // 停止录像 可用
                isRecording = true;

                Log.i("CameraFragment", "开始循环录像，服务有效期：" + ExpiryDays + " 天");

                // 获取监控服务有效期
                ExpiryFetcher thread = new ExpiryFetcher(this,false);
                // Refreshes the stored expiry in the background; the ExpiryDays test below uses
                // whatever value is already stored.
                thread.start();

                if (ExpiryDays < 1) {
                    Log.i("CameraFragment", "新用户免费试用3次30秒录像");
                    Toast.makeText(getActivity(), "开始循环录像\n\n免费试用3段30秒的监控录像", Toast.LENGTH_LONG).show();

                    startLoopRecording(30);
                } else {
                    // 60 * 3 = 180 seconds per segment for paid users.
                    startLoopRecording(60 * 3);

                    Toast.makeText(getActivity(), "开始循环录像", Toast.LENGTH_LONG).show();
                }
                break;

            // 录像：启动录像
            case R.id.startRec:
                startButton.setVisibility(View.GONE);
                stopButton.setVisibility(View.VISIBLE);
                stopButton.setEnabled(true);
                final Size previewSize2 = cameraProxy.previewSize;
                // A single recording with no LoopRecorder, so only an explicit stop ends it.
                RecordManager.startRecording(previewSize2.getWidth(), previewSize2.getHeight(), cameraProxy.getOrientation());
                break;

            // 录像：停止录像
            case R.id.stopRec:
                loopButton.setEnabled(true);   // 循环录像 可用
                stopButton.setEnabled(false);  // 停止录像 不可用

                // In loop mode, clearing the flag is enough: LoopRecorder or TimerUpdate notices
                // it and calls stopRecording. Otherwise the single recording is stopped directly.
                if (isRecording) {
                    isRecording = false;
                } else {
                    RecordManager.stopRecording();
                }

                Toast.makeText(getActivity(), "停止录像", Toast.LENGTH_LONG).show();
                break;

            // 切换摄像头
            case R.id.toolbar_switch_iv:
                final CameraProxy cameraProxy = this.cameraProxy;
                final int width = cameraView.getWidth();
                final int height = cameraView.getHeight();
                // XOR with 1 toggles between ids 0 and 1, for example 0 to 1 and 1 to 0.
                cameraProxy.cameraId = 1 ^ cameraProxy.cameraId;
                Log.d("Camera2Proxy", "switchCamera: mCameraId: " + cameraProxy.cameraId);
                // The current device is released before the other one is opened with the view's
                // current size.
                cameraProxy.releaseCamera();
                cameraProxy.openCamera(width, height);

                Log.i("CameraFragment", "切换了摄像头，新摄像头Id是：" + cameraProxy.cameraId);

                // 设置 录制视频时的 OSD 视频帧旋转角度
                int rotate = cameraProxy.getOrientation();
                // If a recording is running, the new orientation is pushed into the recorder and
                // its encoder so the OSD overlay matches the new camera.
                final RecordManager recordManager = RecordManager.instance;
                if (recordManager != null) {
                    recordManager.rotation = rotate;

                    final VideoEncoderThread encoderThread = recordManager.videoEncoderThread;
                    if (encoderThread != null) {
                        // The date format and the OSD overlay are rebuilt from the encoder's own
                        // offsets and frame size with the new rotation.
                        encoderThread.rotation = rotate;

                        Log.i("VideoEncoderThread", "=========VideoEncoderThread() 设置视频帧旋转角度 rotation = " + rotate);

                        // 初始化 时间日期
                        encoderThread.dateFormat =
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

                        // 重新初始化 OSD 叠加
                        YuvOsdUtils.initOsd(encoderThread.osdOffsetX,
                                encoderThread.osdOffsetY,
                                19,
                                encoderThread.frameWidth,
                                encoderThread.frameHeight,
                                rotate);
                    }
                }

                // Read after openCamera so the label shows the new camera's size and orientation.
                final Size previewSize = cameraProxy.previewSize;
                infoView.setText("摄像头分辨率：" + previewSize.getWidth() + " x " + previewSize.getHeight() + " 翻转：" + cameraProxy.getOrientation() + " 度");
                break;

            // 观看监控录像
            case R.id.btn_rec_videos:
                loopButton.setEnabled(true);   // 循环录像  可用
                stopButton.setEnabled(false);  // 停止录像  不可用

                // 停止录像
                if (isRecording) {
                    isRecording = false;
                }
                // Called whether or not loop mode was active, so any recording is stopped before
                // the list screen opens.
                RecordManager.stopRecording();

                Intent intent = new Intent();
                intent.setClass(getActivity(), VideoListActivity.class);
                startActivity(intent);
                break;

            // 查询监控服务有效期
            case R.id.tv_exp_day:
                Toast.makeText(getActivity(), "重新查询监控服务有效期", Toast.LENGTH_SHORT).show();

                // 获取监控服务有效期
                ExpiryFetcher thread2 = new ExpiryFetcher(this,true);
                // showToast is true here, so the result is also shown as a toast, unlike the
                // automatic fetches.
                thread2.start();
                break;

            // 购买监控录像服务
            case R.id.btn_charge:
            case R.id.LLayout_tips:
                Log.i("CameraFragment", "购买服务 ");

                loopButton.setEnabled(true);   // 循环录像  可用
                stopButton.setEnabled(false);  // 停止录像  不可用

                // 停止循环录像
                if (isRecording) {
                    // Clearing the flag lets the running LoopRecorder stop the current segment on
                    // its next tick.
                    isRecording = false;
                }

                // 微信用户登录信息
                //
                HashMap<String, Object> UserItem = DeviceDatabase.getWeiXinInfo(requireActivity());

                // vivo 渠道，用户没有登录微信，提示登录
                String Channel = AppUtils.getChannel2(requireActivity());
                // Only on the vivo channel, a missing WeChat login leads to an authorization
                // request instead of the purchase dialog.
                if (Channel.equals("vivo") && UserItem == null) {
                    Log.w("CameraFragment", "没有微信用户登录信息,vivo渠道，需要微信登录");
                    AppUtils.requestAuthorization(requireActivity());
                    return;
                }

                ChargeDialog dlg = new ChargeDialog(getActivity(), "");
                dlg.show();
                break;

            // 返回
            case R.id.tv_back_finish:
                Log.w("CameraFragment", "关闭页面");

                // Same rule as the stop button: in loop mode the loop threads stop the recorder;
                // otherwise it is stopped here.
                if (isRecording) {
                    isRecording = false;
                } else {
                    RecordManager.stopRecording();
                }
                isRecording = false;
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the surface already exists (for example, on return from another screen), open at
        // once; otherwise wait for onSurfaceTextureAvailable.
        if (cameraView.isAvailable()) {
            cameraProxy.openCamera(cameraView.getWidth(), cameraView.getHeight());
        } else {
            cameraView.setSurfaceTextureListener(mSurfaceTextureListener);
        }

        // Assumes previewSize was set by an earlier openCamera; the label is filled in but then
        // hidden.
        final Size previewSize = cameraProxy.previewSize;
        infoView.setText("摄像头分辨率：" + previewSize.getWidth() + " x " + previewSize.getHeight() + " 翻转：" + cameraProxy.getOrientation() + " 度");

        // 隐藏摄像头信息
        infoView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // 停止视频预览
        //
        super.onPause();
        // Releases the camera on every pause, and onResume opens it again.
        cameraProxy.releaseCamera();
    }
}
