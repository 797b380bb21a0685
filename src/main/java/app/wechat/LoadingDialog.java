/*
 * A progress dialog that shows a fixed message in one of two custom layouts, chosen by the mode
 * given to the constructor. The layout and text are applied in onCreate, so they take effect the
 * first time show() creates the dialog.
 */
package app.wechat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

public final class LoadingDialog extends ProgressDialog {
    public final String message;
    public TextView messageView;
    public final String mode;

    /**
     * Mode must be non-null, because onCreate calls equals on it.
     */
    public LoadingDialog(String mode, Context context, int themeResId, String message) {
        super(context, themeResId);
        this.mode = mode;
        this.message = message;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this.getContext();
        // The back key dismisses the dialog, but a tap outside it does not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        // "INIT" selects the cover layout; any other mode selects the loading layout. Both layouts
        // must contain tv_load_dialog, or setText below fails.
        int layoutId = mode.equals("INIT") ? R.layout.cover : R.layout.loading;
        setContentView(layoutId);
        this.messageView = (TextView) findViewById(R.id.tv_load_dialog);
        TextView textView = this.messageView;
        textView.setText(this.message);
        // The window shrinks to its content instead of the theme's size.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(layoutParams);
    }

    @Override
    public final void show() {
        super.show();
    }
}
