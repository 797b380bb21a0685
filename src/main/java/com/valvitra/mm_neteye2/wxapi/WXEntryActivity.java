/*
 * Handles callbacks from the WeChat SDK. onCreate and onNewIntent pass the incoming intent to the
 * IWXAPI, which calls back onReq or onResp on this activity. A successful login authorization
 * shows a wait dialog and starts a background thread. That thread hands the returned code and the
 * static context to WeiXinUtil and then closes the activity. A successful share, and most failure
 * codes, report a result string through MM_Utils, show a toast and finish. The wait dialog is
 * created lazily and is dismissed in onDestroy.
 */
package com.valvitra.mm_neteye2.wxapi;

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

public class WXEntryActivity extends Activity implements IWXAPIEventHandler 
{
	private final String TAG = "WXEntryActivity";
    private IWXAPI api;
    /**
     * Static and set to the current activity in onCreate. The wait dialog, the login thread and
     * the MM_Utils calls all read it.
     */
    private static Context mContext;

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    // 微信登录对话框
    private DialogWaitting mWaitDialog = null;
    /**
     * Builds the dialog only on first use and reuses it on later calls, so repeated calls show the
     * same dialog.
     */
    private void showWaitDialog(String msg_title) 
    {
    	if (mWaitDialog == null) mWaitDialog = new DialogWaitting(mContext);
        mWaitDialog.show(msg_title);
    }
    /**
     * The dialog exists only after a login success has shown it, hence the null check.
     */
    private void hideWaitDialog() 
    {
    	if (mWaitDialog != null) mWaitDialog.dismiss();
    }
    
    
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weixin_authorization_entry);

        // Must be set before handleIntent, because the callbacks it triggers can read mContext
        // straight away.
        mContext = this;

        // The false argument turns off the SDK's signature check for this instance.
        api = WXAPIFactory.createWXAPI(this, Keys.getAPP_ID(this), false);

        try 
        {
	        Intent intent = getIntent();
	        api.handleIntent(intent, this);
        } 
        catch (Exception e) 
        {
        	//上一次获得的 对方传过来的intent传输的数据， 不存在，或者错误，导致出错
        	e.printStackTrace();
        	// If the intent cannot be handled, the activity closes instead of staying open on an
        	// empty layout.
        	finish();
		}
    }
    
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        hideWaitDialog();
    }
    
    @Override
    protected void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return this one and not the one
        // that first started the activity.
        setIntent(intent); // 如果没有此语句 对intent采取 接过来的到的是之前的老intent，取旧intent
        api.handleIntent(intent, this);
    }
    
	@Override
	public void onReq(BaseReq req) 
	{
		// Only these two request types are acted on; any other request is ignored.
		switch (req.getType()) 
		{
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

	// 调用APP处理 通过微信发送而来的数据
	private void goToShowMsg(ShowMessageFromWX.Req showReq) 
	{
        WXMediaMessage wxMsg = showReq.message; 
        // The cast assumes the message carries a WXAppExtendObject; any other media type throws
        // ClassCastException here.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        String description = wxMsg.description;
        String extInfo = obj.extInfo;
        String filePath = obj.filePath;
    }

	// 从应用中发送消息到微信
	private void goToGetMsg() 
    {
    }
    
    
	@Override
	public void onResp(BaseResp resp) 
	{
		// The error code alone picks the branch; the response type is checked only inside some
		// branches.
		int iResult = resp.errCode;
			
		switch (iResult) 
		{
			case BaseResp.ErrCode.ERR_OK: 
				int iResult_Success = R.string.errcode_success; 

				// A login response is the only success case that finishes from a background thread
				// rather than directly.
				if ( resp.getType() == ConstantsAPI.COMMAND_SENDAUTH ) // [登录授权]回调函数
	            {
	                Log.i(TAG, "============微信登录认证============");
	                showWaitDialog("正在获取微信授权数据\n\n请稍后…");
	                
	                // The WeiXinUtil call runs on its own thread, off the UI thread. The activity
	                // stays open until that call returns and one more second has passed.
	                new Thread() 
	                {
	                	public void run()
	                	{
	                        try 
	                        {
	                            // The cast is valid because this branch is entered only for
	                            // COMMAND_SENDAUTH responses.
	                            final String code = ((SendAuth.Resp)resp).code;
	                            Log.i(TAG, "微信登录获得授权，Code = " + code);
	                            
	                            WeiXinUtil.GetWeiXinInfo(mContext, code);
	                            
	                            sleep(1000);
	                            WXEntryActivity.this.finish();
	                        } 
	                        catch (InterruptedException e) 
	                        {
	                            e.printStackTrace();
	                            // Every exit from the thread calls finish, so the activity closes
	                            // whether or not the info fetch succeeded.
	                            WXEntryActivity.this.finish();
	                        } 
	                        catch (Exception e) 
	                        {
	                            Log.i(TAG, "getUseWeiXinInfo Error 获取用户的微信信息出错：" + e.getMessage());
	                            e.printStackTrace();
	                            WXEntryActivity.this.finish();
	                        }
	                    }
	                }.start();
	            } 
				else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) //[CALL SDK发送消息]回调函数
	            {
	                Log.e(TAG, "发送信息到微信：COMMAND_SENDMESSAGE_TO_WX");
	    	        Toast.makeText(WXEntryActivity.this, "分享到微信成功",
	    					Toast.LENGTH_LONG).show();
	                // The success text comes from the errcode_success resource and is passed as a
	                // string, not as a resource ID.
	                MM_Utils.Submit_ShareToWeiXin_Result(mContext, getResources().getString(iResult_Success));
	                
	    			 Toast.makeText(WXEntryActivity.this, iResult_Success,
                             Toast.LENGTH_LONG).show();
	            	finish();
	            }
				
				// A success of any other response type reaches here without a toast or a finish.
				break;

			case BaseResp.ErrCode.ERR_USER_CANCEL: 
				int iResult_Cancel = R.string.errcode_cancel; 

				// A cancelled login is only toasted; cancelled shares, and any other non-login
				// type, are also reported through MM_Utils.
				if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
					MM_Utils.Submit_ShareToWeiXin_Result(mContext, getResources().getString(iResult_Cancel));
				}
				
				Toast.makeText(WXEntryActivity.this, iResult_Cancel,
                        Toast.LENGTH_LONG).show();
				finish();
				break;
				
			case BaseResp.ErrCode.ERR_AUTH_DENIED: 
				int iResult_Deny = R.string.errcode_deny; 
				
				MM_Utils.Submit_ShareToWeiXin_Result(mContext, getResources().getString(iResult_Deny));
				
				Toast.makeText(WXEntryActivity.this, iResult_Deny,
                        Toast.LENGTH_LONG).show();
				finish();
				break;
				
			case BaseResp.ErrCode.ERR_UNSUPPORT: 
				int iResult_Unsupported = R.string.errcode_unsupported;
				MM_Utils.Submit_ShareToWeiXin_Result(mContext, getResources().getString(iResult_Unsupported));

				Toast.makeText(WXEntryActivity.this, iResult_Unsupported,
                        Toast.LENGTH_LONG).show();
				finish();
				break;

			// Any other error code is reported with the generic errcode_unknown text.
			default:
				 int iResult_UnKnown = R.string.errcode_unknown; 
				 MM_Utils.Submit_ShareToWeiXin_Result(mContext, getResources().getString(iResult_UnKnown));

				 Toast.makeText(WXEntryActivity.this, iResult_UnKnown,
						 Toast.LENGTH_LONG).show();
				 finish();
				 break;
		}
	}
}
