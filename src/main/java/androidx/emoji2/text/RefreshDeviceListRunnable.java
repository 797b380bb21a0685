package androidx.emoji2.text;

import com.valvitra.neteye_ds.mm_fragment.AddDeviceSearchCallback;

import app.wechat.AppUtils;

/**
 * The project's runnable of the add-device screen's LAN search (kind 2, the one its callers
 * create): when the search has ended, the camera list is told to reload the saved cameras, as
 * the camera tab's own search end does (androidx.activity.g_2 kind 3).
 */
public final class RefreshDeviceListRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public RefreshDeviceListRunnable(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            AppUtils.sendRefreshDeviceListBroadcast(((AddDeviceSearchCallback) target).activity);
        }
    }
}
