/*
 * Click handler that shares a fixed download page, with a fixed title and description, through
 * WeiXinUtil.shareWebpage, then closes the dialog.
 */
package app.wechat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class DownloadClickListener implements View.OnClickListener {
    public final Context context;
    public final String downloadUrl;
    public final Dialog dialog;

    public DownloadClickListener(Context context, Dialog dialog) {
        this.context                = context;
        this.downloadUrl   = "https://app-download.example/dl_apk.php";
        this.dialog                 = dialog;
    }

    @Override
    public void onClick(View v) {

        String shareTitle           = "慧眼卫士（监控大师被控端App）下载";
        String shareContent         = "慧眼卫士：把闲置手机变成监控摄像头，查看摄像头实时视频，远程看家贴心守护";

        // The last argument, 2, selects the share target; the two promotion listeners pass 0 and 1
        // here.
        WeiXinUtil.shareWebpage(context, this.downloadUrl, shareTitle, shareContent, 2);
        dialog.dismiss();
    }
}
