package com.xm.ui.media.image;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import com.valvitra.neteye_ds.R;
import com.xm.activity.device.monitor.view.XMMonitorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.monitor2.MonitorVrImageTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/**
 * The live view's picture preview: a picture with no fisheye block is shown flat in a dialog
 * over the screen; one that can't be read shows the placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class XMVrImageViewTest {

    private XMMonitorActivity activity;

    @Before
    public void setUp() {
        XmLocalAccount.withDevices("VRIMAGE0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMMonitorActivity.class);
        intent.putExtra("devId", "VRIMAGE0001");
        activity = Robolectric.buildActivity(XMMonitorActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private XMVrImageView preview(String path) {
        new MonitorVrImageTask(activity, path).run();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.iv_test);
    }

    @Test
    public void aPictureWithoutFisheyeBlockIsShownFlat() throws Exception {
        File file = new File(activity.getFilesDir(), "snap.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        XMVrImageView view = preview(file.getPath());

        assertEquals(0, view.showMode);
        assertEquals(View.VISIBLE, view.generalImageView.getVisibility());
        assertEquals(View.GONE, view.vrView.getVisibility());
        assertNull(view.overlay);
        Bitmap shown = ((BitmapDrawable) view.generalImageView.getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        assertEquals(48, shown.getHeight());
    }

    @Test
    public void aPictureThatCannotBeReadShowsThePlaceholder() {
        XMVrImageView view = preview(new File(activity.getFilesDir(), "none.jpg").getPath());

        assertEquals(0, view.showMode);
        assertEquals(android.R.color.white,
                shadowOf(view.generalImageView.getDrawable()).getCreatedFromResId());
    }
}
