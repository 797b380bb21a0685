/*
 * Click handler that shares a fixed promotion page, with a fixed title and description, through
 * WeiXinUtil.shareWebpage, then dismisses the dialog.
 */
package app.wechat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class LeleLearningPromoClickListener implements View.OnClickListener {
    public final Context context;
    public final Dialog dialog;

    public LeleLearningPromoClickListener(Context context,  Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final String pageUrl = "https://promo-site.example/good_lucky/lele_promotion.html";
        final String title = "不砸钱也能给孩子清北家教";
        final String description = "租【乐乐学习机】，内置清北学霸制作的核心视频课程，日均一杯奶茶钱，把名师请回家";

        // The page and text match LeleLearningPromoShareClickListener; only this final 0 differs,
        // which is 1 there.
        WeiXinUtil.shareWebpage(context, pageUrl, title, description, 0);
        dialog.dismiss();
    }
}
