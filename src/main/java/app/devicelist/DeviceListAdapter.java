/*
 * Binds each saved camera, a map keyed by table column names, to one row of the device list and
 * routes taps on the row to preview, setup or delete. Binding fills the text views at once and
 * starts two background threads, one reading the stored snapshot and one finding the online state,
 * and both post their results back to the UI thread. Tags set on the image and status views let
 * those results be dropped once the row is bound again. The channel-count and ONVIF callbacks call
 * launchDevice and showError to open the next screen or report a failure, which may close
 * progressDialog.
 */
package app.devicelist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.add.list.view.ChannelListActivity;
import com.valvitra.xm_sdk.ui.device.preview.view.MMKJ_DevMonitorActivity;

import java.util.HashMap;
import java.util.List;

import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.wechat.AppUtils;
import login.LoginCallback;
import passdialog.DialogUtils;

/**
 * 设备列表控制类
 */
public final class DeviceListAdapter extends RecyclerView.Adapter {
    /**
     * Labels for the "雄迈" state codes, indexed by the code itself: StatusIconUpdater reads
     * stateLabels[state], and StatusUpdater uses entries 0 and 1 for ONVIF offline and online.
     * Each entry passes through FunSDK.TS and holds font tags that Html.fromHtml renders in color.
     */
    public static final String[] stateLabels = {
            FunSDK.TS("离线"), FunSDK.TS("<font color='#FF0000'>在线</font>"),
            FunSDK.TS("<font color='#15A779'>休眠中</font>"), FunSDK.TS("<font color='#15A779'>唤醒中</font>"), FunSDK.TS("<font color='#15A779'>已唤醒</font>"),
            FunSDK.TS("<font color='#15A779'>睡眠中</font>"), FunSDK.TS("<font color='#15A779'>准备睡眠</font>")
    };

    /**
     * Labels for V380 and ONVIF states: index 0 is offline, 1 LAN online, 2 internet online and 3
     * unknown. DeviceStateThread maps V380 codes 100, 101 and 102 to indexes 0, 1 and 2, and index
     * 3 is used when no label was stored.
     */
    public static final String[] cnLabels = {
            FunSDK.TS("离线"), FunSDK.TS("<font color='#FF0000'>局域网在线</font>"),
            FunSDK.TS("<font color='#FF0000'>互联网在线</font>"), FunSDK.TS("<font color='#15A779'>未知</font>")
    };

    /**
     * Holds only the row inflated most recently; each call to onCreateViewHolder replaces it.
     */
    public View rowView;
    /**弹窗引用，用于跳转预览页面时关闭*/
    public androidx.appcompat.widget.LoadingPopup progressDialog = null;
    /**上下文*/
    public final Context context;
    /**设备列表数据*/
    public List<HashMap<String, Object>> devices;

    /**
     * 构造
     */
    public DeviceListAdapter(Context context, List<HashMap<String, Object>> list) {
        this.context = context;
        this.devices = list;
    }

    @Override
    public final int getItemCount() {
        return this.devices.size();
    }

    /**
     * list 列表复写数据。
     * @param position 映射正确的列表ID号。
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // Both threads started below write to this holder. The views' tags name the bind that
        // started them, so a result that arrives after the holder is bound again is dropped.
        final DeviceViewHolder holder = (DeviceViewHolder) viewHolder;

        // 获取已添加摄像头列表
        final HashMap<String, Object> device = devices.get(position);

        // A key absent from the map gives null. The code below checks for null only on
        // Manufacturer and devId.
        final String deviceId = (String) device.get("devId");
        final String deviceName = (String) device.get("devName");
        final String deviceIp = (String) device.get("devIp");
        final String manufacturer = (String) device.get("Manufacturer");
        final String deviceBrand = (String) device.get("devBrand");
        final String username = (String) device.get("devUserName");
        final String password = (String) device.get("devPassword");

        // 用线程加载数据库中的快照并显示
        SnapshotLoadThread snapshotLoader = new SnapshotLoadThread(this, deviceId, deviceBrand, holder);
        // The tag is set before the thread starts, so BitmapSetter can compare it with its own
        // loader and discard a bitmap from an older bind.
        holder.snapshotImage.setTag(snapshotLoader);
        snapshotLoader.start();
        // 用线程分别加载在线状态
        holder.statusText.setTag(device);
        // The thread gets the same map that was just set as the status tag. StatusIconUpdater and
        // StatusUpdater compare against it by reference.
        new DeviceStateThread(this, device, holder, deviceBrand).start();

        // 显示序号
        String positionHtml = "<font color='#FF0000'>" + (position + 1) + "</font>";
        // Shown numbers start at 1, so position 0 appears as a red 1.
        holder.positionText.setText(Html.fromHtml(positionHtml));

        // 显示设备名称
        holder.deviceNameText.setText(deviceName);

        // 显示芯片厂商
        String manufacturerHtml;
        // When a manufacturer is present, the line is made visible but shows the brand, not the
        // manufacturer value. When it is null, the text says unknown and the visibility stays as
        // the recycled view had it.
        if (manufacturer != null) {
            holder.manufacturerText.setVisibility(View.VISIBLE);
            manufacturerHtml = "芯片软件：<font color='#FF0000'>" + deviceBrand + "</font>";
        } else {
            manufacturerHtml = "芯片软件：<font color='#FF0000'>未知</font>";
        }
        holder.manufacturerText.setText(Html.fromHtml(manufacturerHtml));

        // 显示设备ID
        if (deviceId != null) {
            // Visibility is set on both branches, so a recycled row that hid the id shows it again
            // for a device that has one.
            holder.deviceIdText.setVisibility(View.VISIBLE);
            holder.deviceIdText.setText("ID:" + deviceId);
        } else {
            holder.deviceIdText.setVisibility(View.GONE);
        }

        // 点击列表项，跳转到监控界面观看
        holder.itemLayout.setTag(position);
        // Listeners are replaced on every bind, so a tap acts on the values read for the device
        // this row now shows.
        holder.itemLayout.setOnClickListener(new PreviewClickListener(this, deviceBrand, manufacturer, deviceName,
                deviceIp, deviceId, username, password, device));

        // 点击“设置”按钮，弹窗设置设备登录用户名密码
        holder.setupButton.setOnClickListener(new SetupClickListener(this, deviceId, deviceBrand));

        // 点击删除按钮，删除设备列表中的摄像头
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, deviceBrand, deviceName, deviceId));

        // 点击在线状态什么都不处理
        holder.statusText.setOnClickListener(new EmptyClickListener());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.rowView = LayoutInflater.from(context)
                .inflate(R.layout.mm_device_item, parent, false);
        return new DeviceViewHolder(rowView);
    }

    /**
     * 关闭弹窗
     */
    public final void dismissDialog() {
        androidx.appcompat.widget.LoadingPopup popup = this.progressDialog;
        if (popup != null) {
            popup.dialog.dismiss();
        }
    }

    /**
     * Closes the wait dialog and tells why the camera can't be shown; callable from any thread.
     */
    public final void showError(final String message) {
        // The dismiss and the alert both touch views, so they are posted to the UI thread and
        // callers on worker threads can use this method.
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
                AppUtils.showAlert(context, "Warning", message);
            }
        });
    }

    /**
     * countOrError is a channel count when login is true and an error code otherwise. More than 1
     * channel opens the channel list and leaves the dialog open; 0 or 1 closes it and opens the
     * preview with devId. -11301 shows the password-error dialog. Other negatives show a toast
     * ending in the code. 0 or more with login false does nothing.
     */
    public final void launchDevice(int countOrError, String devId, boolean login) {
        if (login) {
            Intent intent;
            // For example, a count of 4 opens ChannelListActivity with devId as an extra while the
            // wait dialog stays up. A count of 1, or 0 when onSuccess got a null result, closes it
            // and opens MMKJ_DevMonitorActivity.
            if (countOrError > 1) {
                // 通道数量大于1， 进入通道列表
                intent = new Intent(context, ChannelListActivity.class);
                intent.putExtra("devId", devId);

            } else {
                // 关闭弹窗，然后跳转到视频预览页面
                dismissDialog();
                // 视频预览界面
                intent = new Intent(context, MMKJ_DevMonitorActivity.class);
                Bundle mBundle = new Bundle();
                // 设备的序列号
                mBundle.putString("devId", devId);
                intent.putExtras(mBundle);
            }
            context.startActivity(intent);

        } else if (countOrError == -11301) {
            // 设备密码错误
            DeviceInfo device = DeviceManager.getInstance().getDevice(devId);
            // The context is cast to Activity here, so this path needs the adapter to be built
            // with an Activity. The wait dialog is not closed on this path or on the toast path.
            DialogUtils.showDevicePasswordErrorWith((Activity) context, device.keyBundle, 0, new LoginCallback(), false);

        } else if (countOrError < 0) {
            // 弹出toast，这个结果是登录设备失败的错误码
            Toast.makeText(context, context.getString(R.string.login_dev_failed) + countOrError, Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * 数据列表化
     */
    public final class DeviceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view is looked up once per inflated row of mm_device_item and reused on every later
         * bind.
         */
        public final TextView positionText;
        public final TextView manufacturerText;
        public final TextView deviceIdText;
        public final TextView deviceNameText;
        public final TextView setupButton;
        public final TextView statusText;
        public final TextView deleteButton;
        public final ImageView snapshotImage;
        public final ConstraintLayout itemLayout;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            this.positionText = itemView.findViewById(R.id.tv_Position);
            this.manufacturerText = itemView.findViewById(R.id.tv_manufacturer);
            this.deviceIdText = itemView.findViewById(R.id.tv_deviceid);
            this.deviceNameText = itemView.findViewById(R.id.tv_device_name);
            this.setupButton = itemView.findViewById(R.id.tv_setup);
            this.statusText = itemView.findViewById(R.id.tv_online_status);
            this.deleteButton = itemView.findViewById(R.id.tv_delete);
            this.snapshotImage = itemView.findViewById(R.id.image_snapshot);
            this.itemLayout = itemView.findViewById(R.id.layout_item);
        }
    }
}
