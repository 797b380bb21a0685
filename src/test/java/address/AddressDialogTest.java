package address;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.ShopCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.shopcart.CartManager;
import app.wechat.AppUtils;
import app.wechat.StoragePaths;
import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The delivery address dialog as the cart opens it: the region picker on the bundled regions
 * (R.raw.mt_market) and the save to the app's server (the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressDialogTest {

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        CartManager.addresses.clear();
        // The phone's location (shared state a novel login may have set in this JVM) would
        // preselect its region.
        StoragePaths.province = null;
        StoragePaths.city = null;
        // Consent given and the device ID permission granted: the cart asks for neither.
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        AppUtils.setPreference(app, "DeviceID", "address-test-phone");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String names(Spinner spinner) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.append(i == 0 ? "" : ",").append(((AddressItem) spinner.getAdapter().getItem(i)).name);
        }
        return names.toString();
    }

    @Test
    public void theFourLevelsFollowTheChosenRegion() {
        AddressDialog dialog = new AddressDialog(Robolectric.buildActivity(ShopCartActivity.class).setup().get());
        dialog.show();
        idle();

        assertEquals("北京市,浙江省,广东省", names(dialog.provinceSpinner));
        assertEquals("北京市", names(dialog.citySpinner));
        assertEquals("东城区,朝阳区", names(dialog.countySpinner));
        assertEquals("东华门街道,景山街道", names(dialog.townSpinner));

        dialog.provinceSpinner.setSelection(2);
        idle();
        assertEquals("广州市,深圳市", names(dialog.citySpinner));
        assertEquals("越秀区,天河区", names(dialog.countySpinner));
        assertEquals("广东省 广州市 越秀区", dialog.province + " " + dialog.city + " " + dialog.county);
        // A county without towns hides the fourth level.
        assertEquals(View.GONE, dialog.townSpinner.getVisibility());

        dialog.countySpinner.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, dialog.townSpinner.getVisibility());
        assertEquals("石牌街道,天河南街道", names(dialog.townSpinner));
        assertEquals("石牌街道", dialog.town);
    }

    @Test
    public void aLocationLongerThanAProvinceNameKeepsEveryProvince() {
        // A phone located in a province whose name is longer than the first one listed.
        StoragePaths.province = "内蒙古自治区";
        AddressDialog dialog = new AddressDialog(Robolectric.buildActivity(ShopCartActivity.class).setup().get());
        dialog.show();
        idle();

        assertEquals("北京市,浙江省,广东省", names(dialog.provinceSpinner));
    }

    @Test
    public void aSavedAddressReachesTheServerAndTheCartShowsIt() throws Exception {
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        cart.addressRelative.performClick();
        idle();
        AddressDialog dialog = (AddressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.addressEdit.setText("示例路1号");
        dialog.nameEdit.setText("张三");
        dialog.phoneEdit.setText("13800100000");
        // The number's first seven digits give its area.
        assertEquals("北京 中国移动", dialog.mobileLocation.getText().toString());
        dialog.findViewById(R.id.btnSubmitAddress).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("地址：北京市 北京市 东城区 东华门街道 示例路1号\n\n联系：张三 13800100000",
                shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        for (int i = 0; i < 100 && !"张三".equals(cart.addressName.getText().toString()); i++) {
            idle();
            Thread.sleep(50);
        }
        // The save answers the phone's list, and its Refresh_Addr broadcast makes the cart fetch it.
        assertEquals(1, CartManager.addresses.size());
        assertEquals("张三", cart.addressName.getText().toString());
        assertEquals("北京市北京市东城区东华门街道", cart.probableAddress.getText().toString());
        assertEquals("示例路1号", cart.detailAddressText.getText().toString());
    }

    @Test
    public void aPhoneNumberLongerThan11DigitsKeepsTheFirst11() {
        AddressDialog dialog = new AddressDialog(Robolectric.buildActivity(ShopCartActivity.class).setup().get());
        dialog.show();
        idle();
        // The whole number at once, as autofill sets it; then a twelfth digit typed at the end.
        dialog.phoneEdit.setText("138001000001");
        assertEquals("13800100000", dialog.phoneEdit.getText().toString());
        dialog.phoneEdit.setSelection(11);
        dialog.phoneEdit.getText().insert(11, "2");
        assertEquals("13800100000", dialog.phoneEdit.getText().toString());
        assertEquals("北京 中国移动", dialog.mobileLocation.getText().toString());
    }

    @Test
    public void anIncompleteFormIsNotSaved() {
        AddressDialog dialog = new AddressDialog(Robolectric.buildActivity(ShopCartActivity.class).setup().get());
        dialog.show();
        idle();
        dialog.findViewById(R.id.btnSubmitAddress).performClick();
        assertEquals("请输入详细的收件地址", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        dialog.addressEdit.setText("示例路1号");
        dialog.nameEdit.setText("张三");
        dialog.phoneEdit.setText("12800100000");
        dialog.findViewById(R.id.btnSubmitAddress).performClick();
        assertEquals("12800100000请输入正确的手机号码", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aMobileNumberStartingWith19GoesToTheConfirmBox() {
        AddressDialog dialog = new AddressDialog(Robolectric.buildActivity(ShopCartActivity.class).setup().get());
        dialog.show();
        idle();
        dialog.addressEdit.setText("示例路1号");
        dialog.nameEdit.setText("张三");
        dialog.phoneEdit.setText("19900100000");
        dialog.findViewById(R.id.btnSubmitAddress).performClick();

        assertEquals("请确认", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
