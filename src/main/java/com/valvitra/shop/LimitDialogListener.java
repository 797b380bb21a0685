/*
 * Handles the button of the non-cancelable level-limit dialog; beyond the dialog's own dismissal
 * it does nothing.
 */
package com.valvitra.shop;

import android.content.DialogInterface;

/* 消息对话框监听 */
  /**
   * 与{@link GoodsDetailActivity} 相关的 监听
   *
   */
public final class LimitDialogListener implements DialogInterface.OnClickListener {
    @Override 
    public final void onClick(DialogInterface dialog, int which) {    /* 对话框按钮事件响应：无操作 */
    }  
}
