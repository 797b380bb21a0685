/*
 * Writes the remaining monitoring-service days into the activity's validity button and can show a
 * matching toast, using values fixed at construction. Because it changes views, run() has to
 * execute on the UI thread.
 */
package app.dbsync;

import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.DsActivity;

public final class ServiceExpiryUpdater implements Runnable {
    // 声明一个实例变量
    public final DsActivity activity;
    public final int days;
    public final boolean showToast;
    public final String expiryDate;

    // 构造函数，用于初始化实例变量
    public ServiceExpiryUpdater(DsActivity activity, int days, boolean showToast, String expiryDate) {
        this.activity = activity;
        this.days = days;
        this.showToast = showToast;
        this.expiryDate = expiryDate;
    }

    @Override
    public void run() {
        // 检查服务过期天数
        if (days < 0) {
            // 设置按钮文本和显示日期
            String buttonText = "监控服务：还有 0 天 ";
            if (activity.validityButton != null) {
                activity.validityButton.setText(buttonText);
            }
            // 显示Toast提示信息
            if (showToast) {
                // The toast takes the static DsActivity.instance as its context, not the activity
                // field.
                Toast.makeText(DsActivity.instance, buttonText, Toast.LENGTH_SHORT).show();
            }
        } else {
            // 构造按钮文本和显示日期
            String text = "监控服务：还有 " + days + " 天，到期：" + expiryDate;
            // The toast text drops the "到期" label, so days = 12 shows "监控服务：还有 12 天 " followed by
            // the date.
            String text_s = "监控服务：还有 " + days + " 天 " + expiryDate;
            if (activity.validityButton != null) {
                activity.validityButton.setText(text);
            }
            // 显示Toast提示信息
            if (showToast) {
                Toast.makeText(DsActivity.instance, text_s, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
