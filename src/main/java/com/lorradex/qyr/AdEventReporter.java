/*
 * Builds a JSON analytics event from an ad event, an optional ad model and an ad record, then
 * queues it for storage. report posts the work to a main-thread handler. There, buildEvent fills
 * in the top-level fields, adds error details for load records that carry an error, nests an
 * ad_info object, and the result is saved to CacheStore. Any exception while building yields null,
 * so nothing is saved, and with no handler the event is dropped.
 */
package com.lorradex.qyr;

import android.text.TextUtils;

import com.adsdk.model.AdModel;
import com.lorradex.gg.AdPriceHelper;
import com.lorradex.strategy.CacheStore;
import com.lorradex.of.MainThreadHandler;
import com.lorradex.xb.AdDetailRecord;
import com.lorradex.xb.AdGroupRecord;
import com.lorradex.xb.AdLoadRecord;
import com.lorradex.xb.AdRecord;
import com.lorradex.xl.AdConfig;
import com.lorradex.zs.Metadata;

import ul.JSONObject;

@Metadata(values = {0, 1, 145, 23})
public class AdEventReporter {
    public static JSONObject buildEvent(AdEvent event, AdModel ad, AdRecord record) {
        return buildEventJson(event, ad, record);
    }

    private static JSONObject buildEventJson(AdEvent event, AdModel ad, AdRecord record) {
        // Both event and record are required; ad may be null and only adds ad_info fields.
        if (event == null || record == null) {
            return null;
        }

        try {
            JSONObject eventObject = new JSONObject();
            
            // 提取事件信息
            String eventType = event.getType();
            String eventState = event.getState();
            
            eventObject.E(1, "event_source");
            eventObject.E(record.getLifecycleId(), "lifecycle_id");
            eventObject.E(eventType + "_" + eventState, "type");
            eventObject.E(eventType, "l_type");
            eventObject.E(eventState, "state");
            eventObject.E(AdEventUtil.getStateNum(event), "state_num");
            
            // 广告数量
            int adCount;
            // A loaded event from a load record reports how many ads actually loaded, and from any
            // other record counts as one; every other event falls back to getAdCount.
            if ("ad_load_loaded".equals(eventType + "_" + eventState)) {
                if (record instanceof AdLoadRecord) {
                    adCount = ((AdLoadRecord) record).getLoadedCount();
                } else {
                    adCount = 1;
                }
            } else {
                adCount = getAdCount(record);
            }
            eventObject.E(adCount, "ad_count");
            
            eventObject.E(record.biddingType, "bidding_type");

            // 错误信息
            if (record instanceof AdLoadRecord && ((AdLoadRecord) record).error != null) {
                int code = ((AdLoadRecord) record).error.getCode();
                // The numeric reason is parsed out of the message text and is 0 when absent or
                // unparsable, so error_code_reason looks like "3_0" in that case.
                int reason = parseErrorCode(((AdLoadRecord) record).error.getMsg());
                eventObject.E(code, "error_code");
                eventObject.E(reason, "error_reason");
                eventObject.E(code + "_" + reason, "error_code_reason");
                eventObject.E(((AdLoadRecord) record).error.getMsg(), "error_msg");
            }

            // 其他信息
            if (record instanceof AdGroupRecord) {
                eventObject.E(((AdGroupRecord) record).ugenId, "ugen_id");
                eventObject.E(((AdGroupRecord) record).categoryId, "category_id");
            }
            if (record instanceof AdDetailRecord) {
                eventObject.E(((AdDetailRecord) record).ugenId, "ugen_id");
                eventObject.E(((AdDetailRecord) record).categoryId, "category_id");
            }

            // A source of -1 means unset, so the key is left out entirely.
            if (event.getSource() != -1) {
                eventObject.E(event.getSource(), "source");
            }

            eventObject.E(event.getTimestamp(), "ts");

            // 广告详情
            JSONObject adDetail = new JSONObject();
            int adSlotType = record.adSlotType;
            // Slot types of 0 or below are omitted, and type 4 is reported as 3.
            if (adSlotType > 0) {
                adDetail.E(adSlotType == 4 ? 3 : adSlotType, "ad_slot_type");
            }

            adDetail.E(record.rit, "rit");

            if (ad != null) {
                adDetail.E(ad.getAid(), "aid");
                adDetail.E(ad.getCid(), "cid");
                adDetail.E(ad.getReqId(), "req_id");
                // This bidding type comes from the ad model and is separate from the record's
                // top-level bidding_type.
                adDetail.E(AdEventUtil.getBiddingType(ad), "bidding_type");
                adDetail.E(AdPriceHelper.getPrice(ad), "price");
            }

            eventObject.E(adDetail, "ad_info");

            return eventObject;
        } catch (Exception e) {
            return null;
        }
    }

    // Only a load record whose config has a positive max count uses that count; every other case,
    // including a null config, yields 1.
    private static int getAdCount(AdRecord record) {
        if (record instanceof AdLoadRecord) {
            AdConfig config = ((AdLoadRecord) record).config;
            if (config != null) {
                int maxCount = config.getMaxCount();
                if (maxCount > 0) {
                    return maxCount;
                }
            }
        }
        return 1;
    }

    // Only the text before "message:" is examined, and its second colon-separated field is parsed.
    // Example: "code:123 message:timeout" splits to "code:123 ", is trimmed and split on ":" into
    // ["code","123"], giving 123. Non-numeric text throws and returns 0.
    private static int parseErrorCode(String msg) {
        if (TextUtils.isEmpty(msg)) return 0;
        try {
            String[] split = msg.split("message:");
            if (split == null || split.length <= 0) return 0;
            if (TextUtils.isEmpty(split[0])) return 0;
            String[] message = split[0].trim().split(":");
            if (message != null && message.length >= 2) {
                if (TextUtils.isEmpty(message[1])) return 0;
                return Integer.valueOf(message[1].trim());
            }
        } catch (Throwable e) {
        }
        return 0;
    }

    public static void report(final AdEvent event, final AdModel ad, final AdRecord record) {
        // Without a handler the event is silently discarded, not built on the caller's thread.
        if (MainThreadHandler.getHandler() == null) return;
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Failures are swallowed so a bad event never escapes the posted task.
                try {
                    JSONObject eventJson = buildEvent(event, ad, record);
                    if (eventJson != null) {
                        CacheStore.getInstance().save(eventJson);
                    }
                } catch (Throwable e) {
                    // 忽略异常
                }
            }
        });
    }
}
