package base;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import androidx.appcompat.widget.LoadingPopup;

import app.ui.ToastActivity;

import com.xm.ui.widget.XTitleBar;

/**
 * Base of the XM screens. onCreate builds the screen's presenter and hands it the "devId" extra
 * that turnToActivity puts in. showToast and the loading popup (its field titleBar, an
 * androidx.appcompat.widget.LoadingPopup) come from ToastActivity.
 */
public abstract class BaseActivity<T extends BasePresenter> extends ToastActivity
        implements XTitleBar.OnLeftClickListener {
    public T presenter;
    public int screenWidth;

    public abstract T createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        presenter = createPresenter();
        String devId = getIntent() != null ? getIntent().getStringExtra("devId") : null;
        if (presenter != null && devId != null) {
            presenter.setDevId(devId);
        }
    }

    public void showLoading() {
        if (titleBar == null) {
            titleBar = new LoadingPopup(this);
        }
        titleBar.show(null);
    }

    public void hideLoading() {
        if (titleBar != null && titleBar.dialog != null && titleBar.dialog.isShowing()) {
            titleBar.dialog.dismiss();
        }
    }

    /** Opens the screen for this screen's device. */
    public void turnToActivity(Class<?> activityClass) {
        turnToActivityWithParams(activityClass, new Object[0][]);
    }

    /** Like turnToActivity, with each {key, value} pair of params as an extra. */
    public void turnToActivityWithParams(Class<?> activityClass, Object[][] params) {
        Intent intent = new Intent(this, activityClass);
        if (presenter != null && presenter.devId != null) {
            intent.putExtra("devId", presenter.devId);
        }
        for (Object[] param : params) {
            if (param[1] instanceof String) {
                intent.putExtra((String) param[0], (String) param[1]);
            } else if (param[1] instanceof Integer) {
                intent.putExtra((String) param[0], (int) (Integer) param[1]);
            } else {
                intent.putExtra((String) param[0], (Serializable) param[1]);
            }
        }
        startActivity(intent);
    }

    /** The title bar's back button (screens hand themselves to XTitleBar.setLeftClick). */
    @Override
    public void onLeftClick() {
        finish();
    }
}
