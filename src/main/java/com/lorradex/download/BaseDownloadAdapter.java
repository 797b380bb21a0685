/*
 * Opens a native ad page through openNativePage, which checks the replace-dialog flag, then
 * AdChecker support, then AdLauncher.launch, and returns false at the first failure. The launch
 * gets a price resolved from the from string, plus video data text read through a weakly held
 * provider set by setVideoDataListener.
 */
package com.lorradex.download;

import android.app.Activity;
import android.content.Context;

import com.lorradex.annotation.Metadata;
import com.adsdk.model.AdModel;
import com.lorradex.helper.AdPriceHelper;
import com.lorradex.video.VideoInfo;
import com.lorradex.check.AdChecker;
import com.lorradex.launch.AdLauncher;
import com.lorradex.adapter.ITTInnerDownloadAdapter;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;

import java.lang.ref.WeakReference;

@Metadata(data = {0,1,1210,23})
public abstract class BaseDownloadAdapter implements ITTInnerDownloadAdapter{
    // Weak, so the adapter does not keep the provider alive; the reference or its target may be
    // null.
    public WeakReference<VideoInfo.VideoDataProvider> videoDataListener;
    public boolean checkReplaceDialog = true;

    // Null when no listener is set, its provider was collected, or it has no video info.
    private String getMediaInfo(){
        String mediaInfo = null;
        if (videoDataListener == null){
            return null;
        }
        VideoInfo.VideoDataProvider dataListener = videoDataListener.get();
        if (dataListener == null){
            return null;
        }
        VideoInfo videoInfo = dataListener.getVideoInfo();
        if (videoInfo != null){
            mediaInfo = videoInfo.getData().toString();
        }
        return mediaInfo;
    }

    @Override
    public void setActivity(Activity activity, boolean isPause) {}

    @Override
    public void setCheckReplaceDialogWithLp(boolean check) {
        checkReplaceDialog = check;
    }

    @Override
    public void setVideoDataListener(VideoInfo.VideoDataProvider listener) {
        videoDataListener = new WeakReference<>(listener);
    }

    public int getIdentity() {
        return hashCode();
    }

    public boolean openNativePage(Context context, AdModel adModel, String from) {
        if (!checkReplaceDialog){
            return false;
        }else if (!AdChecker.isSupported(adModel)){
            return false;
        }else if (!AdLauncher.launch(context, adModel, AdPriceHelper.resolve(from), from, getMediaInfo())){
            return false;
        }
        // Set only after a successful launch, so any failed check leaves the earlier value in
        // place.
        TTNativePageActivity.O =  new WeakReference<>(this); // 记录当前适配器，供原生落地页使用
        return true;
    }
}
