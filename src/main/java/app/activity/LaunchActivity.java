/*
 * Activity whose onCreate always throws an Error saying R could not be resolved, so launching it
 * never shows a screen.
 */
package app.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 构建时未能解析资源引用R, 启动时总是抛出Error
 */
public final class LaunchActivity extends Activity {

    /**
     * 生命周期入口: 总是抛出Error
     * 
     * @param savedInstanceState 系统重建时的状态包
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        throw new Error("Unresolved compilation problem: \n"
                + "\tR cannot be resolved to a variable\n");
    }
}
