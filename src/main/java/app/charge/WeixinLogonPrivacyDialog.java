/*
 * Shows a consent dialog before WeChat login that cannot be cancelled. It has a fixed hint, agree
 * and disagree buttons, an agreement checkbox and links to the privacy policy and the service
 * agreement. Results go to a static callback. The dialog closes only after an agree with the box
 * checked or after a disagree, and link clicks keep it open.
 */
package app.charge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.ui.PrivacyClauseActivity;
import com.valvitra.ui.ServiceAgreementActivity;

@SuppressLint("InflateParams")
public final class WeixinLogonPrivacyDialog extends Dialog implements View.OnClickListener {

	/**
	 * Replaced by each new instance, and read by onClick, so only the most recently built dialog's
	 * callback gets the answer.
	 */
	public static WeixinLogonCallback callback;

	public final CheckBox agreeBox;

	public final String tag = "Privacy_Clause_Tips_Dialog";

	public final Context context;

	public WeixinLogonPrivacyDialog(final Context context, final WeixinLogonCallback callback) {
		super(context, R.style.dialog_tips);
		final String logTag = this.tag;
		this.context = context;
		WeixinLogonPrivacyDialog.callback = callback;

		Log.i(logTag, "附加内容：勾选同意，再微信登录授权");
		this.setContentView(R.layout.dialog_weixin_logon_privacy);

		final TextView tvTips = this.findViewById(R.id.tv_Tips);
		tvTips.setVisibility(View.VISIBLE);
		final TextView tvServAgree = this.findViewById(R.id.tv_service_agreement);
		final TextView tvPrivacyClause = this.findViewById(R.id.tv_privacy_clause);
		final TextView tvAddMsg = this.findViewById(R.id.tv_additional_message);
		tvAddMsg.setText("勾选同意，再微信登录授权");
		tvAddMsg.setVisibility(View.VISIBLE);

		final Button btnNone = this.findViewById(R.id.btn_disagree);
		final Button btnAgree = this.findViewById(R.id.btn_agree);
		tvServAgree.setOnClickListener(this);
		tvPrivacyClause.setOnClickListener(this);
		btnNone.setOnClickListener(this);
		btnAgree.setOnClickListener(this);
		this.agreeBox = this.findViewById(R.id.cb_agreement);
		// The back key cannot close the dialog, so the user has to pick agree or disagree.
		this.setCancelable(false);
	}

	public interface WeixinLogonCallback {
		void onAgree();
		void onDisagree();
	}

	/**
	 * The two link branches and unknown ids return before dismiss, and so does agree with the box
	 * unchecked, which only shows a reminder toast.
	 */
	@Override
	public void onClick(final View view) {
		final int id = view.getId();
		final String logTag = this.tag;
		final Context context = this.context;
		if (id == R.id.btn_agree) {
			Log.i(logTag, "同意授权");
			if(this.agreeBox.isChecked()) {
				callback.onAgree();
			}else{
				Toast.makeText(context, "请先勾选同意《隐私政策》《用户协议》\n您也可以点一下查看内容后再勾选同意", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if(id == R.id.btn_disagree) {
			Log.i(logTag, "不同意授权");
			callback.onDisagree();
		} else if(id == R.id.tv_privacy_clause) {
			Log.i(logTag, "跳转到隐私政策");
			context.startActivity(new Intent(context, PrivacyClauseActivity.class));//隐私政策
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
