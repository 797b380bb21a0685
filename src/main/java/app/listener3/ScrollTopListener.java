/*
 * Keeps X of a TTSevenScreenWebPageActivity in step with the scrolled view, setting it true only
 * when the vertical scroll position is exactly 0. Horizontal scrolling has no effect.
 */
package app.listener3;

import android.view.View;

import com.adsdk.annotation.Metadata;
import com.bytedance.sdk.openadsdk.core.activity.base.TTSevenScreenWebPageActivity;

@Metadata({0, 92, 93, 94, 369, 372, 624, 2302})
public final class ScrollTopListener implements View.OnScrollChangeListener {

    public final TTSevenScreenWebPageActivity activity;

    public ScrollTopListener(TTSevenScreenWebPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.X = scrollY == 0;
    }
}
