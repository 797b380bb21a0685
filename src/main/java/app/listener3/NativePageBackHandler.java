/*
 * Leaves a TTNativePageActivity in one of two ways when the page callback reports a result, then
 * finishes it. Normally it starts a web page activity that carries the same extras. When the
 * intent asks to replace a dialog and the adapter held in the static weak reference O is still
 * alive, it updates that adapter instead and clears O. Nothing happens if the activity has no
 * intent.
 */
package app.listener3;

import android.content.Intent;
import android.view.View;

import com.adsdk.annotation.Metadata;
import com.adsdk.common.ActivityLauncher;
import com.lorradex.download.BaseDownloadAdapter;
import com.adsdk.helper.AdPriceHelper;
import com.adsdk.model.AdModel;
import com.adsdk.page.PageCallback;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;

import java.lang.ref.WeakReference;

@Metadata({0, 92, 93, 94, 369, 372, 624, 1893})
public final class NativePageBackHandler implements PageCallback {

    public final TTNativePageActivity activity;

    public NativePageBackHandler(TTNativePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int resultCode) {
        WeakReference<BaseDownloadAdapter> ref = TTNativePageActivity.O;
        Intent it = activity.getIntent();
        if (it != null) {
            // Falls back to opening a page when is_replace_dialog is false or missing, when O is
            // null, or when the adapter behind it has been collected.
            if (!it.getBooleanExtra("is_replace_dialog", false) || ref == null || ref.get() == null) {
                Intent toStart;
                // Only a video ad that AdPriceHelper reports as playable opens
                // TTVideoWebPageActivity; every other case opens TTWebPageActivity.
                if (AdModel.isVideoAd(activity.ba)) {
                    if (AdPriceHelper.isPlayable(activity.ba)) {
                        toStart = new Intent(activity, TTVideoWebPageActivity.class);
                    } else {
                        toStart = new Intent(activity, TTWebPageActivity.class);
                    }
                } else {
                    toStart = new Intent(activity, TTWebPageActivity.class);
                }
                toStart.putExtras(it);
                try {
                    // A failing launch is swallowed, so the activity still finishes below.
                    ActivityLauncher.launch(activity.tn_3, toStart, null);
                } catch (Throwable ignored) {
                }
            } else {
                ref.get().setCheckReplaceDialogWithLp(false);
                ref.get().changeDownloadStatus(AdPriceHelper.resolveStatus(activity.ba), false);
                TTNativePageActivity.O = null;
            }
            activity.finish();
        }
    }

    @Override
    public final void onClick(View view) {
        // no-op for native page activity
    }
}
