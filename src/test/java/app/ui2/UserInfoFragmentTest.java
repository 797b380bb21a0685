package app.ui2;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.DsActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.ui.ReportActivity;
import com.valvitra.ui.ServiceAgreementActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valvitra.neteye_ds.wxapi.WXEntryActivity;

import app.charge.PrivacyTipsDialog;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.WeixinLoginThread;
import appserver.AppServer;
import testsupport.AppThreads;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre, tab 3 of the main screen: its header and its menu rows.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(WeixinLoginThread.class, HttpUtils2.class);
    }

    private static <T extends Fragment> T find(DsActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theMenuRowsOpenWhatTheySay() throws Exception {
        AppServer.sharedBaseUrl();
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        XmLocalAccount.forget();
        DsActivity activity = Robolectric.buildActivity(DsActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.rg_set_user)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserInfoFragment user = find(activity, UserInfoFragment.class);
        assertEquals("未微信登录", user.collapsingToolbar.getTitle().toString());

        RecyclerView list = find(activity, MenuFragment.class).menuList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        assertEquals(13, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(ServiceAgreementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        list.findViewHolderForAdapterPosition(7).itemView.performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        list.findViewHolderForAdapterPosition(9).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_circle_of_friends).performClick();
        assertEquals("没有安装微信，不能分享", ShadowToast.getTextOfLatestToast());

        list.findViewHolderForAdapterPosition(8).itemView.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyTipsDialog consent = (PrivacyTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) consent.findViewById(R.id.tv_additional_message)).getText().toString().startsWith("录制监控视频"));

        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertTrue(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString().startsWith("你的账号已注销"));
    }

    @Test
    public void aWeChatLoginPutsTheUserInTheHeader() throws Exception {
        AppServer.sharedBaseUrl();
        AppServer.sharedAddWeiXinUser("code-ann", "openid-ann", "unionid-ann", "Ann");
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        XmLocalAccount.forget();
        DsActivity activity = Robolectric.buildActivity(DsActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.rg_set_user)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserInfoFragment user = find(activity, UserInfoFragment.class);
        assertEquals("未微信登录", user.collapsingToolbar.getTitle().toString());

        // WeChat's answer to the login request, as WeChat hands it to the app.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-ann";
        entry.onResp(resp);
        for (int i = 0; i < 200 && !user.nickNameView.getText().toString().startsWith("Ann"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Ann【未设置头像】", user.nickNameView.getText().toString());
    }
}
