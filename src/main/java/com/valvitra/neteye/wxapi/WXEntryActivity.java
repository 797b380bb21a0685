/*
 * Receives WeChat SDK callbacks for login and sharing: onCreate and onNewIntent hand the incoming
 * intent to the IWXAPI, which calls back onReq or onResp. onResp branches on the error code. A
 * successful login shows a wait dialog and hands the auth code to WeiXinUtil on a worker thread.
 * Share outcomes and failures are reported through MM_Utils, shown as toasts, and close the
 * activity. The static mContext holds the latest instance and is shared by the dialog, the worker
 * thread and the reporting calls.
 */
package com.valvitra.neteye.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.DialogWaitting;
import com.valvitra.utils.Keys;
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.WeiXinUtil;

/**
 * 微信SDK调用入口主类（弹出微信分享，授权，返回分享结果，回调）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	private final String TAG = "WXEntryActivity";
	
	private IWXAPI api;
	
	/**
	 * Static so the anonymous worker thread and the helpers can reach the activity; each onCreate
	 * reassigns it, so it refers to the most recently created instance.
	 */
	private static Context mContext;	
	
	//微信登录对话框
    private DialogWaitting mWaitDialog = null; 
    /**
     * Creates the dialog on first use and reuses it afterwards, so repeated login callbacks show
     * the same dialog.
     */
    private void showWaitDialog(String msg) {
    	if (this.mWaitDialog == null) {
    		this.mWaitDialog = new DialogWaitting(mContext);
		}
    	this.mWaitDialog.show(msg);
    }
    private void hideWaitDialog() {
    	if (this.mWaitDialog != null) {
        	this.mWaitDialog.dismiss();
		}
    }
    
    
  //支持分享到朋友圈的微信最低版本
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixin_authorization_entry);
		
		mContext = this;
		
		// The false argument turns off the SDK's app signature check for this handle.
		api = WXAPIFactory.createWXAPI(this, Keys.getAPP_ID(this), false);
		
        // If parsing the launch intent throws, the stack trace is printed and the activity closes
        // instead of staying open with nothing to handle.
        try {
        	api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the wait dialog so it is not left attached to the destroyed window.
		this.hideWaitDialog();
	};
	
	@Override 
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	    // setIntent keeps getIntent in step with the newest intent before the SDK parses it, since
	    // a running instance can be reused rather than recreated.
	    setIntent(intent);
	    api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Only get-message and show-message requests are routed; every other request type is
		// ignored.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			goToGetMsg();		
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(final BaseResp resp) {
		
		// Holds the string resource ID chosen for the error code; each case assigns it before it
		// is used.
		int result = 0;
		
		switch (resp.errCode) {
		// On success the response type decides the path: login goes to the worker thread, a share
		// is reported and toasted, and any other type returns without finishing the activity.
		case BaseResp.ErrCode.ERR_OK:
			//------分享成功，登录成功--------
			result = R.string.errcode_success;
			
			//此处增加微信分享完成的回掉
			if (resp.getType()==ConstantsAPI.COMMAND_SENDAUTH) {
				Log.i(TAG, "============微信登录认证============");
				this.showWaitDialog("正在获取微信授权数据\n\n请稍后…");
				
				// The user's WeChat data is fetched off the UI thread; after it returns the thread
				// waits one second, then finishes. Other exceptions are logged and also finish,
				// while an interruption during the sleep leaves the activity open.
				new Thread(){
				    public void run() {
				    	try {
				    		// The cast holds because this branch is reached only for
				    		// COMMAND_SENDAUTH responses, which arrive as SendAuth.Resp.
				    		String code = ((SendAuth.Resp)resp).code;
				    		
			            	Log.i(TAG,"微信登录获得授权，Code = " + code);
			                
			            	WeiXinUtil.GetWeiXinInfo(mContext,code);
			            	
			            	sleep(1000);
			            	finish();

			            } catch (InterruptedException e) {
			            	e.printStackTrace();
			            }catch(Exception e){
			            	Log.i(TAG,"获取用户的微信信息出错："+e.getMessage());
			            	e.printStackTrace();
			            	finish();
			            }
				    };
				}.start();
				
			}else if(resp.getType()==ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
				Log.e(TAG, "发送信息到微信：COMMAND_SENDMESSAGE_TO_WX");
				
				Toast.makeText(WXEntryActivity.this,"分享到微信成功", Toast.LENGTH_LONG).show();
				
				// result already holds errcode_success here, so the success text is what gets
				// submitted.
				MM_Utils.Submit_ShareToWeiXin_Result(mContext,getResources().getString(result));
				
				Toast.makeText(WXEntryActivity.this,R.string.errcode_success, Toast.LENGTH_LONG).show();
				finish();
			}
			return ;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;

			// A cancelled login is not submitted as a share result; cancellations of any other
			// response type are.
			if (resp.getType()!=ConstantsAPI.COMMAND_SENDAUTH) {
				MM_Utils.Submit_ShareToWeiXin_Result(mContext,getResources().getString(result));
			}
			
			Toast.makeText(WXEntryActivity.this,R.string.errcode_cancel, Toast.LENGTH_LONG).show();
			finish();
			return ;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			
			MM_Utils.Submit_ShareToWeiXin_Result(mContext,getResources().getString(result));
			
			Toast.makeText(WXEntryActivity.this,R.string.errcode_deny, Toast.LENGTH_LONG).show();
			finish();
			return ;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = R.string.errcode_unsupported;
						
			MM_Utils.Submit_ShareToWeiXin_Result(mContext,getResources().getString(result));
			
			Toast.makeText(WXEntryActivity.this,R.string.errcode_unsupported, Toast.LENGTH_LONG).show();
			finish();
			return ;
		default:
			result = R.string.errcode_unknown;
			
			MM_Utils.Submit_ShareToWeiXin_Result(mContext,getResources().getString(result));
			
			Toast.makeText(WXEntryActivity.this,R.string.errcode_unknown, Toast.LENGTH_LONG).show();
			finish();
			return ;
		}
	}

	/**
	 * Pulls the description, extInfo and filePath out of a show-message request, casting the media
	 * object to WXAppExtendObject.
	 */
	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		WXMediaMessage wxMsg = showReq.message;		
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		
		String description = wxMsg.description;
		String extInfo = obj.extInfo;
		String filePath = obj.filePath;
	}
	
	private void goToGetMsg() {
	}

}
