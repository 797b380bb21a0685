package com.valvitra.neteye_ds.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

import app.dbsync.DeviceDatabase;
import app.wechat.HttpUtils2;
import app.wechat.PayResultThread;
import app.wechat.ShareToWeiXinThread;
import app.wechat.WeixinLoginThread;
import appserver.AppServer;
import testsupport.AppThreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat's answers, as WeChat hands them to the app's wxapi activities (WeChat itself is not on
 * this machine, so a test answers for it).
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(ShareToWeiXinThread.class, PayResultThread.class, WeixinLoginThread.class, HttpUtils2.class);
    }

    private static void idleUntilFinishing(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 600 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        // The app's server and WeChat's login API: the stand-in on this machine.
        AppServer.sharedBaseUrl();
    }

    private static WXEntryActivity answerLogin(String code) {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        activity.onResp(resp);
        return activity;
    }

    @Test
    public void aLoginCodeBringsTheUserIntoTheAppAndTellsTheScreens() throws Exception {
        AppServer.sharedAddWeiXinUser("code-tom", "openid-tom", "unionid-tom", "Tom");
        WXEntryActivity activity = answerLogin("code-tom");

        Dialog popup = activity.progressDialog.dialog;
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.findViewById(R.id.tv_load_dialog)).getText().toString().startsWith("正在获取微信授权数据"));
        idleUntilFinishing(activity);
        assertTrue(activity.isFinishing());
        assertFalse(popup.isShowing());

        HashMap<String, Object> user = DeviceDatabase.getWeiXinInfo(activity);
        assertEquals("Tom", user.get("Nickname"));
        assertEquals("unionid-tom", user.get("Unionid"));
        assertEquals("男", user.get("Sex"));
        assertEquals("unionid-tom", DeviceDatabase.GetWeiXinUnionid(activity));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> "LoadWeiXinUserInfo".equals(i.getAction()) && "WeiXinLogin".equals(i.getStringExtra("Action"))));
    }

    @Test
    public void aCodeThatWeChatDoesNotKnowEndsTheLoginWithWeChatsReason() throws Exception {
        WXEntryActivity activity = answerLogin("code-nobody");
        idleUntilFinishing(activity);
        assertTrue(activity.isFinishing());
        assertEquals("微信登录失败：微信认证失败：invalid code（40029）", ShadowToast.getTextOfLatestToast());
        assertNull(DeviceDatabase.getWeiXinInfo(activity));
    }

    @Test
    public void aRefusedOrCancelledRequestShowsWhyAndCloses() {
        int[][] cases = {{BaseResp.ErrCode.ERR_USER_CANCEL, R.string.errcode_cancel},
                {BaseResp.ErrCode.ERR_AUTH_DENIED, R.string.errcode_deny},
                {BaseResp.ErrCode.ERR_UNSUPPORT, R.string.errcode_unsupported}};
        for (int[] c : cases) {
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = c[0];
            activity.onResp(resp);
            assertEquals(activity.getString(c[1]), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
            assertNull(activity.progressDialog);
        }
    }

    @Test
    public void aDoneShareIsReportedAndCloses() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;

        activity.onResp(resp);

        assertEquals(activity.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPaidOrderTellsTheAppAndClosesAtOnce() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;

        activity.onResp(resp);

        assertEquals("支付成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("pay_finish_broadcast", last.getAction());
        assertEquals("PayFinish", last.getStringExtra("Action"));
    }

    @Test
    public void anUnpaidOrderWaitsForTheUserBeforeClosing() {
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM, BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] texts = {"取消支付", "软件错误", "未知错误"};
        for (int i = 0; i < codes.length; i++) {
            WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = codes[i];

            activity.onResp(resp);

            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(shadowOf(dialog).getMessage().toString().contains(texts[i]));
            assertFalse(activity.isFinishing());
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }
}
