/*
 * Receives WeChat Pay results. The incoming intent goes to the IWXAPI, which calls onResp. For pay
 * responses, the error code is logged and recorded through MM_Utils, then shown in an alert dialog
 * whose OK button finishes the activity. On success it also sends a weixin_util_broadcast with
 * Action set to PayFinish. If the shop cart page is open, OK first clears the cart list and closes
 * that page.
 */
package com.valvitra.mm_neteye2.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.ShopCartActivity;
import com.valvitra.shop_cart.ShoppingCanst;
import com.valvitra.utils.Keys;
import com.valvitra.utils.MM_Utils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{
	private IWXAPI api;
	private static final String TAG = "WXPayEntryActivity";
	public Context mContext;
	
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		// Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
		requestWindowFeature(1);
		setContentView(R.layout.weixin_pay_result);
		mContext = this;
		api = WXAPIFactory.createWXAPI(this, Keys.getAPP_ID(this));
		api.handleIntent(getIntent(), this);
	}

	protected void onNewIntent(Intent paramIntent)
	{
		super.onNewIntent(paramIntent);
		// Keeps getIntent returning the latest intent when the activity is reused.
		setIntent(paramIntent);
		api.handleIntent(paramIntent, this);
	}

	public void onReq(BaseReq paramBaseReq)
	{
	
	}

	public void onResp(BaseResp paramBaseResp)
	{
		Log.i("WXPayEntryActivity", "onPayFinish, errCode = " + paramBaseResp.errCode + "," + paramBaseResp.errStr);

		// Other response types get only the log line above, so no dialog appears and the activity
		// is not finished.
		if (paramBaseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)
		{
			// Inserts the error code into the pay_result_callback_msg resource; the error and
			// unknown dialogs show this text.
			String result = getString(R.string.pay_result_callback_msg, new Object[] { String.valueOf(paramBaseResp.errCode) });
			Log.i("WXPayEntryActivity", "微信支付结果回调：" + result);
			
			// 保持微信支付返回编码，作为记录
			MM_Utils.Submit_Pay_Result(mContext, "WeiXin", String.valueOf(paramBaseResp.errCode));
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.pay_hand);
			
			switch (paramBaseResp.errCode)
			{

				case BaseResp.ErrCode.ERR_OK:
					Intent intent_pay = new Intent();
					intent_pay.setAction("weixin_util_broadcast"); 
					Bundle bundle_data = new Bundle(); 
					bundle_data.putString("Action", "PayFinish");

					intent_pay.putExtras(bundle_data);
					// Listeners for weixin_util_broadcast can tell a finished payment from their
					// other actions by the PayFinish value.
					mContext.sendBroadcast(intent_pay);
					
					builder.setTitle("付费成功");
					
					// The two known purchase prefixes switch the title to a payment message and
					// append a wait note. Any other tip text gets the shipping message instead.
					if (Keys.WeiXinPaySuccessTips.startsWith("购买监控流量"))
					{
						builder.setTitle("支付成功");
						builder.setMessage(Keys.WeiXinPaySuccessTips + "\n\n请稍后");
					}
					else if (Keys.WeiXinPaySuccessTips.startsWith("购买实时视频服务"))
					{
						builder.setTitle("支付成功");
						builder.setMessage(Keys.WeiXinPaySuccessTips + "\n\n请稍后");
					}
					else
					{
						builder.setMessage("稍后为您安排发货\n" + Keys.WeiXinPaySuccessTips);
					}
					
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt)
						{
							// _instance being set is taken to mean the cart page is open, so the
							// cart is emptied only then.
							if (ShopCartActivity._instance != null)
							{
								ShoppingCanst.ShopCart_List.clear();
								ShopCartActivity._instance.Close_Page();
							}
							finish();
						}
					});
					
					builder.show();
					break;
					
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					builder.setTitle(R.string.app_tip);
					builder.setMessage("取消支付");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt)
						{
							finish();
						}
					});
					builder.show();
					break;

				case BaseResp.ErrCode.ERR_COMM:
					builder.setTitle(R.string.app_tip);
					builder.setMessage(result + "\n\n软件错误，请重新支付，或者联系客服解决。\n电话：13000000000");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt)
						{
							finish();
						}
					});
					builder.show();
					break;
					
				// This branch sets no title, only the formatted code and an unknown error note.
				default:
					builder.setMessage(result + "\n\n未知错误");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface paramDialogInterface, int paramInt)
						{
							finish();
						}
					});
					builder.show();
					break;
			}
		}
	}
}
