/*
 * Binds a rewarded-video ad's content view to an interaction presenter and a video presenter, then
 * sends click events to one of them. The constructor settles the slot type first, because the
 * download adapter and both presenters' event tags are derived from it. Each presenter is bound to
 * the same content view, and its download component is given the same adapter, which is null
 * unless the model's interaction type is 4. handleEvent builds a view config from the click info
 * and sends it to the presenter chosen by the event type.
 */
package com.lorradex.reward;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorradex.annotations.Metadata;
import com.adsdk.model.AdModel;
import com.adsdk.model.AdClickInfo;
import com.adsdk.model.AdViewConfig;
import com.lorradex.pricing.AdPriceHelper;
import com.lorradex.download.DownloadAdapterFactory;
import com.lorradex.nativead.InteractionPresenter;
import com.lorradex.nativead.VideoPresenter;
import com.lorradex.adapter.ITTInnerDownloadAdapter;

@Metadata(data = {0, 1, 756, 57})
public class RewardVideoBinder {
    // Replaced in the constructor in both branches, either by the argument or by a value derived
    // from the model.
    public String slotType = "rewarded_video";
    public final AdModel adModel;
    public ITTInnerDownloadAdapter downloadAdapter;
    public InteractionPresenter interactionPresenter;
    public final Context mContext;
    public View mContentView;
    public VideoPresenter videoPresenter;

    public RewardVideoBinder(Context context, AdModel adModel, View view, String slotType) {
        this.adModel = adModel;
        this.mContext = context;
        this.mContentView = view;
        // A null or empty slotType is derived from the model's ad type through AdPriceHelper.
        if (TextUtils.isEmpty(slotType)) {
            this.slotType = AdPriceHelper.toSlotType(AdPriceHelper.getAdType(this.adModel));
        } else {
            this.slotType = slotType;
        }
        // Interaction type 4 needs a download adapter.
        if (this.adModel.getInteractionType() == 4) {
            this.downloadAdapter = DownloadAdapterFactory.create(context, this.adModel, this.slotType);
        }
        // The event tag is derived from the resolved slot type; the video presenter below uses the
        // same tag.
        InteractionPresenter interactionPresenter = new InteractionPresenter(context, this.adModel, this.slotType, AdPriceHelper.toEventTag(this.slotType));
        this.interactionPresenter = interactionPresenter;
        interactionPresenter.bindView(this.mContentView);
        // Set even when null, which happens when the interaction type is not 4.
        this.interactionPresenter.getComponent(com.lorradex.component.DownloadComponent.class).setDownloadAdapter(this.downloadAdapter);
        VideoPresenter videoPresenter = new VideoPresenter(context, this.adModel, this.slotType, AdPriceHelper.toEventTag(this.slotType));
        this.videoPresenter = videoPresenter;
        videoPresenter.bindView(this.mContentView);
        this.videoPresenter.getComponent(com.lorradex.component.DownloadComponent.class).setDownloadAdapter(this.downloadAdapter);
    }

    public void handleEvent(int type, AdClickInfo clickInfo) {
        // Type -1 and a null click info are both ignored before any config is built.
        if (type == -1 || clickInfo == null) {
            return;
        }
        // The same config fields are copied for either presenter, whichever the type selects.
        AdViewConfig cfg = new AdViewConfig();
        cfg.setLabel(clickInfo.label);
        cfg.setCreativeId(clickInfo.creativeId);
        cfg.setPlacementId(clickInfo.placementId);
        cfg.setPriority(clickInfo.priority);
        cfg.setDuration(clickInfo.duration);
        cfg.setTimestamp(clickInfo.timestamp);
        switch (type) {
            // Type 1 goes to the interaction presenter and type 2 to the video presenter; other
            // types do nothing. In each case the click info and config are set before onClick gets
            // the content view.
            case 1:
                InteractionPresenter interactionPresenter = this.interactionPresenter;
                if (interactionPresenter != null) {
                    interactionPresenter.setClickInfo(clickInfo);
                    this.interactionPresenter.setViewConfig(cfg);
                    this.interactionPresenter.onClick(this.mContentView, cfg);
                    return;
                }
                return;
            case 2:
                VideoPresenter videoPresenter = this.videoPresenter;
                if (videoPresenter != null) {
                    videoPresenter.setClickInfo(clickInfo);
                    this.videoPresenter.setViewConfig(cfg);
                    this.videoPresenter.onClick(this.mContentView, cfg);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
