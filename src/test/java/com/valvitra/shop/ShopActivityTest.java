package com.valvitra.shop;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.ShopCartActivity;
import com.valvitra.ui.BrowserActivity;
import com.valvitra.utils.ResizableImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.shopcart.CartItem;
import app.shopcart.CartManager;
import appserver.AppServer;
import shop.GoodsItem;
import shop.ShopItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product list and a product's detail, on the products of the app's server (the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
        // The cart is the process's own list; each test starts with an empty one.
        CartManager.cartItems.clear();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Opens the product list, waits for the server's products and taps the first one. */
    static Intent openFirstProduct() throws InterruptedException {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        waitFor(() -> shop.shopItems.size() == 3 && !ShopActivity.loading);
        layOut(shop.recyclerView);
        shop.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(shop).getNextStartedActivity();
    }

    @Test
    public void theListShowsTheServersProductsAndAProductOpensItsDetail() throws Exception {
        Intent detail = openFirstProduct();

        // The server answers its products highest ProductID first.
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("ProductID", 0));
        assertEquals(15.0, detail.getDoubleExtra("DiscountPrice", 0), 0);
        // The product's picture comes from the app's server.
        assertEquals(AppServer.sharedBaseUrl() + "/goods_img/demo_mount.jpg", detail.getStringExtra("Icon_Img"));
        assertTrue(detail.getStringExtra("Goods_Json").contains("\"ProductID\":3"));
    }

    @Test
    public void aPriceWithCentsShowsItsCentsInTheListAndTheDetail() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        waitFor(() -> shop.shopItems.size() == 3 && !ShopActivity.loading);
        layOut(shop.recyclerView);

        // The server's second product costs 29.9.
        View row = shop.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("￥29.90", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        row.performClick();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        waitFor(() -> detail.goodsList.size() == 1);
        assertEquals("￥29.90", detail.priceText.getText().toString());
    }

    @Test
    public void pullingTheListDownLoadsTheProductsAgain() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        waitFor(() -> shop.shopItems.size() == 3 && !ShopActivity.loading);
        layOut(shop.recyclerView);

        refreshListener(shop.refreshLayout).onRefresh();
        waitFor(() -> shop.shopItems.size() == 3 && !ShopActivity.loading);
        layOut(shop.recyclerView);
        assertEquals(3, shop.recyclerView.getChildCount());
        assertEquals(3, ((ShopItem) shop.shopItems.get(0)).productId);
    }

    @Test
    public void scrollingWhileAPullLoadsKeepsTheListWhole() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        waitFor(() -> shop.shopItems.size() == 3 && !ShopActivity.loading);
        // A short screen: the rows don't all fit.
        shop.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        shop.recyclerView.layout(0, 0, 1080, 200);

        refreshListener(shop.refreshLayout).onRefresh();
        shop.recyclerView.scrollBy(0, 400);
        waitFor(() -> shop.shopItems.size() == 3 && !ShopActivity.loading);
        layOut(shop.recyclerView);
        assertEquals(3, shop.recyclerView.getChildCount());
    }

    /** The listener that a screen set on its refresh layout: what a person's pull calls. */
    static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
    }

    @Test
    public void aWebProductWithAnHttpsAddressOpensTheBrowserAndOneWithoutOpensTheDetail() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        waitFor(() -> shop.shopItems.size() == 3 && !ShopActivity.loading);
        shop.shopItems.clear();
        shop.loadImages("[" + product(8, "WebActivity", "https://mall.example/shop/goods.php?id=8") + ","
                + product(9, "WebActivity", "http://mall.example/shop/goods.php?id=9") + "]", false);
        shadowOf(Looper.getMainLooper()).idle();
        layOut(shop.recyclerView);

        shop.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(shop).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://mall.example/shop/goods.php?id=8", web.getStringExtra("URL"));
        assertEquals("Lens 8", web.getStringExtra("WebTitle"));

        // Only an https address goes to the browser.
        shop.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(GoodsDetailActivity.class.getName(),
                shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertEquals(9, ((ShopItem) shop.shopItems.get(1)).productId);
    }

    private static String product(int id, String activity, String url) {
        return "{\"ProductID\":" + id + ",\"Brand\":\"b\",\"Product\":\"Lens " + id + "\",\"Depiction\":\"d\","
                + "\"Special_Tips\":\"\",\"Keyword\":\"k\",\"Icon_File\":\"demo_camera.jpg\",\"Activity\":\""
                + activity + "\",\"GoodsURL\":\"" + url + "\",\"Banner\":0,\"OnSale\":1,\"OrgPrice\":20,\"DisPrice\":19.99}";
    }

    @Test
    public void pullingTheDetailDownLoadsItsImagesAgain() throws Exception {
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, openFirstProduct()).setup().get();
        waitFor(() -> detail.goodsList.size() == 1);

        detail.refreshLayout.setRefreshing(true);
        refreshListener(detail.refreshLayout).onRefresh();
        waitFor(() -> !detail.refreshLayout.isRefreshing());
        assertEquals(1, detail.goodsList.size());
        assertEquals("detail/3/mount.jpg", ((GoodsItem) detail.goodsList.get(0)).imageName);
    }

    @Test
    public void aProductTheServerDoesNotHoldShowsItsMessage() throws Exception {
        Intent intent = openFirstProduct();
        intent.putExtra("ProductID", 99);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("99"));
        assertEquals("嗨~~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(0, detail.goodsList.size());
    }

    @Test
    public void aPullOnAProductTheServerDoesNotHoldEndsItsSpinner() throws Exception {
        Intent intent = openFirstProduct();
        intent.putExtra("ProductID", 99);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.reset();

        detail.refreshLayout.setRefreshing(true);
        refreshListener(detail.refreshLayout).onRefresh();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(detail.refreshLayout.isRefreshing());
    }

    @Test
    public void theDetailLoadsItsImagesAndAddsTheProductToTheCart() throws Exception {
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, openFirstProduct()).setup().get();
        waitFor(() -> detail.goodsList.size() == 1);
        assertEquals("detail/3/mount.jpg", ((GoodsItem) detail.goodsList.get(0)).imageName);
        layOut(detail.recyclerView);
        assertTrue(detail.recyclerView.findViewHolderForAdapterPosition(0).itemView instanceof ResizableImageView);
        assertEquals("￥15.00", detail.priceText.getText().toString());

        // An empty cart is not opened.
        detail.shopCartButton.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        ((Button) detail.findViewById(R.id.btn_add_to_cart)).performClick();
        assertEquals("1", detail.shopCartButton.getText().toString());
        CartItem item = (CartItem) CartManager.cartItems.get(0);
        assertEquals(3, item.id);
        assertEquals(15.0, item.price, 0);
        assertEquals(1, item.count);
        assertEquals("demo_mount.jpg", item.storeId);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("已选1种商品"));

        // Buy now adds the product again and opens the cart.
        ((Button) detail.findViewById(R.id.btn_buy_now)).performClick();
        assertEquals(2, CartManager.cartItems.size());
        assertEquals(ShopCartActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
