/*
 * Records integer status fields for an ad into the JSON obtained from the player's extra data,
 * with boolean statuses stored as 1 or 0. setPlayer must be called first, because every report
 * method does nothing while player is null.
 */
package com.lorradex.report;

import com.lorradex.interact.DelayedNoiseTask;
import com.lorradex.meta.Metadata;
import com.adsdk.model.AdModel;

import ul.JSONObject;
import ul.b_2;

@Metadata(version = {0, 1, 1021, 57})
public class StatusReporter {

    public AdModel player;

    // Writes an int status value into the player's report JSON, if there is one.
    private void setIntField(String str, int i) {
        AdModel adModel = this.player;
        if (adModel == null) {
            return;
        }
        // A null result from loadJson means nothing is written. A b_2 thrown by z is swallowed, so
        // a failed write stays silent.
        JSONObject json = DelayedNoiseTask.loadJson(adModel.getExtra());
        if (json != null) {
            try {
                json.z(i, str);
            } catch (b_2 ignored) {
            }
        }
    }

    public void reportVideoCountdownStatus(int i) {
        setIntField("video_countdown_status", i);
    }

    public void reportRealChangeType(int i) {
        setIntField("real_change_type", i);
    }

    public void reportPredictInEndcard(boolean z) {
        setIntField("predict_in_endcard", z ? 1 : 0);
    }

    public void reportJumpDestType(int i) {
        setIntField("jump_dest_type", i);
    }

    public void reportBusinessNotifyStatus(int i) {
        setIntField("business_notify_status", i);
    }

    public void reportConfigChangeType(int i) {
        setIntField("config_change_type", i);
    }

    public void setPlayer(AdModel adModel) {
        this.player = adModel;
    }

    public void reportIsAbStyle(boolean z) {
        setIntField("is_ab_style", z ? 1 : 0);
    }
}
