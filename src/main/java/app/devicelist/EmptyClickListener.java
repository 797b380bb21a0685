/*
 * Consumes taps on the online-status text without acting on them.
 */
package app.devicelist;

import android.view.View;

/**
 * 在线状态点击监听回调，不做任何处理
 */
public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {

    }
}
