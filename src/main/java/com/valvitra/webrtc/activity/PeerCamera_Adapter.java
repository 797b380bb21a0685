package com.valvitra.webrtc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import app.capture.CaptureImagesActivity;
import app.wechat.AppUtils;

import java.util.List;

/**
 * Renders one row per PeerCamera, with actions to delete the camera and to view captured images.
 * Call setCallback before any row is clicked, because the listeners call callback without a null
 * check.
 */
public class PeerCamera_Adapter extends ArrayAdapter<PeerCamera> {
    private static final String TAG = PeerCamera_Adapter.class.getCanonicalName();

    private int resourceId;
    private Context mContext;

    public interface Callback {
        void onDataChange(String msg);

        void onPeerCameraDeleted(String msg);

        void onPasswordModified(String msg);

        void onSearchCaptureImages(String msg);
    }


    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public Callback getCallback() {
        return callback;
    }


    public PeerCamera_Adapter(Context context, int resource, List<PeerCamera> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeerCamera PC_Item = getItem(position);   //当前实例

        View view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        //设备品牌
        TextView tv_manufacturer = (TextView) view.findViewById(R.id.tv_manufacturer);
        tv_manufacturer.setText(PC_Item.getManufacturer().toUpperCase());

        //设备ID
        TextView tv_deviceid = (TextView) view.findViewById(R.id.tv_deviceid);

        String FullDeviceID = PC_Item.getDeviceID();
        // Shows only the part before "@", e.g. "abc@host" shows "abc". With no "@", or one at
        // index 0, the full ID is shown.
        int Position_Number = FullDeviceID.indexOf("@");
        if (Position_Number > 0) {
            tv_deviceid.setText(FullDeviceID.substring(0, Position_Number));
        } else {
            tv_deviceid.setText(FullDeviceID);
        }
        Log.d(TAG, "FullDeviceID 长度：" + FullDeviceID.length()+" FullDeviceID = " + FullDeviceID);
        // The length test uses the full ID, including any "@" suffix, not the shortened text on
        // screen.
        if (FullDeviceID.length() > 15) {
            Log.d(TAG, "太长了，将字体设置得小一点：FullDeviceID 长度：" + FullDeviceID.length() + "个字符， FullDeviceID = " + FullDeviceID);
            tv_deviceid.setTextSize(10f);
        }

        //删除
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(new DeleteClickListener());
        // Tag format is "MANUFACTURER#DeviceID". DeleteClickListener splits at the first "#", so a
        // "#" inside the manufacturer would shift the split, while one inside the device ID is
        // kept.
        tv_delete.setTag(PC_Item.getManufacturer().toUpperCase() + "#" + PC_Item.getDeviceID());


        //修改密码
        TextView tv_modify_pwd = (TextView) view.findViewById(R.id.tv_modify_pwd);
        tv_modify_pwd.setTag(PC_Item.getDeviceID());
        tv_modify_pwd.setOnClickListener(new ModifyPwdClickListener());

        //查看监控照片
        TextView tv_capture_images = (TextView) view.findViewById(R.id.tv_capture_images);
        tv_capture_images.setOnClickListener(new CaptureImagesClickListener());
        // Tag format is "PeerMobileFacturer=X#PeerDeviceID=YPeerPwd=Z", with no separator before
        // PeerPwd. CaptureImagesClickListener finds the values by these markers, so change both
        // places together. A value containing a marker text would break the split.
        tv_capture_images.setTag("PeerMobileFacturer=" + PC_Item.getManufacturer().toUpperCase() + "#PeerDeviceID=" + PC_Item.getDeviceID() + "PeerPwd=" + PC_Item.getPasswd());

        return view;

    }

    private final class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String SliderTagValue = v.getTag().toString();
            Log.i(TAG, "删除 " + SliderTagValue);

            // Every delete tag built in getView contains "#", so the index is never -1 here.
            int substring_middle_Position = SliderTagValue.indexOf("#");
            String Manufacturer = SliderTagValue.substring(0, substring_middle_Position);
            String DeviceID = SliderTagValue.substring(substring_middle_Position + 1);
            Log.i(TAG, "删除  Facturer :" + Manufacturer + " DeviceID :" + DeviceID);


            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setIcon(R.drawable.warning);
            builder.setTitle("提示");
            builder.setMessage("确定要删除被控端？\n\n" + Manufacturer + "手机：" + DeviceID + "\n");
            builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    //删除本地存储的被控端信息
                    AppUtils.removePeerCamera(mContext, DeviceID);
                    //通过回调通知数据更新
                    callback.onPeerCameraDeleted(DeviceID + " 记录已经删除");

                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();

        }
    }


    private final class ModifyPwdClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Object message = " 修改密码";
            callback.onPasswordModified(message.toString());

            String SliderTagValue = String.valueOf(v.getTag());
            Log.i(TAG, "修改密码 " + SliderTagValue);

        }
    }


    private final class CaptureImagesClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String SliderTagValue = v.getTag().toString();
            Log.i(TAG, "查看监控照片：" + SliderTagValue);

            int Mobile_Factuer = SliderTagValue.indexOf("PeerMobileFacturer=");
            int peerDeviceID = SliderTagValue.indexOf("PeerDeviceID=");//被控端的注册账号
            int peerDevicePwd = SliderTagValue.indexOf("PeerPwd=");         //被控端的密码

            Log.i(TAG, "查看监控照片  Facturer :" + Mobile_Factuer + " DeviceID :" + peerDeviceID + " PeerPwd :" + peerDevicePwd);
            // The end index is one before "PeerDeviceID=" to drop the "#". For example,
            // "PeerMobileFacturer=OPPO#PeerDeviceID=123PeerPwd=abc" yields OPPO, 123 and abc.
            String Facturer = SliderTagValue.substring(Mobile_Factuer + "PeerMobileFacturer=".length(), peerDeviceID - 1);
            String DeviceID = SliderTagValue.substring(peerDeviceID + "PeerDeviceID=".length(), peerDevicePwd);
            String PeerPwd = SliderTagValue.substring(peerDevicePwd + "PeerPwd=".length());

            Log.i(TAG, "查看监控照片  Facturer :" + Facturer + " DeviceID :" + DeviceID + " PeerPwd :" + PeerPwd);

            Object message = "查看监控照片  Facturer :" + Facturer + " DeviceID :" + DeviceID + " PeerPwd :" + PeerPwd;
            callback.onSearchCaptureImages(message.toString());


            // The callback is notified before the activity starts. The three parsed values are
            // passed as extras under these keys.
            Intent intent = new Intent();
            intent.setClass(mContext, CaptureImagesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("PeerDeviceID", DeviceID);
            bundle.putString("PeerPwd", PeerPwd);
            bundle.putString("PeerMobileFacturer", Facturer);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

        }
    }
}
