/*
 * Opens a dialog that shows the image at imagePath in an XMVrImageView with gesture handling
 * turned on. It inflates and shows views, so it has to run on the main thread.
 */
package app.monitor2;

import android.view.LayoutInflater;
import android.view.View;

import com.valvitra.neteye_ds.R;
import com.xm.activity.device.monitor.view.XMMonitorActivity;
import com.xm.ui.media.image.XMVrImageView;

import passdialog.DialogUtils;

public final class MonitorVrImageTask implements java.lang.Runnable {
    private final XMMonitorActivity activity;
    private final String imagePath;
    public MonitorVrImageTask(XMMonitorActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        View _view = LayoutInflater.from(this.activity).inflate(
                R.layout.funsdk_view_test, null);
        XMVrImageView _vr = _view.findViewById(R.id.iv_test);
        _vr.setImagePath(imagePath);
        _vr.setHasGestureOperate(true);
        DialogUtils.showView(this.activity, _view);
    }
}
