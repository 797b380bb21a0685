package app.charge;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.valvitra.neteye_ds.DsActivity;
import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.alipay.RtcPayTask;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import appserver.AppServer;
import testsupport.AppThreads;
import testsupport.XmLocalAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Buying the monitoring service from the main screen's charge button.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeDialogTest {

    @After
    public void tearDown() throws InterruptedException {
        AppThreads.await(HttpUtils2.class, RtcPayTask.class);
    }

    @Test
    public void theChargeButtonNeedsADeviceIdThenOffersFourPackages() throws Exception {
        AppServer.sharedBaseUrl();
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        XmLocalAccount.forget();
        DsActivity activity = Robolectric.buildActivity(DsActivity.class).setup().get();

        activity.findViewById(R.id.tv_charge).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请先登录微信"));

        AppUtils.setPreference(app, "DeviceID", "phone-1");
        activity.findViewById(R.id.tv_charge).performClick();
        ChargeDialog dialog = (ChargeDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_view);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("半年服务", ((ChargeDialog.ChargeItem) list.getAdapter().getItem(1)).title);

        // WeChat is not installed here: WeChat Pay falls back to Alipay, whose order the server
        // stand-in does not sign, so nothing is paid.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.tv_weixin).performClick();
        assertFalse(dialog.isShowing());
    }
}
