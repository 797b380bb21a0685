/*
 * Background thread that posts one address save request and hands the reply back to the dialog.
 * run builds a form map from the captured fields, the dialog's town and context, and device
 * details. It sends the map with a blocking HTTP POST on this thread, then posts the reply to the
 * dialog's handler, which processes it on the handler's own thread.
 */
package address;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.HashMap;

import logging.LogHelper;
import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;

public class AddressSaveThread extends Thread {
    public final AddressDialog presenter;
    public final String province;
    public final String city;
    public final String district;
    public final String address;
    public final String contactName;
    public final String contactPhone;
    public final String otherMsg;

    public AddressSaveThread(AddressDialog addressDialog, String province, String city, String district, String address, String contactName, String contactPhone, String otherMsg) {
        this.presenter = addressDialog;
        this.province = province;
        this.city = city;
        this.district = district;
        this.address = address;
        this.contactName = contactName;
        this.contactPhone = contactPhone;
        this.otherMsg = otherMsg;
    }

    @Override
    public void run() {
        String postUserAddrUrl = ApiUrls.postUserAddrUrl;
        Log.i("Dlg_Address", "Post_Addr:" + postUserAddrUrl);
        Log.i("Dlg_Address", "HttpPost：线程ID = " + Thread.currentThread().getId());
        HashMap hashMap = new HashMap();
        hashMap.put("Op", "Save");
        hashMap.put("Province", this.province);
        hashMap.put("City", this.city);
        hashMap.put("District", this.district);
        // Town is read from the dialog when the thread runs, not when it is built, unlike the
        // other region fields.
        hashMap.put("Town", this.presenter.town);
        hashMap.put("Addr", this.address);
        hashMap.put("Contact_Name", this.contactName);
        hashMap.put("Contact_Phone", this.contactPhone);
        hashMap.put("OtherMsg", this.otherMsg);
        Context context = this.presenter.context;
        hashMap.put("Channel", AppUtils.getChannel2(context));
        hashMap.put("DeviceID", AppUtils.getDeviceId(context));
        // CameraAccount carries the same device id as DeviceID.
        hashMap.put("CameraAccount", AppUtils.getDeviceId(context));
        // MobileName is the lowercased manufacturer, a space, then the model as reported by the
        // platform.
        hashMap.put("MobileName", Build.MANUFACTURER.toLowerCase() + " " + Build.MODEL.toString());
        String httpPost = HttpUtils2.httpPost(context, postUserAddrUrl, hashMap);
        LogHelper.log("提交用户地址完成，返回：", httpPost, "Dlg_Address");
        // The message's what is 1 and its obj is the raw response string.
        this.presenter.handler.obtainMessage(1, httpPost).sendToTarget();
    }
}
