package com.valvitra.shop_cart;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;
import com.valvitra.ui.PaymentConfirmDialog;
import com.valvitra.utils.AntiHijackingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.charge.PrivacyTipsDialog;
import app.shopcart.CartItem;
import app.shopcart.CartManager;
import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.WeixinPayThread;
import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart, on the products and the addresses of the app's server (the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCartActivityTest {

    private static int phones;
    private Application app;
    private String phone;

    /** The payment thread a test starts must not outlive it (the app's crash handler ends the JVM). */
    @org.junit.After
    public void awaitPayments() throws InterruptedException {
        testsupport.AppThreads.await(app.alipay.GoodsPayTask.class, HttpUtils2.class);
    }

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        CartManager.cartItems.clear();
        CartManager.addresses.clear();
        app = RuntimeEnvironment.getApplication();
        // Each test is another phone, so that the server's addresses of one don't reach another.
        phone = "cart-test-phone-" + (++phones);
        AppUtils.setPreference(app, "DeviceID", phone);
        AppUtils.setPreference(app, "Authorize", "YES");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** A cart row as GoodsDetailActivity adds it, for one of the server's products. */
    private static void addToCart(int productId, String name, double price) {
        CartItem item = new CartItem();
        item.id = productId;
        item.storeId = "demo_mount.jpg";
        item.storeName = name;
        item.description = name;
        item.size = "";
        item.price = price;
        item.count = 1;
        item.selected = true;
        CartManager.cartItems.add(item);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    private ShopCartActivity open() throws InterruptedException {
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();
        // The phone's addresses come from the server when the cart opens.
        waitFor(() -> cart.selectedIndex == -1 || cart.addressName.getText().length() > 0);
        return cart;
    }

    /** The list's row at a position, after a layout pass. */
    private static View row(ShopCartActivity cart, int position) {
        ListView list = cart.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    private void saveAddress(String name, String town) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("Op", "Save");
        fields.put("DeviceID", phone);
        fields.put("Contact_Name", name);
        fields.put("Contact_Phone", "13800100000");
        fields.put("Province", "北京市");
        fields.put("City", "北京市");
        fields.put("District", "东城区");
        fields.put("Town", town);
        fields.put("Addr", "示例路1号");
        fields.put("OtherMsg", "");
        HttpUtils2.httpPost(app, ApiUrls.postUserAddrUrl, fields);
    }

    @Test
    public void quantitiesAndChecksSetTheTotalWithTheDeliveryFeeBelow100() throws Exception {
        addToCart(3, "支架", 15);
        addToCart(2, "存储卡", 29.9);
        ShopCartActivity cart = open();
        assertEquals("￥52.9", cart.totalPriceText.getText().toString());

        row(cart, 0).findViewById(R.id.shop_number).performClick();
        AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
        count.findViewById(R.id.numAdd).performClick();
        count.findViewById(R.id.numAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((CartItem) CartManager.cartItems.get(0)).count);
        assertEquals("￥82.9", cart.totalPriceText.getText().toString());

        // Unchecked rows don't count.
        row(cart, 1).findViewById(R.id.shop_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥53.0", cart.totalPriceText.getText().toString());
        assertFalse(cart.allCheck.isChecked());

        // From 100 on, delivery is free.
        row(cart, 0).findViewById(R.id.shop_number).performClick();
        count = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 4; i++) {
            count.findViewById(R.id.numAdd).performClick();
        }
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("￥105.0", cart.totalPriceText.getText().toString());
        assertEquals("【全国包邮】", cart.tvExpressFee.getText().toString());
    }

    @Test
    public void aQuantityTypedIntoTheDialogIsTheRowsCount() throws Exception {
        addToCart(3, "支架", 15);
        ShopCartActivity cart = open();

        row(cart, 0).findViewById(R.id.shop_number).performClick();
        AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) count.findViewById(R.id.edt)).setText("5");
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, ((CartItem) CartManager.cartItems.get(0)).count);
        assertEquals("5", ((TextView) row(cart, 0).findViewById(R.id.shop_number)).getText().toString());
        assertEquals("￥83.0", cart.totalPriceText.getText().toString());
    }

    @Test
    public void deleteRemovesExactlyTheCheckedRows() throws Exception {
        addToCart(1, "摄像头", 99);
        addToCart(2, "存储卡", 29.9);
        addToCart(3, "支架", 15);
        ShopCartActivity cart = open();
        row(cart, 1).findViewById(R.id.shop_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        cart.deleteText.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定删除这2商品吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, CartManager.cartItems.size());
        assertEquals(2, ((CartItem) CartManager.cartItems.get(0)).id);
    }

    @Test
    public void withNoRowCheckedDeleteAndCheckoutTakeNoRow() throws Exception {
        addToCart(3, "支架", 15);
        ShopCartActivity cart = open();
        row(cart, 0).findViewById(R.id.shop_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        cart.deleteText.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定删除这0商品吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, CartManager.cartItems.size());

        cart.checkOutText.performClick();
        assertEquals("", shadowOf(cart).getNextStartedActivity().getStringExtra("shopIndex"));
    }

    @Test
    public void aRowsDeleteButtonRemovesItAndAnEmptiedCartCloses() throws Exception {
        addToCart(1, "摄像头", 99);
        addToCart(3, "支架", 15);
        ShopCartActivity cart = open();

        row(cart, 0).findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((CartItem) CartManager.cartItems.get(0)).id);
        assertEquals("￥23.0", cart.totalPriceText.getText().toString());

        row(cart, 0).findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CartManager.cartItems.size());
        assertEquals("购物车已清空，请继续购物", ShadowToast.getTextOfLatestToast());
        assertTrue(cart.isFinishing());
    }

    @Test
    public void checkoutListsTheCartWithLineTotals() throws Exception {
        addToCart(3, "支架", 15);
        addToCart(2, "存储卡", 29.9);
        ShopCartActivity cart = open();
        row(cart, 1).findViewById(R.id.shop_check).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        cart.checkOutText.performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals("0", intent.getStringExtra("shopIndex"));
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get();
        ListView list = checkout.findViewById(R.id.checkOutListView);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("￥15.0", ((TextView) first.findViewById(R.id.checkOut_price)).getText().toString());
        assertEquals("1件", ((TextView) first.findViewById(R.id.checkOut_number)).getText().toString());
    }

    @Test
    public void withoutTheDeviceIdPermissionTheCartAsksForConsentThenThePermission() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AppUtils.setPreference(app, "Authorize", "NO");
        addToCart(3, "支架", 15);
        ShopCartActivity cart = Robolectric.buildActivity(ShopCartActivity.class).setup().get();

        PrivacyTipsDialog consent = (PrivacyTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.agreeBox.setChecked(true);
        consent.findViewById(R.id.btn_agree).performClick();
        assertEquals("YES", AppUtils.getPreference(app, "Authorize"));
        assertEquals(20000, shadowOf(cart).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(cart).getLastRequestedPermission().requestedPermissions[0]);

        // Refused, the consent is taken back, so the tips come again next time.
        cart.onRequestPermissionsResult(20000, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("NO", AppUtils.getPreference(app, "Authorize"));
    }

    @Test
    public void theAddressListPicksTheDeliveryAddress() throws Exception {
        saveAddress("张三", "东华门街道");
        saveAddress("李四", "景山街道");
        addToCart(3, "支架", 15);
        ShopCartActivity cart = open();
        // The server answers the newest first.
        assertEquals("李四", cart.addressName.getText().toString());

        cart.addressRelative.performClick();
        Intent pick = shadowOf(cart).getNextStartedActivityForResult().intent;
        UpdateAddressActivity list = Robolectric.buildActivity(UpdateAddressActivity.class, pick).setup().get();
        assertEquals(2, list.addressList.getAdapter().getCount());
        // Its button adds another address in the address dialog.
        list.findViewById(R.id.btn_new_address).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof address.AddressDialog);
        list.addressList.performItemClick(null, 1, 1);
        assertTrue(list.isFinishing());

        shadowOf(cart).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("张三", cart.addressName.getText().toString());
        assertEquals("北京市北京市东城区东华门街道", cart.probableAddress.getText().toString());
    }

    @Test
    public void onlyAnUnintendedLeaveStartsTheHijackCheck() {
        ActivityController<UpdateAddressActivity> other = Robolectric.buildActivity(UpdateAddressActivity.class).setup();
        other.pause();
        assertEquals(AntiHijackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ActivityController<UpdateAddressActivity> back = Robolectric.buildActivity(UpdateAddressActivity.class).setup();
        back.get().titleLeft.performClick();
        back.pause();
        ActivityController<UpdateAddressActivity> pick = Robolectric.buildActivity(UpdateAddressActivity.class).setup();
        pick.get().addressList.performItemClick(null, 0, 0);
        pick.pause();
        ActivityController<ShopCartActivity> cart = Robolectric.buildActivity(ShopCartActivity.class).setup();
        cart.get().titleLeft.performClick();
        cart.pause();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aConfirmedAlipayPaymentSubmitsTheOrderAndStaysUnpaid() throws Exception {
        saveAddress("张三", "东华门街道");
        addToCart(3, "支架", 15);
        ShopCartActivity cart = open();

        cart.btnAlipay.performClick();
        PaymentConfirmDialog confirm = (PaymentConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.agreementCheck.setChecked(true);
        confirm.captchaInput.setText(String.valueOf(confirm.operandA + confirm.operandB));
        confirm.confirmButton.performClick();

        // The server prices the order itself (15 and 8 for delivery) and keeps it unpaid; the
        // Alipay signing is refused, so no payment starts.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("订单号："));
        assertTrue(cart.paying);
    }

    @Test
    public void aConfirmedWeixinPaymentAsksForTheShownTotalInFen() throws Exception {
        saveAddress("张三", "东华门街道");
        addToCart(2, "存储卡", 29.9);
        addToCart(3, "支架", 15);
        for (Object item : CartManager.cartItems) {
            ((CartItem) item).count = 3;
        }
        ShopCartActivity cart = open();
        assertEquals("￥134.7", cart.totalPriceText.getText().toString());

        cart.btnWeixinPay.performClick();
        PaymentConfirmDialog confirm = (PaymentConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.agreementCheck.setChecked(true);
        confirm.captchaInput.setText(String.valueOf(confirm.operandA + confirm.operandB));
        confirm.confirmButton.performClick();
        // WeChat Pay's unified order, as the app logs it before sending it: ￥134.7 is 13470 fen.
        waitFor(() -> !ShadowLog.getLogsForTag("生成的统一下单参数：").isEmpty());
        testsupport.AppThreads.await(WeixinPayThread.class);
        String order = ShadowLog.getLogsForTag("生成的统一下单参数：").get(0).msg;
        assertTrue(order, order.contains("<total_fee>13470</total_fee>"));
    }

    @Test
    public void cancellingThePaymentSubmitsNoOrder() throws Exception {
        saveAddress("张三", "东华门街道");
        addToCart(3, "支架", 15);
        ShopCartActivity cart = open();

        cart.btnWeixinPay.performClick();
        PaymentConfirmDialog confirm = (PaymentConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
        assertFalse(cart.paying);
        assertEquals("￥23.0", cart.totalPriceText.getText().toString());
    }
}
