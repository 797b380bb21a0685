/*
 * A dialog button listener that submits a problem report. On click it starts a thread that posts
 * the option "Report" plus the reporter's name, phone and description as form fields to the report
 * URL. It then logs the server's reply and asks ReportActivity to show its submitted dialog.
 */
package app.charge;

import android.content.DialogInterface;
import android.util.Log;

import com.valvitra.ui.ReportActivity;

import java.util.HashMap;
import java.util.Map;

import app.wechat.ApiUrls;
import app.wechat.HttpUtils2;

public final class ReportSubmitListener implements DialogInterface.OnClickListener {

	public final String name;

	public final String phone;

	public final String describe;

	public final ReportActivity activity;

	public ReportSubmitListener(final ReportActivity activity, final String name, final String phone, final String describe) {
		this.activity = activity;
		this.name = name;
		this.phone = phone;
		this.describe = describe;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		Log.i("ReportActivity", "提交问题...");
		// Network calls may not run on Android's main thread, so the post runs on a new thread.
		// Any exception from the post or from the dialog step is only logged, and the user gets no
		// message.
		new Thread() {
			@Override
			public void run() {
				try {
					final HashMap<String, Object> pairs = new HashMap<>();
					pairs.put("Option", "Report");

					pairs.put("ReportName", name);
					pairs.put("ReporPhone", phone);
					pairs.put("ReporDescribe", describe);
					final String result = HttpUtils2.httpPost(activity.context, ApiUrls.problemReportUrl, pairs);
					Log.i("ReportActivity", "提交返回：" + result);
					ReportActivity.showSubmittedDialog(activity.context);

				}catch (Exception exc) {
					Log.i("ReportActivity", "提交出错：" + exc.getMessage());
					exc.printStackTrace();
				}
			}
		}.start();
	}
}
