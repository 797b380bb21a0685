/*
 * Dismiss listener for custom-view dialogs. It runs the caller's listener, if any, and then
 * removes every child from the custom view's parent, so the view no longer has a parent and can be
 * reused in a later dialog.
 */
package passdialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

public final class ViewRemovingDismissListener implements DialogInterface.OnDismissListener {
    public final DialogInterface.OnDismissListener listener;
    public final View view;

    public ViewRemovingDismissListener(DialogInterface.OnDismissListener dismissListener, View view) {
        this.listener = dismissListener;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onDismiss(dialog);
        }
        // Needs the view to still have a ViewGroup parent when the dialog closes.
        ViewGroup parent = (ViewGroup) this.view.getParent();
        parent.removeAllViews();
    }
}
