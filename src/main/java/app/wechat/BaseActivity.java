/*
 * Adds every activity that extends it to ActivityCollector.activities when it is created, and
 * removes it when it is destroyed, so the collector always holds the live screens.
 */
package app.wechat;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.activities.add(this);
    }

    // 销毁每个 Activity 的时候,将其从集合中移除
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (ActivityCollector.activities.contains(this)){
            ActivityCollector.activities.remove(this);
        }
    }

}
