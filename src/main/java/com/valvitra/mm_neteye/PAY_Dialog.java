/*
 * Shows a dialog that sells monitoring-traffic packages. The constructor inflates the layout and
 * checks whether WeChat is installed: if it is, the WeChat title is shown; if not, the Alipay
 * title is shown and the two fixed Alipay buttons are hidden. It then resets Keys.PayOrderID,
 * builds the shared static product list once and binds it to a ListView. Tapping a row charges
 * that row's price through WeChat when it is available and through Alipay otherwise. Each of the
 * two fixed buttons charges its own hard-coded amount through Alipay, and every click closes the
 * dialog.
 */
package com.valvitra.mm_neteye;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.AliPayUtils;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.Keys;
import com.valvitra.utils.MM_Utils;

import java.util.ArrayList;
import java.util.List;

public class PAY_Dialog extends Dialog  implements View.OnClickListener {
	protected static final String TAG = "PAY_Dialog";
	/**
	 * Everything is set up here, so the dialog is ready to show once it is constructed; tips is
	 * only logged.
	 */
	public PAY_Dialog(Context context, String tips) {
		super(context, R.style.dialog_warm_tips);
		mContext = context;
		this.sTips=tips;
		setContentView(R.layout.pay_integrate);
		Log.i(TAG, "弹出支付窗口："+sTips);
		TextView tv_weixinIAP   = (TextView) findViewById(R.id.tv_weixinpay_title);
		TextView tv_alipayIAP   = (TextView) findViewById(R.id.tv_alipay_title);

		// Both fixed buttons and the close button share this dialog's onClick and are told apart
		// there by view id.
		Btn_AliPat5             = (Button) findViewById(R.id.bnt_alipay_5yuan);
		Btn_AliPat10            = (Button) findViewById(R.id.bnt_alipay_10yuan);
		Btn_AliPat5.setOnClickListener(this);
		Btn_AliPat10.setOnClickListener(this);

		Log.i(TAG, "购买流量，包名是："+Keys.PK_Name);
		// WeChat presence decides the visible title here and also the payment channel for list
		// rows in initListView.
		if (MM_Utils.isWXAppInstalledAndSupported(mContext)) {
			tv_weixinIAP.setText(Html.fromHtml("<font color='#FF0000'>微信支付"+"</font>购买流量"));
			tv_weixinIAP.setVisibility(View.VISIBLE);
			tv_alipayIAP.setVisibility(View.GONE);}
		else{
			tv_alipayIAP.setText(Html.fromHtml("<font color='#FF0000'>支付宝"+"</font>购买流量"));
			tv_weixinIAP.setVisibility(View.GONE);
			tv_alipayIAP.setVisibility(View.VISIBLE);
			Btn_AliPat5.setVisibility(View.GONE);
			Btn_AliPat10.setVisibility(View.GONE);}
		// Overwrites the shared Keys.PayOrderID each time a dialog is built, so an earlier order
		// id does not carry over into a traffic purchase.
		Keys.PayOrderID="购买流量无订单号";//初始化默认为 购买流量 无订单号
		this.initProducts();
		this.initListView();

		mBtnClose=(ImageButton) findViewById(R.id.btn_close);
		mBtnClose.setOnClickListener(this);
		this.setCancelable(true);
	}

	//关闭窗口
	public void CloseDlg(){
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		Log.i(TAG, "onItemClick:");
		// The dismiss comes before the id check, so every click, the close button included, closes
		// the dialog.
		this.dismiss();
		int id = v.getId();
		if (id == R.id.btn_close) {
			return;
		}
		// The fixed buttons ignore sProducts: the 5-yuan button charges 5.0 for "5G监控流量" and the
		// 10-yuan button charges 9.2 for "15G监控流量".
		if (id == R.id.bnt_alipay_5yuan) {
			Log.i(TAG, "支付宝 5 元 5G监控流量");
			AliPayUtils.AICamera_Charge_AliPay(mContext,"","5G监控流量", 5.0);
			CloseDlg();
		} else if (id == R.id.bnt_alipay_10yuan) {
			Log.i(TAG, "支付宝 9 元 15G监控流量");
			AliPayUtils.AICamera_Charge_AliPay(mContext,"","15G监控流量", 9.2);
			CloseDlg();
		}
	}

	/**
	 * sProducts is static, so the five products are built by the first dialog only and reused by
	 * later ones; their order matters because getView picks icons by position.
	 */
	private void  initProducts(){
		if (sProducts!=null) return;
		List<Product> products = new ArrayList<Product>();
		Product product = null;


	    product = new Product();
		product.what_buy    = "1G监控流量";
		product.price       = "￥2.00";
		product.describe    = "";
		products.add(product);

		product = new Product();
		product.what_buy    = "5G监控流量";
		product.price       = "￥5.00";
		product.describe    = "";
		products.add(product);

		product = new Product();
		product.what_buy    = "15G监控流量";
		product.price       = "￥10.00";
		product.describe    = "";
		products.add(product);

		product = new Product();
		product.what_buy   = "60G监控流量";
		product.price      = "￥30.00";
		product.describe   = "";
		products.add(product);

		product = new Product();
		product.what_buy   = "100G监控流量";
		product.price      = "￥50.00";
		product.describe   = "";
		products.add(product);


		// The array is sized from the list, so adding or removing an entry above changes the row
		// count with no other edits.
		sProducts = new Product[products.size()];
		products.toArray(sProducts);
	}
	private void  initListView(){
		ListView listView = (ListView)findViewById(R.id.list_view);
		listView.setAdapter(new ExternalPartnerAdapter());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//单击响应
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes sProducts directly because the adapter maps positions
				// one to one; for example "￥10.00" becomes "10.00" after the replace and is parsed
				// as 10.0.
				Log.i(TAG, "onItemClick:"+position+" 套餐："+sProducts[position].what_buy+" 单价："+ sProducts[position].price.replace("￥",""));
				Log.i(TAG, "打赏支付，包名是："+ Keys.PK_Name);
				if (MM_Utils.isWXAppInstalledAndSupported(mContext))//是否有微信客户端
					MM_Utils.AICamera_Charge_WeiXin(mContext,"",sProducts[position].what_buy, Double.valueOf(sProducts[position].price.replace("￥","")));
				else
					AliPayUtils.AICamera_Charge_AliPay(mContext,"",sProducts[position].what_buy, Double.valueOf(sProducts[position].price.replace("￥","")));
				CloseDlg();
			};
		});listView.setVisibility(View.VISIBLE);
	}
	/**
	 * Serves sProducts to the ListView, and getItemId returns the position itself.
	 */
	private class ExternalPartnerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return sProducts.length;
		}
		@Override
		public Object getItem(int position) {
			return sProducts[position];
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("WrongViewCast")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused as they are, and only a null convertView is inflated,
			// with no parent.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_product_item, null);}
			final Product product =(Product)getItem(position);
			final ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_pay_icon);
			// Icons follow position: 0 uses db_2g, 1 and 2 use db_5g, 3 uses db_12g, and 4 or
			// above uses db_60g.
			switch (position){
				case 0: imgIcon.setImageResource(R.drawable.db_2g);break;
				case 1:
				case 2: imgIcon.setImageResource(R.drawable.db_5g);break;
				case 3: imgIcon.setImageResource(R.drawable.db_12g);break;
				default:imgIcon.setImageResource(R.drawable.db_60g);break;
			}
			final TextView tv_what_buy  = (TextView) convertView.findViewById(R.id.what_buy);
			tv_what_buy.setText(product.what_buy);
			final TextView tv_describe  = (TextView) convertView.findViewById(R.id.describe);
			tv_describe.setText(product.describe);
			tv_describe.setTextColor(-3355444);
			final TextView tv_price     = (TextView) convertView.findViewById(R.id.price);
			tv_price.setText(product.price);
			tv_price.setTextColor(-65536);//red（纯红）
			return convertView;
		}
	}

	/**
	 * Plain holder for one package; price is display text with a ￥ prefix that callers strip
	 * before parsing it as a number.
	 */
	public static class Product{
		ImageView   pic;
		public String what_buy;
		public String describe;
		public String iap_code;
		public String price;
	}public static Product [] sProducts;


	private ImageButton    mBtnClose;
	private Button         Btn_AliPat5;
	private Button         Btn_AliPat10;

	/**
	 * The context passed to the constructor, used to inflate rows, check for WeChat and start
	 * payments.
	 */
	private Context mContext;
	//提示的标题
	private String  sTips;
}
