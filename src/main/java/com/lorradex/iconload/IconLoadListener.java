/*
 * Reports problems loading one icon. The constructor captures the icon's key, app name, URL,
 * source tag and type, and both callbacks send a load_icon_error event through EventReporter that
 * carries those values.
 */
package com.lorradex.iconload;

import android.graphics.Bitmap;

import com.lorradex.annotations.Metadata;
import com.lorradex.errors.ErrorMessages;
import com.lorradex.image.ImageCallback;
import com.lorradex.image.ImageResult;

@Metadata(value = {0, 1, 1222, 57})
public class IconLoadListener implements ImageCallback<Bitmap> {
    public String iconKey;

    public String appName;

    public String iconUrl;

    public String sourceTag;

    public int iconType;

    public IconLoadListener(String iconKey, String appName, String iconUrl, String sourceTag, int iconType) {
        this.iconKey = iconKey;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.sourceTag = sourceTag;
        this.iconType = iconType;
    }

    @Override
    public void onFailure(int code, String message, Throwable throwable) {
        // The incoming code, message and throwable are not forwarded; every failure is reported
        // with the fixed code 201 and the message looked up for it.
        EventReporter.getInstance().report("load_icon_error", iconKey, iconUrl, appName, iconType, "", sourceTag, null, ErrorMessages.getMessage(201), 201, null);
    }

    @Override
    public void onSuccess(ImageResult<Bitmap> result) {
        if (result == null || result.getData() == null) {
            // A result that arrived but holds no bitmap is reported with code 202; a real bitmap
            // produces no event.
            EventReporter.getInstance().report("load_icon_error", iconKey, iconUrl, appName, iconType, "", sourceTag, null, ErrorMessages.getMessage(202), 202, null);
        }
    }
}
