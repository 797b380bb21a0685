/*
 * Fires a trigger when a reported scene state matches its configured params. isTriggered reads a
 * scene name, a state and a progress value from args and compares them with the id, state, repeat
 * and percent params. On a match it calls the inherited listener with the inherited context,
 * timestamp and payload. The fired field makes it fire once unless repeat is 1.
 */
package com.lorradex.tracking2;

import android.content.Context;
import android.text.TextUtils;

import com.lorradex.annotations.Metadata;
import com.lorradex.callback.TriggerListener;
import com.lorradex.parse.NumberParser;
import com.lorradex.trigger.TriggerBase;

import java.util.Map;

@Metadata(value = {0, 1, 1023, 23})
public class StateTrigger extends TriggerBase {

    // Set on the first firing and never cleared here; it blocks later firings unless repeat is 1.
    public boolean fired;

    public StateTrigger(Context context) {
        super(context);
    }

    // Missing or mistyped args default to "" and 0. Returns false when params are empty or the id
    // or state does not match; otherwise returns true, whether or not the listener ran.
    @Override
    public boolean isTriggered(Object... args) {
        Map<String, Object> map = this.params;
        if (map == null || map.isEmpty()) {
            return false;
        }
        String sceneName = args.length > 0 && (args[0] instanceof String) ? (String) args[0] : "";
        int state = args.length > 1 && (args[1] instanceof Integer) ? (Integer) args[1] : 0;
        int progress = args.length > 2 && (args[2] instanceof Integer) ? (Integer) args[2] : 0;
        Object rawId = this.params.containsKey("id") ? this.params.get("id") : null;
        String id = rawId != null ? String.valueOf(rawId) : "";
        int configuredState = 0;
        if (this.params.containsKey("state")) {
            Object rawState = this.params.get("state");
            configuredState = NumberParser.parseInt(rawState != null ? rawState + "" : "", 0);
        }
        if (!TextUtils.equals(id, sceneName) || configuredState != state) {
            return false;
        }
        float f = 0.0f;
        int repeat = 0;
        if (this.params.containsKey("repeat")) {
            Object rawRepeat = this.params.get("repeat");
            repeat = NumberParser.parseInt(rawRepeat != null ? rawRepeat + "" : "", 0);
        }
        // State 1 fires on any match. State 2 also needs progress of at least percent (0 if
        // unset), so percent "50" with progress 40 does not fire but still returns true. Other
        // states return true without firing.
        if (state == 1) {
            if (repeat == 1 || !this.fired) {
                this.fired = true;
                TriggerListener triggerListener = this.listener;
                // Without a listener the firing is still recorded in fired, so a later match with
                // repeat other than 1 will not fire again.
                if (triggerListener == null) {
                    return true;
                }
                triggerListener.onTriggered(this.context, this.timestamp, this.payload.getData(), this.payload);
            }
        } else if (state == 2) {
            if (this.params.containsKey("percent")) {
                Object rawPercent = this.params.get("percent");
                f = NumberParser.parseFloat(rawPercent != null ? rawPercent + "" : "", 0.0f);
            }
            if (progress >= f && (repeat == 1 || !this.fired)) {
                this.fired = true;
                TriggerListener triggerListener = this.listener;
                if (triggerListener == null) {
                    return true;
                }
                triggerListener.onTriggered(this.context, this.timestamp, this.payload.getData(), this.payload);
            }
        }
        return true;
    }
}
