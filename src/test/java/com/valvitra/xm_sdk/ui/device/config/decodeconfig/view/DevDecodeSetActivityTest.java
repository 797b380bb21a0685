package com.valvitra.xm_sdk.ui.device.config.decodeconfig.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/** A device's decode settings, read into the editor and saved back to the device. */
@RunWith(RobolectricTestRunner.class)
public class DevDecodeSetActivityTest {

    private static final String SN = "DECODE0001";

    private DevDecodeSetActivity activity;
    private EditText editor;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        XmLocalAccount.withDevices(SN);
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevDecodeSetActivity.class);
        intent.putExtra("devId", SN);
        activity = Robolectric.buildActivity(DevDecodeSetActivity.class, intent).setup().get();
        editor = activity.findViewById(R.id.et_decode_config);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void theSettingsSavedAreWhatALaterReadShows() {
        editor.setText("{\"Decode\":{\"Mode\":2}}");
        click(R.id.btn_decode_save);
        assertEquals(activity.getString(R.string.decode_set_saved), ShadowToast.getTextOfLatestToast());

        editor.setText("");
        click(R.id.btn_decode_get);
        String shown = editor.getText().toString();
        assertTrue(shown, shown.contains("\"Decode\":{\"Mode\":2}"));
    }

    @Test
    public void aReadOfSettingsTheDeviceLacksAndASaveWithoutThemShowTheDevicesError() {
        click(R.id.btn_decode_get);
        assertEquals("数据获取失败：-1239510", editor.getText().toString());

        editor.setText("{\"Other\":1}");
        click(R.id.btn_decode_save);
        assertEquals(activity.getString(R.string.decode_set_failed, -99999), ShadowToast.getTextOfLatestToast());
    }
}
