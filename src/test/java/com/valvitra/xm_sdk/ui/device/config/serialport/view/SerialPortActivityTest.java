package com.valvitra.xm_sdk.ui.device.config.serialport.view;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import testsupport.XmLocalAccount;

/**
 * A device's serial port: opened, the typed text written to it, and what the port sends back
 * (the stand-in device's port is wired back on itself) shown as hex.
 */
@RunWith(RobolectricTestRunner.class)
public class SerialPortActivityTest {

    private static final String SN = "SERIAL0001";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() {
        XmLocalAccount.withDevices(SN);
        idle();
    }

    private static SerialPortActivity open(String sn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SerialPortActivity.class);
        intent.putExtra("devId", sn);
        return Robolectric.buildActivity(SerialPortActivity.class, intent).setup().get();
    }

    private static void click(SerialPortActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String state(SerialPortActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_serial_port_state)).getText().toString();
    }

    private static String received(SerialPortActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_serial_port_received)).getText().toString();
    }

    @Test
    public void theOpenedPortIsWrittenTheTypedTextAndWhatComesBackIsShownOneLineAReceipt() {
        SerialPortActivity activity = open(SN);
        click(activity, R.id.btn_serial_port_open);
        assertEquals(activity.getString(R.string.serial_port_opened), state(activity));

        activity.dataInput.setText("Hi\n");
        click(activity, R.id.btn_serial_port_write);
        assertEquals("48 69 0A \n", received(activity));

        activity.dataInput.setText("ok");
        click(activity, R.id.btn_serial_port_write);
        assertEquals("48 69 0A \n6F 6B \n", received(activity));
    }

    @Test
    public void aClosedPortTakesNoWriteAndAnOfflineDevicesPortStaysClosed() {
        SerialPortActivity activity = open(SN);
        click(activity, R.id.btn_serial_port_open);
        click(activity, R.id.btn_serial_port_close);
        assertEquals(activity.getString(R.string.serial_port_closed), state(activity));
        activity.dataInput.setText("Hi");
        click(activity, R.id.btn_serial_port_write);
        assertEquals("", received(activity));

        SerialPortActivity offline = open("OFFLINE0001");
        click(offline, R.id.btn_serial_port_open);
        assertEquals(offline.getString(R.string.serial_port_closed), state(offline));
    }
}
