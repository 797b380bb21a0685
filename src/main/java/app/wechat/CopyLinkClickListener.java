/*
 * Click handler for a dialog that copies a fixed download address, after a fixed share text, to
 * the clipboard, shows a long toast naming the address, and then closes the dialog.
 */
package app.wechat;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public final class CopyLinkClickListener implements View.OnClickListener {
    public final String url;
    public final Context context;
    public final String shareText;
    public final Dialog dialog;

    /**
     * Only the context and dialog come from the caller; the address and share text are fixed.
     */
    public CopyLinkClickListener(Context context,  Dialog dialog) {
        this.url        = "https://app-download.example/dl_apk.php";
        this.context    = context;
        this.shareText  = "打开网址，下载手机监控被控端";
        this.dialog     = dialog;
    }

    @Override
    public void onClick(View v) {
        final String _url = this.url;
        Log.i("AppUtils","复制到粘贴板:" + _url);
        final String tip =  "地址复制到粘贴板\n\n" + _url;
        Toast.makeText(this.context, tip, Toast.LENGTH_LONG).show();
        ((ClipboardManager) this.context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("视频分享", shareText + " " + _url));
        // The dialog is closed last, so an exception in the toast or clipboard steps leaves it
        // open.
        dialog.dismiss();
    }
}
