/*
 * Shows a cancelable dialog listing paid real-time video service plans, with Alipay and WeChat
 * buttons on each row. The constructor probes for the payment apps and for restricted-city rows in
 * the device database. It fills the static items array with four fixed plans the first time, then
 * wires the list and the footer links. ChargeAdapter renders each plan, and its buttons parse the
 * ￥ price and start a payment. Footer clicks close the dialog and may open the agreement or refund
 * page.
 */
package app.charge;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.valvitra.ui.MembershipAgreementActivity;
import com.valvitra.ui.WebActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.novel.ApiHelper;
import app.alipay.AliPayUtils;
import app.dbsync.DeviceDatabase;
import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.StoragePaths;
import app.wechat.WeiXinUtil;

@SuppressLint("InflateParams")
public final class ChargeDialog extends Dialog implements View.OnClickListener {

	public final Context context;

	/**
	 * info is only logged. The content view must be set before any findViewById call below, or
	 * those lookups find nothing.
	 */
	public ChargeDialog(final Context context, final String info) {
		super(context, R.style.dialog_charge);
		this.context = context;
		this.setContentView(R.layout.activity_charge_dialog);
		Log.i("Charge_Dialog", "弹出购买实时视频服务窗口：" + info);

		WeiXinUtil.isWeiXinInstalled(context);

		final boolean isAlipayInstalled = AliPayUtils.isAlipayInstalled(context);

		final DeviceDatabase deviceDatabase = new DeviceDatabase(context);
		final SQLiteDatabase db = deviceDatabase.getReadableDatabase();
		final Cursor cursor = db.query("IP_Location",
				new String[]{"Province", "City", "District", "isPaymentRestricted"},
				"isPaymentRestricted='YES' ", null,
				null, null, null);
		String count = "查询在数据库中是否存在支付受限城市的记录:" + cursor.getCount();
		Log.i("DBHelper", count);

		final boolean isPaymentRestricted;
		// A count of zero means no IP_Location row is flagged 'YES', so the flag is false. One or
		// more flagged rows make it true, and the flag is then only logged.
		if (0 == cursor.getCount()) {
			db.close();
			isPaymentRestricted = false;
		} else {
			//如果于数据库中存在地址则返回true
			isPaymentRestricted = true;
		}

		Log.i("Charge_Dialog", "是否安装支付宝：" + isAlipayInstalled + "  是否微信支付受限城市：" + isPaymentRestricted);

		final TextView tvWeixinTitle = this.findViewById(R.id.tv_weixinpay_title);

		// items is static, so the plan list is built by the first dialog only, and every later
		// dialog in the process reuses the same array.
		if (null == items) {
			final List<ChargeItem> list = new ArrayList();
			{
				final ChargeItem item = new ChargeItem();
				item.title = "1个月服务";
				item.price = "￥10.00";
				list.add(item);
			}
			{
				final ChargeItem item = new ChargeItem();
				item.title = "半年服务";
				item.price = "￥30.00";
				list.add(item);
			}
			{
				final ChargeItem item = new ChargeItem();
				item.title = "1年服务";
				item.price = "￥50.00";
				list.add(item);
			}
			{
				final ChargeItem item = new ChargeItem();
				item.title = "2年服务";
				item.price = "￥80.00";
				list.add(item);
			}

			// The array is presized to the list, so toArray fills it in place: four plans give
			// indexes 0 to 3.
			items = new ChargeItem[list.size()];
			list.toArray(items);
		}

		final ListView listView = this.findViewById(R.id.list_view);
		// The adapter and the row listener both index the static items array, so it must be filled
		// before the list is shown.
		listView.setAdapter(new ChargeAdapter());
		listView.setOnItemClickListener(new ChargeItemClickListener(this));
		listView.setVisibility(View.VISIBLE);

		this.findViewById(R.id.tv_request_refund).setOnClickListener(this);
		this.findViewById(R.id.tv_membership_agreemen).setOnClickListener(this);
		this.findViewById(R.id.btn_close).setOnClickListener(this);
		this.setCancelable(true);
	}

	/**
	 * Every click closes the dialog first, including btn_close, which has no branch of its own.
	 * The agreement and refund links then open their screens from the stored context.
	 */
	@Override
	public void onClick(final View view) {
		final String logTag = "Charge_Dialog";
		Log.i(logTag, "onItemClick:");
		this.dismiss();
		final int id = view.getId();
		final Context context = this.context;
		if (id == R.id.tv_membership_agreemen) {//会员服务协议
			Log.i(logTag, "会员服务协议");
			final Intent intent = new Intent(context, MembershipAgreementActivity.class);
			context.startActivity(intent);
		} else if (id == R.id.tv_request_refund) {//退款申请
			Log.i(logTag, "退款申请");
			final Intent intent = new Intent();
			intent.setClass(context, WebActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putString("StartFrom", "ShopFragment");
			final String appName = context.getString(R.string.app_name);
			bundle.putString("WebTitle", "【" + appName + "】退款申请");
			bundle.putString("URL", ApiUrls.requestRefundUrl);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * Holds one plan. title is rendered as HTML. price keeps its leading ￥, which payment code
	 * strips before parsing.
	 */
	public static final class ChargeItem {
		public String title;

		public String price;
	}

	/**
	 * Null until the first ChargeDialog is built, then shared by all instances, ChargeAdapter and
	 * ChargeItemClickListener.
	 */
	public static ChargeItem[] items;

	public final class ChargeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per plan; this throws if items is still null.
			return items.length;
		}

		@Override
		public Object getItem(final int position) {
			return items[position];
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@SuppressLint ( {"InflateParams", "DefaultLocale"})
		@Override
		public View getView(final int position, View view, final ViewGroup parent) {
			// A recycled row view is reused as is, and only a fresh one is inflated. Either way,
			// its text and listeners are reset below for this position.
			if (null == view) {
				final LayoutInflater inflater = LayoutInflater.from(ChargeDialog.this.context);
				view = inflater.inflate(R.layout.charge_item, null);
			}

			final ChargeItem item = items[position];

			final ImageView imgPayIcon = view.findViewById(R.id.img_pay_icon);

			final TextView tvTip = view.findViewById(R.id.what_buy);
			tvTip.setText(Html.fromHtml(item.title));

			final TextView priceView = view.findViewById(R.id.price);
			priceView.setText(item.price);
			priceView.setTextColor(Color.rgb(255, 0, 0));

			final TextView tvAlipay = view.findViewById(R.id.tv_alipay);
			// A new listener is set on every getView call and captures this row's item, so a
			// recycled view always pays for the plan it now shows.
			tvAlipay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					ApiHelper.logBuilder(new StringBuilder("用支付宝购买： ").append(item.title).append(" 付款："), item.price, "Charge_Dialog");
					// The price text is turned into a number by dropping the ￥ sign, e.g. "￥30.00"
					// becomes "30.00" and then 30.0, which is passed as the amount.
					AliPayUtils.payRtc(ChargeDialog.this.context, item.title, Double.valueOf(item.price.replace("￥", "")));
					ChargeDialog.this.dismiss();
				}
			});

			final TextView tvWeixin = view.findViewById(R.id.tv_weixin);
			tvWeixin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View view) {
					Log.i("Charge_Dialog", "用微信购买： " + item.title + " 付款：" + item.price);
					Log.i("Charge_Dialog", "购买实时视频服务，包名是：" + ChargeDialog.this.context.getPackageName());
					final ChargeDialog frame = ChargeDialog.this;
					// If WeChat is installed the order goes through WeChat Pay. Otherwise the same
					// plan falls back to Alipay below.
					final boolean iwxapi = WeiXinUtil.isWeiXinInstalled(frame.context);
					if (iwxapi) {
						final Context context = frame.context;
						// This reads the same plan as item, looked up again by the captured
						// position.
						final String title = items[position].title;
						final double fee = Double.valueOf(item.price.replace("￥", ""));
						Log.i("WeiXinUtil", "RTC_Charge_WeiXin调用微信支付:订单号,价格：" + fee + "  CameraAccount = " + AppUtils.getDeviceId(context));

						final JSONObject extra = new JSONObject();
						try {
							final String packageName = context.getPackageName();
							// Keeps only the last dot-separated part of the package name, e.g.
							// "a.b.c" gives "c". A name with no dot is kept whole because
							// lastIndexOf returns -1.
							final String pk = packageName.substring(packageName.lastIndexOf(".") + 1);
							extra.put("PK", pk);
							extra.put("V", AppUtils.getVersionName(context));
							extra.put("DID", AppUtils.getDeviceId(context));
							extra.put("Product", title);
							extra.put("M", android.os.Build.MANUFACTURER.toLowerCase());
							extra.put("OS", android.os.Build.VERSION.RELEASE);
							extra.put("C", AppUtils.getChannel2(context));
						}catch (JSONException exc) {
							exc.printStackTrace();
						}
						Log.w("WeiXinUtil", "附加数据的长度：" + extra.toString().length() + "," + extra);

						final String storagePath = StoragePaths.rootPath;
						// The amount is passed in hundredths of a yuan, e.g. 30.00 gives 3000, and
						// the int cast drops any fraction. The extra JSON travels as attach data
						// with the WeChat notify URL.
						WeiXinUtil.startPayThread(
								(int) (fee * 100),
								context,
								title,
								extra.toString(),
								title,
								"",
								ApiUrls.weixinDsNotifyUrl
						);
					} else {
						AliPayUtils.payRtc(frame.context, item.title, Double.valueOf(item.price.replace("￥", "")));
					}
					// The dialog closes after either payment path has been started.
					frame.dismiss();
				}
			});

			return view;
		}
	}
}
