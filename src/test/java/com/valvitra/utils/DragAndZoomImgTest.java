package com.valvitra.utils;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A snapshot opened from the snapshots tab: the full picture from the app's server; once it is
 * there it can be shared; a picture the server doesn't have is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class DragAndZoomImgTest {
    @Before
    public void setUp() throws IOException {
        AppServer.sharedBaseUrl();
    }

    private DragAndZoomImg open(String file, String account) throws InterruptedException {
        Intent intent = new Intent().putExtra("ImgFileName", file).putExtra("Account", account)
                .putExtra("DetectorResult", "car");
        DragAndZoomImg activity = Robolectric.buildActivity(DragAndZoomImg.class, intent).setup().get();
        for (int i = 0; i < 250 && activity.loadingDialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void showsTheServersPictureThenOffersSharing() throws InterruptedException {
        DragAndZoomImg activity = open("/aicam_upload/demo/cam01/demo_yard_02.jpg", "demo");
        assertNotNull(activity.bitmap);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_share_to_friend).getVisibility());
    }

    @Test
    public void theBackTextLeavesWithoutStartingTheHijackCheck() {
        Intent intent = new Intent().putExtra("ImgFileName", "/ipcam_ftp/ipcam/none.webp").putExtra("Account", "ipcam");
        ActivityController<DragAndZoomImg> viewer = Robolectric.buildActivity(DragAndZoomImg.class, intent).setup();
        viewer.get().findViewById(R.id.tv_back).performClick();
        viewer.pause();
        assertNull(shadowOf(viewer.get()).getNextStartedService());
    }

    @Test
    public void aMissingPictureIsReported() throws InterruptedException {
        DragAndZoomImg activity = open("/ipcam_ftp/ipcam/none.webp", "ipcam");
        assertEquals("加载图片失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_share).getVisibility());
    }
}
