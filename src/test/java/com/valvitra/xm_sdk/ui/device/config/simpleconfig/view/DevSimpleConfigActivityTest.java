package com.valvitra.xm_sdk.ui.device.config.simpleconfig.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lib.FunSDK;
import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;



import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/**
 * Simple config from the live view: a config or command picked by name, read or sent, edited and
 * saved to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class DevSimpleConfigActivityTest {

    private static final String SN = "SIMPLE0001";

    private DevSimpleConfigActivity activity;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        XmLocalAccount.withDevices(SN);
        idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DevSimpleConfigActivity.class);
        intent.putExtra("devId", SN);
        activity = Robolectric.buildActivity(DevSimpleConfigActivity.class, intent).setup().get();
    }

    /** Opens the name list from the screen, finds name (by search when search is set) and picks it. */
    private void pick(String name, String search) {
        activity.findViewById(R.id.tv_config_name).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        ConfigNameSelActivity names = Robolectric.buildActivity(ConfigNameSelActivity.class,
                started.intent).setup().get();
        RecyclerView list;
        if (search != null) {
            ((EditText) names.findViewById(R.id.et_search_bar_input)).setText(search);
            list = names.findViewById(R.id.rv_search_result);
        } else {
            list = names.findViewById(R.id.rv_pet_variety);
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        boolean clicked = false;
        for (int i = 0; i < list.getChildCount() && !clicked; i++) {
            TextView text = search != null ? list.getChildAt(i).findViewById(R.id.tv_result)
                    : list.getChildAt(i).findViewById(R.id.tv_content);
            if (name.equals(text.getText().toString())) {
                (search != null ? list.getChildAt(i) : text).performClick();
                clicked = true;
            }
        }
        assertTrue(name + " is listed", clicked);
        assertTrue(names.isFinishing());
        ShadowActivity picked = shadowOf(names);
        shadow.receiveResult(started.intent, picked.getResultCode(), picked.getResultIntent());
        assertEquals(name, ((TextView) activity.findViewById(R.id.tv_config_name)).getText().toString());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void aConfigIsReadEditedAndSavedToTheDevice() {
        String general = "{\"AutoLogout\":0,\"LocalNo\":0,\"MachineName\":\"Gate\",\"OverWrite\":\"OverWrite\"}";
        FunSDK.DevSetConfigByJson(0, SN, "General.General", "{\"General.General\":" + general + "}", -1, 5000, 0);
        idle();
        pick("General.General", null);

        click(R.id.btn_config_get);
        EditText editor = activity.findViewById(R.id.et_config_json);
        // Every field the device holds, as it holds it, in the request that saves it.
        assertEquals(JSON.parseObject(general), JSON.parseObject(editor.getText().toString()).get("General.General"));

        editor.setText(editor.getText().toString().replace("Gate", "Porch"));
        click(R.id.btn_config_save);
        assertEquals(activity.getString(R.string.simple_config_saved), ShadowToast.getTextOfLatestToast());

        editor.setText("");
        click(R.id.btn_config_get);
        assertEquals(JSON.parseObject(general.replace("Gate", "Porch")),
                JSON.parseObject(editor.getText().toString()).get("General.General"));
    }

    @Test
    public void aCommandFoundBySearchIsSentAndItsAnswerShown() {
        pick("ChannelTitle", "title");

        click(R.id.btn_config_get);
        EditText editor = activity.findViewById(R.id.et_config_json);
        assertTrue(editor.getText().toString(), editor.getText().toString().contains("CAM01"));
    }

    @Test
    public void nothingIsSavedBeforeTheConfigIsReadAndAConfigTheDeviceLacksShowsTheError() {
        click(R.id.btn_config_get);
        assertEquals("请选择配置名称", ShadowToast.getTextOfLatestToast());

        pick("Record", null);
        click(R.id.btn_config_save);
        assertEquals("请先获取配置，再进行保存", ShadowToast.getTextOfLatestToast());

        click(R.id.btn_config_get);
        assertEquals(activity.getString(R.string.simple_config_error, -1239510), ShadowToast.getTextOfLatestToast());
    }
}
