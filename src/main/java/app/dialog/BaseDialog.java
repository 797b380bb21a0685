/*
 * Base for dialog wrappers that hold an Android Dialog and receive view clicks.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Dialog弹窗基类，定义一个具有监听功能的弹窗。
 */
public abstract class BaseDialog implements View.OnClickListener {

    public Dialog dialog; //弹窗
}
