/*
 * Handles taps on the charge text in DsActivity's main view. It reads the device ID through the
 * shared DsActivity.instance and opens the purchase dialog, or shows only a toast when getDeviceId
 * returns "no_permission".
 */
package com.valvitra.neteye_ds;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.charge.ChargeDialog;

import app.wechat.AppUtils;

public class ChargeClickListener implements View.OnClickListener {

    public ChargeClickListener() {

    }

    @Override
    public void onClick(View v) {
        Log.i("DsActivity", "购买服务再继续使用");

        String text;
        // DsActivity.instance must already be set; onCreate assigns it before showMainContent
        // binds this listener.
        String recString = AppUtils.getDeviceId(DsActivity.instance);

        if (recString.equals("no_permission")) {
            text = "请先登录微信，获得授权，再来查询";
            Log.w("DsActivity", "没权限读取DeviceID，不去获取服务有效期，DeviceID = " + recString);
            Toast.makeText(DsActivity.instance, text, Toast.LENGTH_LONG).show();

        } else  {
            // 打开充值对话框
            ChargeDialog chargeDialog = new ChargeDialog(DsActivity.instance, "购买服务再继续使用");
            chargeDialog.show();
        }
    }
}
