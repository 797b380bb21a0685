package monitor;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.valvitra.ui.BrowserActivity;
import com.valvitra.ui.ServiceAgreementActivity;
import com.valvitra.utils.DragAndZoomImg;
import com.valvitra.videocapture.VideoListActivity;
import com.valvitra.yuv_camera2.YUVCamera2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 2 of the main screen: the demo snapshots from the app's server, pull to refresh, a tap opens
 * the picture; its buttons open the recorder, the video list, the highway page, the novel reader,
 * the how-to and the service agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorDemoFragmentTest {
    private FragmentActivity activity;
    private MonitorDemoFragment fragment;

    @Before
    public void setUp() throws IOException, InterruptedException {
        AppServer.sharedBaseUrl();
        MonitorDemoFragment.loading = false;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new MonitorDemoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitForRows(4);
    }

    private void waitForRows(int rows) throws InterruptedException {
        for (int i = 0; i < 250 && (MonitorDemoFragment.loading || fragment.imageList.size() != rows); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, fragment.imageList.size());
        fragment.mRecyclerView.measure(0, 0);
        fragment.mRecyclerView.layout(0, 0, 1080, 4000);
    }

    @Test
    public void showsTheServersSnapshotsNewestFirstAndATapOpensOne() throws InterruptedException {
        assertEquals(104, fragment.imageList.get(0).code);
        assertEquals(101, fragment.imageList.get(3).code);
        assertEquals(101, fragment.minRowId);
        RecyclerView list = fragment.mRecyclerView;
        assertEquals("car", ((TextView) list.getChildAt(0).findViewById(R.id.item_detector_result_tv)).getText().toString());

        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DragAndZoomImg.class.getName(), open.getComponent().getClassName());
        assertEquals("/aicam_upload/demo/cam01/demo_yard_02.jpg", open.getStringExtra("ImgFileName"));
        assertEquals("demo", open.getStringExtra("Account"));
        assertEquals("car", open.getStringExtra("DetectorResult"));

        // Pulling down loads page 1 again, in place of what was shown.
        fragment.refreshLayout.setRefreshing(true);
        new RefreshListener(fragment).onRefresh();
        assertEquals(0, fragment.minRowId);
        waitForRows(4);
        assertFalse(fragment.refreshLayout.isRefreshing());
        assertEquals(104, fragment.imageList.get(0).code);
    }

    /** Pulling up while a pull-down still loads loads nothing more, and page 1 still replaces the list. */
    @Test
    public void aLoadMoreDuringARefreshKeepsTheListWhole() throws InterruptedException {
        new RefreshListener(fragment).onRefresh();
        new LoadMoreListener(fragment).onLoadMore();
        waitForRows(4);
        assertEquals(1, fragment.pageIndex);
    }

    @Test
    public void theButtonsOpenTheirPages() {
        click(R.id.btn_VideoList);
        assertEquals(VideoListActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.btn_read_novel);
        assertEquals("app.novel.NovelBookActivity", next().getComponent().getClassName());
        click(R.id.btn_highways_monitoring);
        Intent highways = next();
        assertEquals(BrowserActivity.class.getName(), highways.getComponent().getClassName());
        assertEquals(ApiUrls.monitoringHighwaysUrl, highways.getStringExtra("URL"));
        assertTrue(ApiUrls.monitoringHighwaysUrl.startsWith(System.getProperty("neteye.server")));
        click(R.id.tv_service_agreement);
        assertEquals(ServiceAgreementActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.tv_how_to);
        assertEquals(activity.getString(R.string.how_to_use),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theRecorderOpensAfterConsentAndCameraPermission() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setPreference(app, "Authorize", "YES");
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(R.id.btn_yuvcamera);
        assertEquals(YUVCamera2Activity.class.getName(), next().getComponent().getClassName());

        // Without the camera permission, after the user has refused it once: the explanation.
        shadowApp.denyPermissions(Manifest.permission.CAMERA);
        AppUtils.setPreference(app, "DenyPermission", "NO");
        click(R.id.btn_yuvcamera);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("明确拒绝授予权限"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private void click(int id) {
        fragment.rootView.findViewById(id).performClick();
    }

    private Intent next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent;
    }
}
