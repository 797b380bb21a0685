/*
 * Shows live video for one device in a grid of play windows, with a grid of function buttons that
 * act on the selected window. onCreate passes the device id to the presenter, sizes the window
 * grid from chnCount and sets up a monitor for each window. onResume then shows the loading popup
 * and logs in, and onLoginResult starts every channel. onStop stops the channels, and onDestroy
 * destroys them and logs out. The presenter reports back through DevMonitorView callbacks, and
 * PresetPanel holds a numeric keypad view that the function grid opens in a dialog.
 */
package com.valvitra.xm_sdk.ui.device.preview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.n_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.alarm.view.ActivityGuideAlroNorAlarm;
import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.DevSimpleConfigActivity;
import com.valvitra.xm_sdk.ui.device.picture.view.DevPictureActivity;
import com.valvitra.xm_sdk.ui.device.record.view.DevRecordActivity;
import com.xm.ui.media.MultiWinLayout;
import com.xm.ui.widget.BtnColorBK;
import com.xm.ui.widget.ListSelectItem;
import com.xm.ui.widget.RippleButton;
import com.xm.ui.widget.XTitleBar;
import com.xm.ui.widget.ptzview.PtzView;

import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.sdk.OrientationLock;
import device.preview.ui.MMKJDevMonitorChannelRunnable;
import device.preview.ui.MMKJDevMonitorClickListener;
import device.preview.ui.MMKJDevMonitorCloseListener;
import device.preview.ui.MMKJDevMonitorDismissListener;
import device.preview.ui.MMKJDevMonitorPtzListener;
import device.preview.ui.MMKJDevMonitorTask;
import device.preview.ui.MMKJDevMonitorTitleBarListener;
import device.preview.ui.MMKJDevMonitorTouchListener;
import device.preview.ui.MMKJDevMonitorSpeakClickListener;
import device.preview.ui.MMKJListItemToggleListener;
import device.preview.ui.MMKJDevMonitorValueCallback;
import listener.MMKJDevMonitorWndListener;
import passdialog.DialogUtils;
import search.SearchLanDeviceView;
import base.BaseActivity;
import base.BasePresenter;
import presenter.DevMonitorPresenter;
import contract.DevMonitorView;
import logging.LogHelper;
import model.BatteryInfo;
import model.WifiSignalInfo;

/**
 * 设备实时监控
 */

public class MMKJ_DevMonitorActivity extends BaseActivity<DevMonitorPresenter> implements DevMonitorView, View.OnClickListener

{
    private static final String TAG = "MMKJ_DevMonitorActivity";
    /**
     * Created in onCreate only when the device info is found, so it stays null otherwise.
     */
    public FunctionAdapter adapter;
    /**
     * Static handle on the running activity. It is set in onCreate and cleared in onDestroy only
     * while it still points at this object, so destroying an older screen never clears the
     * reference held by a newer one.
     */
    public static MMKJ_DevMonitorActivity instance;

    /**
     * The title bar's left click is routed here by setLeftClick(this); the body is empty, so that
     * click has no effect.
     */
    @Override

    public void onClick(View v) {
    }

    /**
     * Gives the DevMonitorView contract the activity itself as its Context.
     */
    @Override public final Context getContext() {
        return this;
    }

    /**
     * The size of wndLayout, saved on switching to landscape and restored on returning to
     * portrait. Both hold the layout's own size until the first landscape change.
     */
    public int savedWidth, savedHeight;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, because window features must be set before content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_camera_mmkj);
        // Set before the toasts below, because they use instance as their Context.
        instance = this;
        // If the intent carries no extras, getExtras() throws. The catch only logs it, so onCreate
        // goes on without a device id set on the presenter.
        try {
            //获取交换的数据(序列号)
            String devId = this.getIntent().getExtras().getString("devId");
            Log.w(TAG, "==============播放的devId： " + devId);

            if (devId != null)
            {
                presenter.setDevId(devId);
            }else{
                Toast.makeText(MMKJ_DevMonitorActivity.instance, "没有获取到设备ID", Toast.LENGTH_LONG).show();
                // finish() only schedules the close, so the rest of onCreate still runs after this
                // call.
                this.finish();
            }
        }catch (Exception e){
            Log.e(TAG, "读取 devId 出错： " + e.getMessage());
            e.printStackTrace();
        }

        titleBar = findViewById(R.id.layoutTop);
        titleBar.setLeftClick(this);
        titleBar.setRightIvClick(new MMKJDevMonitorTitleBarListener(this));
        winLayout = findViewById(R.id.layoutPlayWnd);
        functionList = findViewById(R.id.rv_monitor_fun);
        wndLayout = findViewById(R.id.wnd_layout);
        // Kept as the portrait size to restore in onConfigurationChanged if no landscape change
        // happens first.
        savedWidth = wndLayout.getLayoutParams().width;
        savedHeight = wndLayout.getLayoutParams().height;
        batteryText = findViewById(R.id.tv_battery_state);
        wifiText = findViewById(R.id.tv_wifi_state);
        //init PresetPanel
        presetPanel = new PresetPanel();




        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        //获取设备信息
        DeviceInfo pro = DeviceManager.getInstance().getDevice(presenter.devId);
        if ( pro != null) {

            LogHelper.log(new StringBuilder("获取能力集,DevName = "), pro.name, TAG);

            String DevName = pro.name;
            titleBar.setTitleText(getString(R.string.deviceName) + ":" + DevName);

            //偏好通道数量
            chnCount = intent.getIntExtra("chnCount", 1);
            // Shows the device id and the selected window id; the window count has not been set
            // yet at this point.
            titleBar.setBottomTip(getString(R.string.deviceID) + ":" + presenter.devId + " " + getString(R.string.channel) + ":" + winLayout.getSelectedId());
            //窗口数量
            int sqrtNum = (int)Math.sqrt(chnCount);
            int wndNum = (sqrtNum < Math.sqrt(chnCount)) ? (int)Math.pow((sqrtNum + 1),2) : (int)Math.pow(sqrtNum,2);
            wndViews = winLayout.setViewCount(wndNum);
            winLayout.setOnMultiWndListener(new MMKJDevMonitorWndListener());



            //打开视频
            for (int i = 0; i < chnCount && i < wndViews.length; i++) {
                presenter.initMonitor(i, wndViews[i]);
            }
            adapter = new FunctionAdapter();
            // Three columns, so the nine labels of FunctionAdapter fill three rows.
            functionList.setLayoutManager(new GridLayoutManager(this, 3));
            functionList.setAdapter(adapter);

            // Only set in this branch, so the back key and onDestroy check it for null.
            helper = OrientationLock.getInstance();
        } else {
            Log.w(TAG, "低功耗设备不需要获取通道列表，直接跳转到预览页面 devId = " + presenter.devId);
            Toast.makeText(MMKJ_DevMonitorActivity.instance, "读取设备信息错误！", Toast.LENGTH_LONG).show();
            // Hides the loading popup here because no login result will arrive to hide it.
            hideLoading();
        }
    }

    public OrientationLock helper;

    /** Before the login is tried again: the channels stop and the loading popup shows. */
    public final void resetView() {
        // Pairs with onLoginResult, which hides the loading popup again and starts each channel on
        // success.
        for (int i = 0; i < chnCount && i < wndViews.length; i++) {
            presenter.stopMonitor(i);
        }
        showLoading();
    }

    /** Every channel with a window has been asked to play; their answers come to onPlayState. */
    public final void onAllChannelsStarted() {
        // Only logs; playback results arrive per channel later.
        LogHelper.log(new StringBuilder("channels started, devId = "), presenter.devId, TAG);
    }

    @Override public final void onResume() {
        super.onResume();
        // The loading popup stays up until onLoginResult or onPlayState hides it.
        showLoading();

        LogHelper.log(new StringBuilder("onResume devId = "), presenter.devId, TAG);
        // Logs in on every resume, so returning from another screen restarts the channels through
        // onLoginResult after onStop stopped them.
        presenter.loginDev();
    }

    @Override public final void onStop() {
        super.onStop();
        //移除视频
        for (int i = 0; i < chnCount && i < wndViews.length; i++) {
            presenter.stopMonitor(i);
        }
    }


    public TextView wifiText;
    @Override public final void showWifiSignal(WifiSignalInfo wifiSignalInfo) {
        // A null signal leaves the text unchanged; the first non-null one makes the hidden text
        // visible.
        if (wifiSignalInfo != null) {
            if (wifiText.getVisibility() == View.GONE) {
                wifiText.setVisibility(View.VISIBLE);
            }
            int level = wifiSignalInfo.level;

            wifiText.setText(String.format(" WiFi信号等级【%d】", level));
        }
    }


    public TextView batteryText;
    @Override public final void showBatteryState(BatteryInfo batteryInfo) {
        // Unlike the WiFi case, this method does not check batteryInfo for null.
        if (batteryText.getVisibility() == View.GONE) {
            batteryText.setVisibility(View.VISIBLE);
        }
        // Only the level comes from batteryInfo; the storage and charging slots are always
        // formatted with 0 here.
        batteryText.setText(String.format("电量等级【%d】是否有存储【%d】是否充电中【%d】", batteryInfo.level, 0, 0));
    }


    @Override public final void onPlayState(final int chn, final int openState, int errorId) {

        // Any play result ends the loading popup started by resume, a stream switch or a password
        // retry.
        hideLoading();
        // This code leads to the device password dialog. Once a new password is set, only the
        // channel that reported it is restarted, not the whole grid.
        if (errorId == -11301) {
            DeviceInfo pro = DeviceManager.getInstance().getDevice(presenter.devId);
            // The password is written as *** and never logged.
            Log.w(TAG,"onPlayState,登录设备失败，"+" username = " + pro.serialNumber + " DevPassword = " + "***" +"，弹出输入设备对话框，重新输入密码");
            DialogUtils.showDevicePasswordErrorWith(this, pro.keyBundle, 0, new SearchLanDeviceView() {
                @Override public final void onPasswordSet() {
                    showLoading();
                    presenter.startMonitor(chn);
                }
            }, true);
        } else if (errorId < 0) {
            // Other negative codes are shown as the open-video failure text followed by the
            // number, for example the failure text plus -10005.
            showToast(getString(R.string.open_video_f) + errorId);
        }
        // When openState is 0, sync the sound button (tag 0) with whether this channel's play state
        // is 0. The tags are boxed Integer positions set in onBindViewHolder, and findViewWithTag
        // compares with equals, so the literal 0 matches.
        if (openState == 0) {
            boolean isStop = presenter.getPlayState(chn) == 0;
            BtnColorBK btnMute = functionList.findViewWithTag(0);
            if (btnMute != null) {
                btnMute.setSelected(isStop);
            }
        }
        // States 18 and 19 give the record and capture success toasts; all other states show
        // nothing more.
        switch (openState) {
            case 18:
                showToast(getString(R.string.record_s));
                break;
            case 19:
                showToast(getString(R.string.capture_s));
                break;
            default:
                break;
        }
    }

    @Override public final void onLoginResult(int errorId, boolean success) {
        //隐藏登录等待
        hideLoading();
        if (success) {
            // On success, each channel that has a window is started, and its result comes back
            // through onPlayState.
            for (int i = 0; i < chnCount && i < wndViews.length; i++) {
                presenter.startMonitor(i);
            }
        } else if (errorId == -11301) {
            DeviceInfo pro = DeviceManager.getInstance().getDevice(presenter.devId);
            Log.w(TAG,"onLoginResult 登录设备失败，"+" username = " + pro.serialNumber + " DevPassword = " + "***" +"，弹出输入设备对话框，重新输入密码");
            // Same password dialog as in onPlayState, but here the retry is handed to
            // MMKJDevMonitorTask with this activity.
            DialogUtils.showDevicePasswordErrorWith(this, pro.keyBundle, 0, new MMKJDevMonitorTask(this), true);
        } else if (errorId == -11303) {
            DeviceInfo pro = DeviceManager.getInstance().getDevice(presenter.devId);
            Log.w(TAG,"onLoginResult 登录设备失败，"+" username = " + pro.serialNumber + " DevPassword = " + "***" +"，用户被锁定");
            // For this code the user gets a message to power-cycle the camera, and its listener
            // receives this activity.
            DialogUtils.showMessage(this, "用户被锁定，请重启设备\n（将摄像头断电重启）\n错误代码：" + errorId, new MMKJDevMonitorCloseListener(this));
        } else if (errorId < 0) {
            Log.w(TAG, "onLoginResult 登录设备失败， errorId = " + errorId);
            showToast(getString(R.string.open_video_f) + errorId);
        }
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }

        //移除视频
        for (int i = 0; i < chnCount && i < wndViews.length; i++) {
            presenter.destroyMonitor(i);
        }

        if (helper != null) {
            // Releases the orientation lock that the full-screen button or the back key may have
            // set.
            helper.releaseLock(this);
        }

        // Logs out only while the device manager reports an active status.
        if (DeviceManager.getInstance().isActiveStatus()) {
            //断开设备
            n_2.logoutDevice(this, presenter.devId);
        }
    }

    @Override public final void onPause() {
        super.onPause();
    }

    public ViewGroup wndLayout;
    public XTitleBar titleBar;
    public MultiWinLayout winLayout;
    /**
     * One play window per grid cell, in the order returned by setViewCount; index i is also the
     * channel passed to the presenter.
     */
    public ViewGroup[] wndViews;
    /**
     * Read from the chnCount intent extra, with a default of 1.
     */
    public int chnCount;
    public PresetPanel presetPanel;
    public RecyclerView functionList;

    @Override public final void onConfigurationChanged(Configuration newConfig) {
        // Landscape gives the whole screen to the video: the title and function grid are hidden
        // and the window becomes MATCH_PARENT.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            titleBar.setVisibility(View.GONE);
            functionList.setVisibility(View.GONE);
            // Saves the measured pixel size, not the layout params, so the portrait branch can
            // restore a concrete size.
            savedWidth = wndLayout.getWidth();
            savedHeight = wndLayout.getHeight();
            ViewGroup.LayoutParams params = wndLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Needed because changing LayoutParams in place does not trigger a new layout pass.
            wndLayout.requestLayout();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            titleBar.setVisibility(View.VISIBLE);
            functionList.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = wndLayout.getLayoutParams();
            // Restores the size saved on entering landscape, or the layout's own size if no
            // landscape change came before.
            params.width = savedWidth;
            params.height = savedHeight;
            wndLayout.requestLayout();
        }
        // Called after the views are adjusted, so the base class sees the updated layout.
        super.onConfigurationChanged(newConfig);
    }

    /**
     * BaseActivity uses this factory to create the presenter that every method here reaches
     * through presenter.
     */
    @Override public final DevMonitorPresenter createPresenter() {
        return new DevMonitorPresenter(this);
    }

    @Override public final void onBackPressed() {
        // In landscape, back first returns to portrait through the orientation lock instead of
        // closing. The activity closes only from portrait, or when no lock helper exists.
        if (helper != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            helper.lockPortrait(this);
        } else {
            //竖屏
            finish();
        }
    }

    /**
     * Function grid. Each button's position decides which action its click runs.
     */
    public final class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {
        /**
         * Built when the adapter is created, which is why the adapter is made in onCreate after
         * the activity has its resources. Position 0 is the audio button that onPlayState syncs.
         */
        public final String[] labels = new String[]{
                getString(R.string.device_setup_encode_audio), getString(R.string.capture),
                getString(R.string.cut_video), getString(R.string.ptz_ctrl),
                getString(R.string.one_way_intercom), getString(R.string.playback),
                getString(R.string.main_stream), getString(R.string.preset),
                getString(R.string.full_stream)
        };

        @Override public final FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item view is inflated without a parent; the holder looks up the button inside
            // it.
            return new FunctionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_monitor_fun, null));
        }

        @Override public final void onBindViewHolder(FunctionViewHolder holder, int position) {
            String label = labels[position];
            holder.button.setText(label);
            // The tag is the boxed position, which onPlayState uses to find the sound button with
            // findViewWithTag(0).
            holder.button.setTag(position);
        }

        @Override public final int getItemCount() {
            return labels.length;
        }

        /**
         * Holds one function button and wires its click once, when the holder is created.
         */
        public final class FunctionViewHolder extends RecyclerView.ViewHolder {

            public final BtnColorBK button;

            public FunctionViewHolder(View itemView) {
                super(itemView);
                button = itemView.findViewById(R.id.btn_monitor_fun);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The position is read at click time, not bind time, so it follows any
                        // rebinding of the holder.
                        int position = getAdapterPosition();
                        // For toggle actions, selected means the feature is already on, so the
                        // click turns it off.
                        boolean selected = button.isSelected();
                        // Set only by toggle actions; it makes the button flip its selected state
                        // after the action is sent.
                        boolean sign = false;
                        switch (position) {
                            case 0:
                                if (selected) {
                                    presenter.closeVoice(winLayout.getSelectedId());
                                } else {
                                    presenter.openVoice(winLayout.getSelectedId());
                                }
                                sign = true;
                                break;
                            case 1:
                                presenter.capture(winLayout.getSelectedId());
                                break;
                            case 2:
                                if (selected) {
                                    presenter.stopRecord(winLayout.getSelectedId());
                                } else {
                                    presenter.startRecord(winLayout.getSelectedId());
                                }
                                sign = true;
                                break;
                            case 3:
                                // The PTZ pad is inflated fresh for each click and shown in a
                                // dialog; its listener drives the activity.
                                final PtzView ptzView =
                                        (PtzView)LayoutInflater.from(MMKJ_DevMonitorActivity.this)
                                                .inflate(R.layout.view_ptz, null);
                                ptzView.setOnPtzViewListener(new MMKJDevMonitorPtzListener(MMKJ_DevMonitorActivity.this));
                                DialogUtils.showView(MMKJ_DevMonitorActivity.this, ptzView);
                                break;
                            case 4:
                                View intercomView = LayoutInflater.from(MMKJ_DevMonitorActivity.this)
                                        .inflate(R.layout.view_intercom, null);
                                // The talk button and the two-way switch are both given to the
                                // touch and click listeners so each can read and update the other.
                                final RippleButton btnTalk = intercomView.findViewById(R.id.btn_talk);
                                final ListSelectItem
                                    doubleTalkSwitch = intercomView.findViewById(R.id.lsi_double_talk_switch);
                                btnTalk.setOnTouchListener(
                                        new MMKJDevMonitorTouchListener(MMKJ_DevMonitorActivity.this,
                                                doubleTalkSwitch, btnTalk));
                                doubleTalkSwitch
                                    .setOnClickListener(new MMKJDevMonitorSpeakClickListener(
                                        MMKJ_DevMonitorActivity.this, doubleTalkSwitch, btnTalk));
                                final ListSelectItem chooseVoice = intercomView.findViewById(R.id.lsi_choose_voice);
                                // The voice choices map to values 0, 1 and 2. The item is then
                                // hidden, so the spinner is set up but not shown.
                                chooseVoice.getExtraSpinner()
                                    .setData(new String[]{getString(R.string.speaker_type_normal),
                                        getString(R.string.speaker_type_man),
                                        getString(R.string.speaker_type_woman)},
                                        new Integer[]{0, 1, 2});
                                chooseVoice.setOnClickListener(
                                        new MMKJListItemToggleListener(chooseVoice));
                                chooseVoice.setOnExtraSpinnerItemListener(
                                        new MMKJDevMonitorValueCallback(MMKJ_DevMonitorActivity.this,
                                                chooseVoice));
                                chooseVoice.setVisibility(View.GONE);

                                // The dismiss listener gets this activity when the intercom dialog
                                // closes.
                                DialogUtils.showViewDialog(MMKJ_DevMonitorActivity.this, intercomView, 0,
                                        0, new MMKJDevMonitorDismissListener(MMKJ_DevMonitorActivity.this));
                                break;
                            case 5:
                                // Opens playback for the same device and the window selected now.
                                turnToActivityWithParams(DevRecordActivity.class, new Object[][] {
                                        {"devId", presenter.devId}, {"chnId", winLayout.getSelectedId()},
                                });
                                break;
                            case 6:
                                presenter.switchStream(winLayout.getSelectedId());
                                // The loading popup stays until the next onPlayState hides it.
                                showLoading();
                                break;
                            case 7:
                                // The panel's single root view is reused. Each click makes a new
                                // dialog about 80% of the screen width wide (for example, 864 px
                                // on a 1080 px screen) and stores it in presetPanel.dialog.
                                presetPanel.dialog = DialogUtils.showViewDialog(MMKJ_DevMonitorActivity.this,
                                        presetPanel.root, (int)(MMKJ_DevMonitorActivity.this
                                                .screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT, null);
                                break;
                            case 8:
                                // Requests landscape, which onConfigurationChanged turns into
                                // full-screen video.
                                helper.lockLandscape(MMKJ_DevMonitorActivity.this);
                                break;
                            case 9:
                                presenter.switchOption(winLayout.getSelectedId(), selected);
                                sign = true;
                                break;
                            case 10:
                                turnToActivity(ActivityGuideAlroNorAlarm.class);
                                break;
                            case 11:
                                turnToActivity(DevPictureActivity.class);
                                break;
                            case 12:
                                DialogUtils.showMessage(MMKJ_DevMonitorActivity.this,
                                        getString(R.string.not_all_dev_support),
                                        new MMKJDevMonitorClickListener(MMKJ_DevMonitorActivity.this));
                                break;
                            case 13:
                                showLoading();
                                // The current state is stored on the presenter before the channels
                                // stop. About 1000 ms later, on the main thread, a runnable
                                // receives this activity.
                                presenter.switchSelected = selected;
                                for (int i = 0; i < chnCount && i < wndViews.length; i++) {
                                    presenter.stopMonitor(i);
                                }
                                Handler MMKJDevMonitorLightOnHander = new Handler(Looper.getMainLooper());
                                MMKJDevMonitorLightOnHander.postDelayed(new MMKJDevMonitorChannelRunnable(MMKJ_DevMonitorActivity.this), 1000);
                                sign = true;
                                break;
                            case 14:
                                presenter.controlLight();
                                showToast(getString(R.string.not_support_light_ctrl));
                                break;
                            case 15:
                                turnToActivity(DevSimpleConfigActivity.class);
                                break;
                            default:
                                Toast.makeText(MMKJ_DevMonitorActivity.instance, getString(R.string.not_support_tip), Toast.LENGTH_LONG).show();
                        }
                        if (sign) {
                            // Flips the state read above, so the next click runs the opposite
                            // branch.
                            button.setSelected(!button.isSelected());
                        }
                    }
                });
            }

        }
    }

    /**
     * Preset keypad: its view is built once in the constructor, and its listeners receive the
     * panel itself.
     */
    public final class PresetPanel {
        /*Dialod*/
        public Dialog dialog;
        public View root;
        /*number*/
        public final BtnColorBK[] keypadButtons = new BtnColorBK[10];
        public final View.OnClickListener keyClickListener =
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // Inserts at the end of the current selection. For example, with 12 typed
                        // and the cursor at the end, pressing the button tagged 3 gives 123.
                        int index = presetInput.getSelectionEnd();
                        presetInput.getEditableText().insert(index,v.getTag()+"");
                    }
                };
        /*预置点位文本框*/
        public EditText presetInput;
        /*返回按键*/
        public ImageView backIcon;
        /*清空按键*/
        public ImageView clearIcon;
        /*取消按键*/
        public BtnColorBK cancelButton;
        /*转到按键*/
        public BtnColorBK ctrlPresetButton;
        /*添加按键*/
        public BtnColorBK addPresetButton;

        /**
         * Lets outside listeners that hold only the panel reach the activity.
         */
        public MMKJ_DevMonitorActivity getActivity() {
            return MMKJ_DevMonitorActivity.this;
        }

        PresetPanel(){
            // Inflated without a parent, because the view is later attached to a dialog by
            // DialogUtils.
            root = LayoutInflater.from(MMKJ_DevMonitorActivity.this).inflate(R.layout.view_preset_layout, null);
            keypadButtons[0] = root.findViewById(R.id.btn_keypad_0);
            keypadButtons[1] = root.findViewById(R.id.btn_keypad_1);
            keypadButtons[2] = root.findViewById(R.id.btn_keypad_2);
            keypadButtons[3] = root.findViewById(R.id.btn_keypad_3);
            keypadButtons[4] = root.findViewById(R.id.btn_keypad_4);
            keypadButtons[5] = root.findViewById(R.id.btn_keypad_5);
            keypadButtons[6] = root.findViewById(R.id.btn_keypad_6);
            keypadButtons[7] = root.findViewById(R.id.btn_keypad_7);
            keypadButtons[8] = root.findViewById(R.id.btn_keypad_8);
            keypadButtons[9] = root.findViewById(R.id.btn_keypad_9);
            // The array index doubles as the tag, so the button at index 7 types 7.
            for (int i = 0; i < keypadButtons.length; i++) {
                keypadButtons[i].setOnClickListener(keyClickListener);
                keypadButtons[i].setTag(i);
            }
            addPresetButton = root.findViewById(R.id.btn_add_preset);
            ctrlPresetButton = root.findViewById(R.id.btn_ctrl_preset);
            backIcon = root.findViewById(R.id.iv_back);
            clearIcon = root.findViewById(R.id.iv_clear);
            cancelButton = root.findViewById(R.id.btn_cancel);
            presetInput = root.findViewById(R.id.et_preset_input);
            // TYPE_NULL keeps the soft keyboard closed, so digits come only from the keypad.
            presetInput.setInputType(InputType.TYPE_NULL);

            //对输入的文本输入内容进行实时监听，保证输入的文本不大于255，否提某异常
            presetInput.addTextChangedListener(new MMKJPresetInputWatcher(this));

            // Each button gets its own listener built around this panel, so those listeners can
            // reach its fields and the activity through getActivity.
            backIcon.setOnClickListener(new MMKJPresetBackListener(this));

            clearIcon.setOnClickListener(new MMKJPresetClearListener(this));

            //取消按键
            cancelButton.setOnClickListener(new MMKJPresetCancelListener(this));

            //转到按键
            ctrlPresetButton.setOnClickListener(new MMKJPresetControlListener(this));

            //添加按键
            addPresetButton.setOnClickListener(new MMKJPresetAddListener(this));
        }
    }
}
