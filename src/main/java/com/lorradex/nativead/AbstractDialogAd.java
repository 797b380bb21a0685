/*
 * Abstract dialog ad base that gives default null, zero or empty answers for most AdBaseView calls
 * and needs subclasses only to supply the ad model. setDialog stores the dialog and options, then
 * registers a listener on the dialog's decor view. When that view attaches, the model's show event
 * goes through sendEvent to AdDialogHelper.handleEvent with the stored dialog and options. After
 * registering the listener, setDialog calls the bindDialog hook. destroy and reportDataEvent act
 * through the model's handlers, and a nested wrapper forwards download callbacks to a weakly held
 * listener while recording each one in DownloadStats.
 */
package com.lorradex.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.lorradex.annotations.Metadata;
import com.lorradex.base.AdBaseView;
import com.lorradex.base.AdContainer;
import com.lorradex.base.AdInfo;
import com.lorradex.callback.AdEventListener;
import com.lorradex.callback.AdStatusListener;
import com.lorradex.callback.VideoAdCallback;
import com.lorradex.data.AdDataEvent;
import com.lorradex.data.AdShowParam;
import com.lorradex.dialog.AdDialogHelper;
import com.lorradex.download.AppDownloadListener;
import com.lorradex.event.AdEvent;
import com.lorradex.lifecycle.AdLifecycleCallback;
import com.adsdk.model.AdModel;
import com.lorradex.stats.DownloadStats;
import com.lorradex.util.AdUtils;
import com.lorradex.video.VideoInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

@Metadata(value = {0, 1, 171, 57})
public abstract class AbstractDialogAd extends AdBaseView {
    // Every model-dependent method here reads this and checks it for null first, so a subclass may
    // return null and those calls then do nothing.
    public abstract AdModel getAdModel();

    // Set by setDialog; while it is null, sendEvent drops every event.
    public Dialog dialog;
    // Passed unchanged alongside each event to AdDialogHelper.handleEvent.
    public Integer[] options;


    // The overrides that return null or zero, or have empty bodies, are defaults; a subclass
    // overrides the ones it needs.
    @Override
    public AdInfo getAdInfo() {
        return null;
    }

    @Override
    public int getDisplayMode() {
        return 0;
    }

    @Override
    public void setScore(Double score) {
        return;
    }

    public VideoInfo getVideoModel() {
        return null;
    }

    @Override
    public void render() {

    }

    // Releases the model's event handler and extra handler; with no model it does nothing, and the
    // dialog and options fields are left as they are.
    @Override
    public void destroy() {
        if (getAdModel() != null) {
            AdUtils.release(getAdModel().getEventHandler());
            AdUtils.release(getAdModel().getExtraHandler());
        }
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        return null;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public View getAdView() {
        return null;
    }

    @Override
    public void setEcpm(Double eCpm) {
    }

    @Override
    public AdContainer getAdContainer(Activity act) {
        return null;
    }

    @Override
    public void setViewType(int type) {
    }

    @Override
    public void setLifecycleCallback(Activity act, AdLifecycleCallback abstractModule) {

    }

    // Empty hook that setDialog calls last, after the attach listener is registered; a subclass
    // may override it to set up the dialog further.
    public void bindDialog(Dialog dialog) {

    }

    // Stores the dialog before registering the listener, because sendEvent ignores events while
    // the dialog field is null.
    @Override
    public void setDialog(Dialog dialog, Integer[] options) {
        this.dialog = dialog;
        this.options = options;
        // If the dialog has no window or decor view, the exception is caught and no show event is
        // registered, but bindDialog still runs.
        try {
            // Sends the show event once the dialog window is attached.
            dialog.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The model is read when the window attaches rather than when setDialog runs,
                    // and every attach of the decor view sends the show event again.
                    if (getAdModel() != null) {
                        sendEvent(getAdModel().getShowEvent());
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        } catch (Throwable ex) {
        }

        bindDialog(dialog);

    }

    @Override
    public void setEventListener(AdEventListener listener) {

    }

    @Override
    public void setVideoListener(VideoAdCallback callback) {

    }

    @Override
    public void setStatusListener(AdStatusListener callback) {
    }

    // Needs both an event and a stored dialog; if either is null, the event is dropped without an
    // error.
    public void sendEvent(AdEvent event) {
        if (event != null && dialog != null) {
            AdDialogHelper.handleEvent(event, dialog, options);
        }
    }


    // Passes the event to the model's event handler together with the AdDataEvent class; with no
    // model, the event is dropped.
    @Override
    public void reportDataEvent(AdDataEvent event) {
        if (getAdModel() != null) {
            AdUtils.dispatch(getAdModel().getEventHandler(), event, AdDataEvent.class);
        }

    }

    @Override
    public void reportBidResult(Double ecpm, String adsource, String price) {
    }

    @Override
    public void setInterruptVideoPlay(boolean interruptVideoPlay) {
    }

    @Override
    public void setShowParam(AdShowParam param) {
    }

    /**
     * Forwards download callbacks to a weakly held listener and records them in {@link DownloadStats}.
     */
    @Metadata(value = {0, 1, 171, 31})
    public static class DownloadListenerWrapper implements AppDownloadListener {
        // Held weakly so this wrapper does not keep the caller's listener alive; once that
        // listener is collected, callbacks reach only DownloadStats.
        public WeakReference<AppDownloadListener> listenerRef;
        // Key for every DownloadStats record; the appName passed into each callback goes only to
        // the wrapped listener.
        public String appName = "";

        // A null listener gives a reference whose get returns null, so forwarding is skipped but
        // stats are still recorded.
        public DownloadListenerWrapper(AppDownloadListener listenerRef, String appName) {
            this.listenerRef = new WeakReference<>(listenerRef);
            this.appName = appName;
        }

        // AppDownloadListener implementation

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            // Forwards first, then records the byte counts under this wrapper's name, e.g. 5000 of
            // 20000 bytes for this.appName, whatever appName the callback carried.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDownloadActive(totalBytes, currBytes, fileName, appName);
            }
            DownloadStats.recordActive(this.appName, totalBytes, currBytes);

        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDownloadFailed(totalBytes, currBytes, fileName, appName);
            }
            DownloadStats.recordFailed(this.appName, totalBytes, currBytes);

        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDownloadFinished(totalBytes, fileName, appName);
            }
            // The finished, idle and installed callbacks record only the name, since they carry no
            // current byte count.
            DownloadStats.recordFinished(this.appName);

        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onDownloadPaused(totalBytes, currBytes, fileName, appName);
            }
            DownloadStats.recordPaused(this.appName, totalBytes, currBytes);

        }

        @Override
        public void onIdle() {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onIdle();
            }
            DownloadStats.recordIdle(this.appName);

        }

        @Override
        public void onInstalled(String fileName, String appName) {
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onInstalled(fileName, appName);
            }
            DownloadStats.recordInstalled(this.appName);

        }


        // Setters --------------------------------------------

        public void setListener(AppDownloadListener listener) {
            // Replaces the reference, so later callbacks go to the new listener; passing null
            // stops forwarding while stats keep recording.
            this.listenerRef = new WeakReference<>(listener);
        }
    }

    public DownloadListenerWrapper listenerWrapper;

}
