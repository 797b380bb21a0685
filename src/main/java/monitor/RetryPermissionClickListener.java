/*
 * Asks again for the recording permissions through DsActivity's shared instance when the dialog's
 * retry button is tapped.
 */
package monitor;

import android.content.DialogInterface;

import com.valvitra.neteye_ds.DsActivity;

/**
 * 弹出对话框，点重新授予权限
 */
public final class RetryPermissionClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        DsActivity.backupInstance.checkAndRequestPermission("录制监控视频：\n需要使用设备ID、相机、麦克风的权限\n\n请同意隐私政策并授权", "FullPermissions");
    }

}
