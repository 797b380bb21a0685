/*
 * Shows the outcome of a WeChat payment: the SDK intent received in onCreate or onNewIntent is
 * parsed and delivered to onResp, which acts only on pay responses. Each pay result is first
 * submitted through MM_Utils, then shown in an alert whose text depends on the error code. On
 * success it also broadcasts a PayFinish action, takes its message from Keys.WeiXinPaySuccessTips,
 * and its button clears the shared cart list and closes ShopCartActivity when an instance exists.
 * The button of every dialog finishes the activity.
 */
package com.valvitra.neteye.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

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

/**
 * 支付完结果回调Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    /**
     * Set to this activity in onCreate and used for the broadcast and for result reporting.
     */
    public Context mContext;
	
    private IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// requestWindowFeature has to come before setContentView; Android throws if the order is
    	// reversed.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	this.setContentView(R.layout.weixin_pay_result);
    	
    	this.mContext = this;
    	
    	api = WXAPIFactory.createWXAPI(this, Keys.getAPP_ID(this));
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent pointing at the newest intent before the SDK parses it on a reused
		// instance.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses are handled.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		
		Log.i(TAG, "onPayFinish, errCode = " + resp.errCode + "," + resp.errStr);
		
		// Responses of any other type are dropped without a dialog and without finishing the
		// activity.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){ 
			// Formats the raw error code into pay_result_callback_msg; for example errCode -2 is
			// passed in as the string "-2".
			String result = this.getString(R.string.pay_result_callback_msg, String.valueOf(resp.errCode));
			Log.i(TAG, "微信支付结果回调：" + result);
			
			//--提交收款记录------
			MM_Utils.Submit_Pay_Result(mContext,"WeiXin",String.valueOf(resp.errCode));
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);			
			builder.setIcon(R.drawable.pay_hand);			
			// Codes 0, -1 and -2 are the SDK's success, general error and user cancel; any other
			// code falls to default.
			switch (resp.errCode) {
			case 0: //成功			
				
				//--付款后关闭购物车----			
				//通知购物车刷新（更新）			
				Intent intent = new Intent();
				// Sends the weixin_util_broadcast action with extra Action=PayFinish so receivers
				// of that action can react to the finished payment.
				intent.setAction("weixin_util_broadcast");
				Bundle bundle = new Bundle();
				bundle.putString("Action", "PayFinish");
				intent.putExtras(bundle);
				mContext.sendBroadcast(intent);
				
				builder.setTitle("付费成功");
				
				// Service purchases, recognised by a tip starting with the monitoring-traffic or
				// live-video text, get a payment-success title and a please-wait note; any other
				// tip is treated as goods and told shipping will follow.
				if(Keys.WeiXinPaySuccessTips.startsWith("购买监控流量")){
					builder.setTitle("支付成功");
					builder.setMessage("" + Keys.WeiXinPaySuccessTips + "\n\n请稍后");
				}
				
				else if(Keys.WeiXinPaySuccessTips.startsWith("购买实时视频服务")){ //实时视频
					builder.setTitle("支付成功");
					builder.setMessage("" + Keys.WeiXinPaySuccessTips + "\n\n请稍后");
					
				}else{					
					builder.setMessage("稍后为您安排发货\n" + Keys.WeiXinPaySuccessTips);
				}
				
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {								
					@Override
					public void onClick(DialogInterface dialog, int which) {	
						//清空购物车并关闭购物车窗体
						
						if(ShopCartActivity._instance != null){												
							ShoppingCanst.ShopCart_List.clear();									
							ShopCartActivity._instance.Close_Page();						
						}
						
						finish();
					}
				});
				builder.show();
				break;
				
			case -1: //错误
				builder.setTitle(R.string.app_tip);
				builder.setMessage("" + result + "\n\n软件错误，请重新支付，或者联系客服解决。\n电话：13000000000");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {								
					@Override
					public void onClick(DialogInterface dialog, int which) {													
						finish();
					}
				});
				builder.show();
				break;
				
			case -2: //用户取消		
				builder.setTitle(R.string.app_tip);
				builder.setMessage("取消支付");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {								
					@Override
					public void onClick(DialogInterface dialog, int which) {													
						finish();
					}
				});
				builder.show();
				break;
			
			// Unknown codes get no title, only the formatted result and an unknown-error note.
			default:
				builder.setMessage("" + result + "\n\n未知错误");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {								
					@Override
					public void onClick(DialogInterface dialog, int which) {													
						finish();
					}
				});
				builder.show();
				break;
			}
		}
	}
}
