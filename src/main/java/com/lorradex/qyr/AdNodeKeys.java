/*
 * Returns the storage key prefix for an event type. An empty type gets the bare show prefix.
 * Otherwise, the show or "other" prefix is passed to a helper together with the type and "_".
 */
package com.lorradex.qyr;

import android.text.TextUtils;

import androidx.activity.k_2;

import com.lorradex.annotations.Metadata;

@Metadata(values = {0, 1, 145, 39})
public class AdNodeKeys {
    /**
     * 根据事件类型获取节点线路密钥
     */
    public static String getNodeLineKey(String eventType) {
        if (TextUtils.isEmpty(eventType)) {
            return "key_tt_csj_node_line_";
        }
        return k_2.appendAll("ad_show".equals(eventType) ? new StringBuilder("key_tt_csj_node_line_")
                : new StringBuilder("key_tt_csj_other_node_line_"), eventType, "_");
    }
}
