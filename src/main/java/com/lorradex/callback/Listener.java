/*
 * Combines Disposable, Stoppable, LoadListener and MessageListener into one callback type and adds
 * state, fault, lifecycle, toggle, readiness and data-update notifications. onUpdate takes
 * ul.JSONObject, not org.json.
 */
package com.lorradex.callback;

import ul.JSONObject;

/**
 * 监听器接口，继承自多个子接口
 */
public interface Listener extends
        Disposable, // 资源管理
        Stoppable,  // 状态控制
        LoadListener, // 数据加载
        MessageListener  // 消息通知
{
    // 状态通知
    void onStateChanged(boolean isInitial, int state);

    // 错误处理
    void onFault(int faultCode, int severity, String errorMessage);

    // 生命周期事件
    void onStart();
    void onClose();

    // 启用/禁用通知
    void onToggle(boolean enabled);

    void onReady(boolean isReady);

    // 数据更新
    void onUpdate(JSONObject data);

}
