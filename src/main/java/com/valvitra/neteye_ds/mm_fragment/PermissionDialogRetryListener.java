/*
 * Handles the permission dialog's retry button by asking DsActivity.backupInstance to request
 * permission again under the BasePermission key, the same call MmDeviceFragment makes directly.
 */
package com.valvitra.neteye_ds.mm_fragment;

import android.content.DialogInterface;

import com.valvitra.neteye_ds.DsActivity;

public final class PermissionDialogRetryListener implements DialogInterface.OnClickListener {
    public PermissionDialogRetryListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DsActivity.backupInstance.checkAndRequestPermission("搜索摄像头：\n需要使用设备ID权限\n\n请同意隐私政策并授权"
                , "BasePermission"); //弹出授权列表
    }
}
