package app.briderio.touch;

import android.view.View;

/**
 * The briderio view's {@link View.OnClickListener}. Forwards the click to the
 * host's click target, if there is one.
 */
public final class ClickListener implements View.OnClickListener {

    public final BriderioHost host;

    public ClickListener(BriderioHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // A host without a click target makes the click do nothing.
        if (host.clickTarget != null) {
            host.clickTarget.handleClick();
        }
    }
}
