/*
 * On click, asks the activity's shared backupInstance to check and request the FullPermissions
 * set, with a fixed prompt naming Android ID, camera and microphone access.
 */
package app.ui2;

import android.content.DialogInterface;

import com.valvitra.neteye_ds.DsActivity;

public final class PermissionConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String new_message = "录制监控视频：" + "\n" + "需要使用设备AndriodID、相机、麦克风的权限" + "\n\n" + "请同意隐私政策并授权";
        DsActivity.backupInstance.checkAndRequestPermission(new_message, "FullPermissions");
    }
}
