/*
 * Button click handler whose only effect is dismissing the one Dialog it was constructed with.
 */
package app.novel;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框关闭按钮监听器
 * 点击后关闭指定的对话框
 */
public final class DialogDismissListener implements View.OnClickListener {
   /** 要关闭的对话框 */
   public final Dialog dialog;

   public DialogDismissListener(Dialog dialog) {
      this.dialog = dialog;
   }

   /**
    * 点击事件处理
    * 关闭绑定的对话框
    */
   @Override
   public final void onClick(View v) {
      dialog.dismiss();
   }
}
