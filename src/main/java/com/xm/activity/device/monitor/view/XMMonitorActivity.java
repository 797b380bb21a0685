/*
 * Plays one device live. onCreate sizes the play area to 16:9 of the screen width, creates a main
 * RealPlayView in window 0 of a one-window MultiWinLayout and an extra one in extraSurface, both
 * for the model's devId and stream type, and stores both on the MonitorModel presenter. Playback
 * starts 500 ms after each onResume through resumeHandler. onPause drops a pending start and
 * pauses both views, and onDestroy releases them. Buttons take a snapshot, open the ability list,
 * or switch the main view's stream type between 0 and 1.
 */
package com.xm.activity.device.monitor.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.valvitra.neteye_ds.R;
import com.xm.activity.device.devset.ability.view.XMPellaNiaActivity;
import com.xm.ui.media.MultiWinLayout;
import com.xm.ui.media.PlayWindowLayout;
import com.xm.ui.widget.XMSeekBar;
import com.xm.ui.widget.XTitleBar;

import java.io.File;

import options.MediaOptions;
import order.PathUtils;
import preview.RealPlayView;
import base.BaseActivity;
import base.BasePresenter;
import qh.MonitorView;
import app.net.NetManager;
import monitorui.MonitorModel;
import app.monitor2.MonitorBubbleLayoutListener;
import app.monitor2.MonitorMultiWinListener;
import app.monitor2.MonitorSeekBarListener;
import app.monitor2.MonitorVrImageTask;
import app.briderio.touch.BriderioHost;

@SuppressWarnings("unchecked")
public class XMMonitorActivity extends BaseActivity implements MonitorView {
    public static final int DEFAULT_VALUE = 0;
    public XTitleBar titleBar_;
    public MultiWinLayout multiWinLayout;
    public ViewGroup extraSurface;
    public XMSeekBar seekBar_;
    /**
     * Bound to the main looper, so the delayed start runs on the UI thread. onPause clears
     * whatever it still holds.
     */
    private final Handler resumeHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funsdk_xm_activity_monitor);

        // 初始化视图
        titleBar_ = (XTitleBar) findViewById(R.id.xb_monitor_title);
        multiWinLayout = (MultiWinLayout) findViewById(R.id.fl_monitor_surface);
        multiWinLayout.setOnMultiWndListener(new MonitorMultiWinListener(this));
        // Only one window is used, so getPlayWindow(0) is the only frame the main view needs.
        multiWinLayout.setViewCount(1);
        extraSurface = (ViewGroup) findViewById(R.id.fl_extra_surface);
        titleBar_.setLeftClick(this);
        seekBar_ = (XMSeekBar) findViewById(R.id.xm_seekbar);
        seekBar_.getSeekBar().setOnSeekBarChangeListener(new MonitorSeekBarListener(this));

        // 监听布局变化
        seekBar_.getViewTreeObserver().addOnGlobalLayoutListener(
                new MonitorBubbleLayoutListener(this)
        );

        // 调整视图尺寸
        ViewGroup.LayoutParams params = multiWinLayout.getLayoutParams();
        if (params != null) {
            // Multiplying before dividing keeps integer precision. For example, a width of 1080
            // gives 9720 / 16 = 607.
            params.height = (screenWidth * 9) / 16;
        }

        // 初始化播放器
        MonitorModel model = (MonitorModel) presenter;
        PlayWindowLayout frame = multiWinLayout.getPlayWindow(0);
        RealPlayView playView = NetManager.createPlayView(frame, model.devId);
        model.playView = playView;
        playView.autoPlay = true;

        // The main and extra views both start with the model's stream type.
        int stream = model.streamType;
        MediaOptions options = playView.mediaOptions;
        if (options != null) {
            options.streamType = stream;
        }

        playView.model = model;
        playView.pathUtils = new PathUtils();
        // Unlike the main view, the extra view gets no PathUtils here and autoPlay is not set on
        // it.
        RealPlayView extraView = NetManager.createPlayView(extraSurface, model.devId);
        model.extraView = extraView;
        MediaOptions extraOptions = extraView.mediaOptions;
        if (extraOptions != null) {
            extraOptions.streamType = stream;
        }
        extraView.model = model;

        // 设置标题
        titleBar_.setTitleText(((MonitorModel) presenter).devId);
    }

    @Override
    public final BasePresenter createPresenter() {
        return new MonitorModel(this);
    }

    public void onCapture(View view) {
        MonitorModel model = (MonitorModel) presenter;
        BriderioHost playView = model.playView;
        XMMonitorActivity monitorView = (XMMonitorActivity) model.monitorView;
        // The snapshot goes under the app's root directory. A null path means nothing was saved,
        // and nothing is shown.
        String path = playView.capture(PathUtils.getRootDir(monitorView) + File.separator);
        // A saved snapshot is shown at once (a fisheye one in the VR view).
        if (path != null) {
            runOnUiThread(new MonitorVrImageTask(this, path));
        }
    }

    public void onGetPellaNia(View view) {
        turnToActivity(XMPellaNiaActivity.class);
    }

    public void onExtraSensor1(View view) {
        MonitorModel model = (MonitorModel) presenter;
        // Only the main view is paused and restarted here; the extra view keeps its stream type.
        model.playView.pause();

        // 在 0 和 1 之间切换码流类型
        RealPlayView playView = model.playView;
        MediaOptions options = playView.mediaOptions;
        // The new type flips between 0 and 1: 0 gives 1, 1 gives 0, and any other value gives 0.
        // With null options the new type is computed but not stored.
        int stream = options != null ? options.streamType : 0;
        int newType = stream == 0 ? 1 : 0;
        if (options != null) {
            options.streamType = newType;
        }
        playView.togglePlay();
    }

    public void onExtraSensor2(View view) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 延时 500ms 后开始播放
        resumeHandler.postDelayed(
                () -> ((MonitorModel) presenter).playView.togglePlay(),
                500
        );
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // This is cleared first, so a start still queued cannot run after the views are paused.
        resumeHandler.removeCallbacksAndMessages(null);
        MonitorModel model = (MonitorModel) presenter;
        model.playView.pause();
        model.extraView.pause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MonitorModel model = (MonitorModel) presenter;
        // Both views are released here. The main view, created in onCreate, holds the played
        // frame.
        model.playView.release();
        model.extraView.release();
    }
}
