/*
 * Serialises show requests for one host so that each show waits for a threshold check before
 * host.onShow runs. requestShow first builds the ShowThresholdController. When the threshold is
 * off it calls the host at once. Otherwise it marks the ad's record finished, queues the flags and
 * lets tryShowNext start requests one at a time. One EmptyView added to the host's container runs
 * the check and calls back into showCurrent, which shows the request and then pulls the next one.
 */
package com.lorradex.adshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.dialog.EmptyView;
import com.adsdk.model.AdModel;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;

public final class ShowQueueManager {
    /**
     * The request being checked right now; while it is non-null, tryShowNext starts no other
     * request.
     */
    public DebugFlags currentShow;
    public EmptyView emptyView;
    public ShowThresholdController controller;
    public final ShowHost host;
    /**
     * FIFO of requests waiting behind currentShow; reset empties it.
     */
    public final Queue<DebugFlags> pendingShows = new ArrayDeque<>();

    public interface ShowHost {
        AdModel getAdData();

        String getSlotKey();

        Context getContext();

        ViewGroup getContainer();

        boolean isShowing();

        boolean isCheckingEnabled();

        void onShow(boolean z, boolean z2);
    }

    public ShowQueueManager(ShowHost showHost) {
        this.host = showHost;
    }

    /**
     * The controller is created before the enabled test because the threshold result exists only
     * after start has evaluated the ad's config.
     */
    public void requestShow(boolean z, boolean z2) {
        if (this.host == null) {
            return;
        }
        ShowThresholdController showThresholdControllerEnsureController = ensureController();
        if (!showThresholdControllerEnsureController.isThresholdEnabled()) {
            this.host.onShow(z, z2);
            return;
        }
        showThresholdControllerEnsureController.updateRecord(this.host.getAdData(), true);
        this.pendingShows.offer(new DebugFlags(z, z2));
        tryShowNext();
    }

    private void tryShowNext() {
        if (this.currentShow != null || this.pendingShows.isEmpty()) {
            return;
        }
        // If the host is already showing, or has no container to hold the check view, every queued
        // request is dropped instead of waiting.
        if (this.host.isShowing() || this.host.getContainer() == null) {
            reset();
            return;
        }
        this.currentShow = this.pendingShows.poll();
        // Clearing the showing and displayed flags makes shouldShow treat the new request from the
        // beginning, including the swallowed first pass when double check is on.
        ensureController().resetFlags();
        // the check view reports back through its callback once the threshold is met
        ensureEmptyView().setNeedCheckingShow(true);
    }

    private void showCurrent() {
        DebugFlags flags = this.currentShow;
        if (flags == null) {
            return;
        }
        // currentShow is cleared only after the host call, so a requestShow made from inside
        // onShow is queued and starts once this call returns.
        this.host.onShow(flags.first(), this.currentShow.second());
        this.currentShow = null;
        tryShowNext();
    }

    private EmptyView ensureEmptyView() {
        if (this.emptyView == null) {
            // Built once and then reused; it starts with checking off, and tryShowNext switches
            // checking on.
            EmptyView emptyView = new EmptyView(this.host.getContext(), this.host.getContainer(), getPollThreshold());
            this.emptyView = emptyView;
            emptyView.setOnlyShowThresholdCheck(true);
            this.emptyView.bindAd(this.host.getAdData(), this.host.getSlotKey());
            this.emptyView.setAdType(resolveAdType());
            this.emptyView.setShowThresholdCheckController(ensureController());
            this.emptyView.setCallback(new EmptyView.Callback() {
                @Override
                public void onDetach() {
                }

                @Override
                public void onAttach() {
                }

                @Override
                public void onWindowFocusChanged(boolean z) {
                }

                @Override
                public void onShow(View view, Map<String, Object> map) {
                    onShown();
                }
            });
            this.emptyView.setNeedCheckingShow(false);
            this.emptyView.setSkipAttachShowCheck(true);
            this.host.getContainer().addView(this.emptyView);
        }
        return this.emptyView;
    }

    private int getPollThreshold() {
        AdModel adData = this.host.getAdData();
        if (adData != null) {
            // Falls back to 1000 when the host has no ad; this value sets both the view's interval
            // and the controller's default threshold.
            return adData.getShowCheckInterval();
        }
        return 1000;
    }

    private int resolveAdType() {
        return this.host.isCheckingEnabled() ? 7 : 8;
    }

    private ShowThresholdController ensureController() {
        if (this.controller == null) {
            // start runs only here at creation, and an initial record with render control 0 is
            // stored for the ad before any show.
            ShowThresholdController showThresholdController = new ShowThresholdController(getPollThreshold());
            this.controller = showThresholdController;
            showThresholdController.start(this.host.getAdData(), resolveAdType());
            reportRecord(this.controller.createRecord(false));
        }
        return this.controller;
    }

    private void reportRecord(ShowRecord showRecord) {
        ShowThresholdController.putRecord(this.host.getAdData(), showRecord);
    }

    /**
     * Calls the host directly, skipping the queue and the threshold.
     */
    public void forwardShow(boolean z, boolean z2) {
        ShowHost showHost = this.host;
        if (showHost == null) {
            return;
        }
        showHost.onShow(z, z2);
    }

    private void onShown() {
        showCurrent();
    }

    /**
     * Removes the check view from its container; the next show builds and adds a new one. The
     * controller is kept, so the threshold is not evaluated again.
     */
    private void reset() {
        this.pendingShows.clear();
        this.currentShow = null;
        EmptyView view = this.emptyView;
        if (view != null) {
            view.setNeedCheckingShow(false);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            this.emptyView = null;
        }
    }

    public void release() {
        reset();
    }
}
