/*
 * Watches playback callbacks, keeps the first event it receives and marks playback as started. At
 * most once per listener, it activates a qualifying ad and sends code 5 to the AdDataEvent found
 * from the ad's context. Activation comes from onPlayReady for an ad in phase 1, or from
 * onSourceLoaded, which also needs an earlier callback to have set started and a source parameter
 * equal to 1. The shared sourceHandled flag means whichever path runs first wins. Apart from this,
 * onComplete sends code 6 for phase-1 ads whatever the flag holds.
 */
package com.lorradex.kch;

import com.lorradex.el.AdUtils;
import com.adsdk.model.AdModel;
import com.lorradex.kh.EventParams;
import com.lorradex.lv.PlayerListener;
import com.lorradex.pcn.MediaStateUpdater;
import com.lorradex.xb.PlaybackEvent;
import com.lorradex.yq.AdDataEvent;
import com.lorradex.zs.Metadata;

/**
 * 记录首个播放事件，并在广告满足条件时向广告数据事件发送通知。
 */
@Metadata(values = {0, 1, 250, 39})
public class PlaybackListener implements PlayerListener {
    // Holds the first event passed to rememberRequest; later events never replace it.
    public PlaybackEvent request;
    // Set once a qualifying ad is taken up by onPlayReady or onSourceLoaded, even when no
    // AdDataEvent is found, so that case is not retried.
    public boolean sourceHandled = false;
    // Set by every callback except onStart and onSourceLoaded; onSourceLoaded does nothing until
    // it is true.
    public boolean started = false;

    @Override // com.lorradex.lv.PlayerListener
    public void onStart(PlaybackEvent playbackEvent, EventParams eventParams) {
    }

    @Override // com.lorradex.lv.PlayerListener
    public void onPlayReady(PlaybackEvent playbackEvent, EventParams eventParams) {
        rememberRequest(playbackEvent);
        this.started = true;
        if (this.sourceHandled) {
            return;
        }
        AdModel adModel = playbackEvent.adModel;
        // All five checks must hold; an ad that is loaded, unexpired and visible but in phase 2 is
        // skipped here, though onSourceLoaded can still take it because it does not check phase.
        if (adModel != null && adModel.isLoaded() && !playbackEvent.adModel.isExpired() && playbackEvent.adModel.isVisible() && playbackEvent.adModel.getPhase() == 1) {
            this.sourceHandled = true;
            playbackEvent.adModel.setActive(true);
            AdDataEvent adDataEventFindInstance = AdUtils.findInstance(playbackEvent.adModel.getContext(), AdDataEvent.class);
            if (adDataEventFindInstance != null) {
                // State value 1 marks this path; onSourceLoaded passes 2 instead.
                MediaStateUpdater.updateState(playbackEvent.adModel, 1);
                adDataEventFindInstance.dispatch(5, null);
            }
        }
    }

    @Override // com.lorradex.lv.PlayerListener
    public void onPause(PlaybackEvent playbackEvent, EventParams eventParams) {
        rememberRequest(playbackEvent);
        this.started = true;
    }

    @Override // com.lorradex.lv.PlayerListener
    public void onResume(PlaybackEvent playbackEvent, EventParams eventParams) {
        rememberRequest(playbackEvent);
        this.started = true;
    }

    @Override // com.lorradex.lv.PlayerListener
    public void onBuffer(PlaybackEvent playbackEvent, EventParams eventParams) {
        rememberRequest(playbackEvent);
        this.started = true;
    }

    @Override // com.lorradex.lv.PlayerListener
    public void onComplete(PlaybackEvent playbackEvent, EventParams eventParams) {
        rememberRequest(playbackEvent);
        this.started = true;
        AdModel adModel = playbackEvent.adModel;
        if (adModel != null && adModel.getPhase() == 1) {
            AdDataEvent adDataEventFindInstance = AdUtils.findInstance(playbackEvent.adModel.getContext(), AdDataEvent.class);
            if (adDataEventFindInstance != null) {
                adDataEventFindInstance.dispatch(6, null);
            }
        }
    }

    @Override // com.lorradex.lv.PlayerListener
    public void onSeek(PlaybackEvent playbackEvent, EventParams eventParams) {
        rememberRequest(playbackEvent);
        this.started = true;
    }

    @Override // com.lorradex.lv.PlayerListener
    public void onStop(PlaybackEvent playbackEvent, EventParams eventParams) {
        rememberRequest(playbackEvent);
        this.started = true;
    }

    @Override // com.lorradex.lv.PlayerListener
    public void onSourceLoaded(PlaybackEvent playbackEvent, EventParams eventParams) {
        // An earlier callback must have set started, so a source load that arrives before any
        // other playback callback is ignored.
        if (this.sourceHandled || eventParams == null || eventParams.get("source") == null || !this.started) {
            return;
        }
        AdModel adModel = playbackEvent.adModel;
        if (adModel == null || !adModel.isLoaded() || playbackEvent.adModel.isExpired() || !playbackEvent.adModel.isVisible()) {
            return;
        }
        // Compares against a boxed Integer, so a Long or String value of 1 would not match.
        if (eventParams.get("source").equals(1)) {
            this.sourceHandled = true;
            AdDataEvent adDataEventFindInstance = AdUtils.findInstance(playbackEvent.adModel.getContext(), AdDataEvent.class);
            if (adDataEventFindInstance != null) {
                playbackEvent.adModel.setActive(true);
                MediaStateUpdater.updateState(playbackEvent.adModel, 2);
                adDataEventFindInstance.dispatch(5, null);
            }
        }
    }

    @Override // com.lorradex.lv.PlayerListener
    public void onError(PlaybackEvent playbackEvent, EventParams eventParams) {
        rememberRequest(playbackEvent);
        this.started = true;
    }

    private void rememberRequest(PlaybackEvent playbackEvent) {
        if (this.request == null) {
            this.request = playbackEvent;
        }
    }
}
