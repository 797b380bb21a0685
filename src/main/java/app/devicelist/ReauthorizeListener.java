/*
 * Re-requests the base permission through DsActivity.backupInstance, with a fixed message saying
 * that camera search needs the device-ID permission.
 */
package app.devicelist;

import android.content.DialogInterface;

import com.valvitra.neteye_ds.DsActivity;

public final class ReauthorizeListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String tips = "搜索摄像头：\n需要使用设备ID权限\n\n请同意隐私政策并授权";
        DsActivity.backupInstance.checkAndRequestPermission(tips, "BasePermission");
    }
}
