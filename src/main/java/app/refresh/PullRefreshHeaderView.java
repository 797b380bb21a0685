/*
 * Pull-to-refresh header that inflates a layout holding an ICSeeLogoView. updatePullState sets the
 * logo's fill from the pull progress and turns its start animation on or off when the state
 * changes.
 */
package app.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.icseelogoview.ICSeeLogoView;

public final class PullRefreshHeaderView extends LinearLayout {
    public ICSeeLogoView mLoadingIcon;
    public int mLoadingViewSize;
    public int mState;

    public PullRefreshHeaderView(Context context) {
        super(context);
        this.mState = 3;
        this.mLoadingIcon = LayoutInflater.from(context).inflate(R.layout.funsdk_view_pullrefresh_header, this).findViewById(R.id.loading_icsee);
    }

    /**
     * Progress is applied on every call, but the animation flag changes only on a state
     * transition. Moving into 4 sets it and redraws, moving into 1 clears it, and other states are
     * only recorded. Example: going from 3 to 4 starts it, and a second call with 4 changes
     * nothing more.
     */
    public final void updatePullState(float progress, int state) {
        System.out.println("pullProgress:" + progress);
        this.mLoadingIcon.setBackgroundStep(progress);
        if (this.mState == state) {
            return;
        }

        if (state != 1) {
            if (state == 4) {
                ICSeeLogoView icon = this.mLoadingIcon;
                icon.runStartAnimation = true;
                icon.postInvalidate();
            }
        } else {
            this.mLoadingIcon.runStartAnimation = false;
        }
        this.mState = state;
    }

    public int getState() {
        return this.mState;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        if (this.mLoadingViewSize <= 0) {
            setLoadingViewSize(this.mLoadingViewSize);
        }
    }

    /**
     * Makes the logo square at the given size; requestLayout is needed for the new params to take
     * effect.
     */
    public void setLoadingViewSize(int size) {
        this.mLoadingViewSize = size;
        View icon = this.mLoadingIcon;
        if (icon != null) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            if (params != null) {
                params.width = size;
                params.height = size;
            }
            this.mLoadingIcon.requestLayout();
        }
    }
}
