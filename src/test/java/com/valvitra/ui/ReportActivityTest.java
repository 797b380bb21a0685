package com.valvitra.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback: the form, its confirmation, and the report sent to the app's server (the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Before
    public void setUp() throws Exception {
        AppServer.sharedBaseUrl();
    }

    @Test
    public void aFilledFormIsConfirmedThenSentAndAcknowledged() throws Exception {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_name)).setText("Li");
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("10000000000");
        ((EditText) activity.findViewById(R.id.edit_describe)).setText("the picture freezes");

        ((Button) activity.findViewById(R.id.btn_submit)).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().endsWith("the picture freezes"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The report goes out on its own thread; the server's answer brings the acknowledgement.
        AlertDialog done = confirm;
        for (int i = 0; i < 100 && done == confirm; i++) {
            Thread.sleep(50);
            done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        }
        assertEquals("你提交的问题已记录。工作人员会尽快处理。谢谢！", shadowOf(done).getMessage().toString());
    }

    @Test
    public void anEmptyDescriptionIsRefused() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ((Button) activity.findViewById(R.id.btn_submit)).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请填您的反馈意见"));
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
