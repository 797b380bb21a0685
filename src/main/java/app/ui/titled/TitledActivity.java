/*
 * Base activity with an optional title bar. On each resume, if the bar is set, it writes the
 * concrete class name into the bar's bottom tip. createPresenter returns null unless a subclass
 * overrides it.
 */
package app.ui.titled;

import android.os.Bundle;

import com.xm.ui.widget.XTitleBar;

import base.BaseActivity;
import base.BasePresenter;

public abstract class TitledActivity <T extends BasePresenter> extends BaseActivity<T>  {
    public XTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public T createPresenter() {
        return null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.titleBar != null) {
            titleBar.setBottomTip(getClass().getName());
        }
    }

}
