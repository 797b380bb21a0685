/*
 * Base adapter for EasyPlay views. Subclasses must bind the main view, the container and each
 * carousel item, while onInteraction and every listener callback here default to empty bodies, so
 * a subclass overrides only the events it handles.
 */
package com.lorradex.easyplay;

import android.view.View;
import android.view.ViewGroup;

import com.lorradex.interaction.InteractionEvent;
import com.adsdk.model.CarouselItem;
import com.lorradex.nativead.ViewEventListener;

@com.lorradex.annotations.Metadata(value = {0, 1, 287, 39})
public abstract class EasyPlayViewAdapter implements ViewEventListener {

    /**
     * 绑定主视图
     */
    public abstract void bindView(View view);

    /**
     * 绑定容器视图
     */
    public abstract void bindContainer(ViewGroup container);

    /**
     * 绑定子视图项
     */
    public abstract void bindItem(View parent, int index,
                                InteractionEvent event, CarouselItem item);

    public void onInteraction(View parent, int index,
                              InteractionEvent event, int type) {
        // 空实现，子类可选择性覆写
    }


    // These empty bodies mean visibility, lifecycle, progress and touch events are silently
    // dropped unless a subclass overrides them.
    @Override
    public void setVisible(boolean isVisible) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onTouchMove(float proportionOfX, float proportionOfY, float touchX, float touchY, int rotate) {
    }
}
