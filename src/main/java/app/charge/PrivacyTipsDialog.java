/*
 * Shows a privacy consent dialog that cannot be cancelled. It has agree and disagree buttons, an
 * agreement checkbox, links to the service agreement, the privacy policy and the children's
 * privacy policy, and an optional extra message. The outcome goes to a static callback, so the
 * dialog closes only after an agree with the box checked or after a disagree. Link clicks open
 * their pages and keep the dialog showing.
 */
package app.charge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.ui.PrivacyChildrenActivity;
import com.valvitra.ui.PrivacyClauseActivity;
import com.valvitra.ui.ServiceAgreementActivity;

@SuppressLint("InflateParams")
public final class PrivacyTipsDialog extends Dialog implements View.OnClickListener {//Privacy Clause

    public final String tag = "Privacy_Clause_Tips_Dialog";

    /**
     * Overwritten by every new instance, and onClick reads this static field, so the last dialog
     * constructed receives the results of all open ones.
     */
    public static PrivacyTipsCallback callback;

    public final CheckBox agreeBox;

    public final Context context;

    public PrivacyTipsDialog(final Context context, final String info, final PrivacyTipsCallback callback) {
        super(context, R.style.dialog_tips);
        final String logTag = this.tag;
        this.context = context;
        PrivacyTipsDialog.callback = callback;

        Log.i(logTag, "附加内容：" + info);
        this.setContentView(R.layout.privacy_clause_dialog);
        final Window window = this.getWindow();
        final ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(drawable);
        // The transparent window background lets the layout's own shape show, and the window spans
        // the full screen width while sizing its height to the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        final TextView tvRepair      = this.findViewById(R.id.tv_repair_orderid);
        final TextView serviceAgree  = this.findViewById(R.id.tv_service_agreement);
        final TextView privacyClause = this.findViewById(R.id.tv_privacy_clause);
        final TextView childrenPriv  = this.findViewById(R.id.tv_children_privacy_policy);
        final TextView addMsg        = this.findViewById(R.id.tv_additional_message);
        // info must not be null. An empty string hides the extra message view, and any other text
        // is shown in it.
        if (!info.isEmpty()) {
            addMsg.setText(info);
            addMsg.setVisibility(View.VISIBLE);
        } else {
            addMsg.setVisibility(View.GONE);
        }

        final Button notAgree = this.findViewById(R.id.btn_disagree);
        final Button agree = this.findViewById(R.id.btn_agree);
        serviceAgree.setOnClickListener(this);
        privacyClause.setOnClickListener(this);
        childrenPriv.setOnClickListener(this);
        notAgree.setOnClickListener(this);
        agree.setOnClickListener(this);
        this.agreeBox = this.findViewById(R.id.cb_agreement);
        // With cancel off, the back key cannot close the dialog, so the user must answer with one
        // of the buttons.
        this.setCancelable(false);
    }

    public interface PrivacyTipsCallback {
        void onAgree();
        void onDisagree();
    }

    /**
     * Only an agree with the box checked and a disagree fall through to dismiss. The toast path,
     * the link paths and unknown ids all return early, so the dialog stays open.
     */
    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        final String logTag = this.tag;
        final Context context = this.context;
        if (id == R.id.btn_agree) {
            Log.i(logTag, "同意授权");
            // An unchecked box blocks consent: the callback is not called, and a toast asks the
            // user to tick the box first.
            if (this.agreeBox.isChecked()) {
                callback.onAgree();
            } else{
                Toast.makeText(context, "请先勾选同意《隐私政策》《用户协议》\n您也可以点一下查看内容后再勾选同意", Toast.LENGTH_SHORT).show();
                return;
            }
        } else if(id == R.id.btn_disagree) {
            Log.i(logTag, "不同意授权");
            callback.onDisagree();
        } else if(id == R.id.tv_privacy_clause) {
            Log.i(logTag, "跳转到用户隐私政策");
            Toast.makeText(context, "正在打开全文《用户隐私政策》", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, PrivacyClauseActivity.class));//隐私政策
            return;
        } else if(id == R.id.tv_children_privacy_policy) {
            Log.i(logTag, "儿童隐私保护");
            context.startActivity(new Intent(context, PrivacyChildrenActivity.class));//儿童隐私保护
            return;
        } else if(id == R.id.tv_service_agreement) {
            Log.i(logTag, "跳转到用户协议");
            context.startActivity(new Intent(context, ServiceAgreementActivity.class));
            return;
        } else {
            return;
        }
        this.dismiss();
    }
}
