/*
 * Appends the current activity holder's extra parameters to a URL when logging is enabled and the
 * URL contains one of the holder's patterns.
 */
package com.lorradex.support;

import android.text.TextUtils;

import com.lorradex.annotation.Metadata;
import com.lorradex.log.Logger2;
import com.lorradex.model.ActivityHolder;
import com.lorradex.tracker.ActivityTracker;

@Metadata(ids = {0, 1, 1725, 39})
public class UrlAppender {
    public static String appendParams(String str) {
        // With logging disabled, or for null or empty input, the argument is returned unchanged.
        if (!Logger2.isEnabled()) {
            return str;
        }
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        ActivityHolder activityHolder = new ActivityHolder(ActivityTracker.getInstance().getCurrentActivity());
        StringBuilder sb = new StringBuilder(str);
        // Each matching pattern appends the parameters again and is tested against the growing
        // string. After the first append the text contains "?", so later appends use "&".
        for (String pattern : activityHolder.getUrlPatterns()) {
            if (sb.toString().contains(pattern)) {
                if (sb.toString().contains("?")) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                sb.append(activityHolder.getExtraParams());
            }
        }
        return sb.toString();
    }
}
