package app.charge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.valvitra.neteye_ds.R;
import com.valvitra.ui.MembershipAgreementActivity;
import com.valvitra.ui.PrivacyClauseActivity;
import com.valvitra.ui.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.alipay.RtcPayTask;
import app.wechat.ApiUrls;
import app.wechat.HttpUtils2;
import testsupport.AppThreads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charge dialog's packages, its footer links and its payment choice.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeDialogRulesTest {

    private Activity host;
    private ChargeDialog dialog;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(PrivacyClauseActivity.class).setup().get();
        dialog = new ChargeDialog(host, "购买服务再继续使用");
        dialog.show();
    }

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(RtcPayTask.class, HttpUtils2.class);
    }

    @Test
    public void fourPackagesAndWeChatPayWithoutWeChatGoesToAlipay() {
        ListView list = dialog.findViewById(R.id.list_view);
        assertEquals(4, list.getAdapter().getCount());
        String[] titles = {"1个月服务", "半年服务", "1年服务", "2年服务"};
        String[] prices = {"￥10.00", "￥30.00", "￥50.00", "￥80.00"};
        for (int i = 0; i < 4; i++) {
            ChargeDialog.ChargeItem item = (ChargeDialog.ChargeItem) list.getAdapter().getItem(i);
            assertEquals(titles[i], item.title);
            assertEquals(prices[i], item.price);
        }
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.tv_weixin).performClick();
        // WeChat is not installed: the order goes to Alipay, whose signing the server refuses.
        assertFalse(dialog.isShowing());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void theFooterOpensTheRefundRequestAndTheAgreement() {
        dialog.findViewById(R.id.tv_request_refund).performClick();
        Intent refund = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals(ApiUrls.requestRefundUrl, refund.getStringExtra("URL"));
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.tv_membership_agreemen).performClick();
        assertEquals(MembershipAgreementActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
