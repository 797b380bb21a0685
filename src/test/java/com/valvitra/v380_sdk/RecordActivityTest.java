package com.valvitra.v380_sdk;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import v380device.V380CameraStandIn;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.tools.Functions;
import com.valvitra.neteye_ds.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Calendar;

import app.channel2.DeviceSelectDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The records of a camera (RecordActivity and its picker DeviceSelectDialog): search a
 * day's records on the SD card, play one, download one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    private V380CameraStandIn device;

    @Before
    public void setUp() throws Exception {
        device = new V380CameraStandIn(8800, 23456789, "admin", "pw");
        device.records.add(new int[]{101, 10, 0, 60});
        device.records.add(new int[]{102, 11, 30, 120});
        LocalDefines._severInfoListData.clear();
        LocalDefines._severInfoListData.add(new DeviceInfo(-1, 23456789, "yard", device.host, 8800,
                "admin", "pw", "", "", Defines.SERVER_SAVE_TYPE_ADD));
    }

    @After
    public void tearDown() throws Exception {
        device.close();
        LocalDefines._severInfoListData.clear();
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void searchesTheDaysRecordsThenPlaysAndDownloadsThem() throws Exception {
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        DeviceSelectDialog picker = (DeviceSelectDialog) activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.btnRecordSearch).performClick();

        assertTrue(waitFor(() -> picker.recordAdapter.getCount() == 2));
        byte[] search = device.searches.get(0);
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.MONTH) + 1, Functions.BytesToShort(search, 12));
        assertEquals(today.get(Calendar.DAY_OF_MONTH), Functions.BytesToShort(search, 14));
        View row = picker.recordAdapter.getView(0, null, picker.recordListView);
        assertEquals("10:00:00  60s", ((TextView) row.findViewById(R.id.tvRecordTime)).getText().toString());
        assertEquals(View.GONE, picker.emptyView.getVisibility());

        picker.recordListView.performItemClick(row, 0, 0);
        assertEquals(View.GONE, picker.toolbarView.getVisibility());
        picker.recordPopup.getContentView().findViewById(R.id.btnRecordPlay).performClick();
        assertEquals(View.VISIBLE, picker.toolbarView.getVisibility());
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(NVPlayerPlaybackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(101, ((RecordVideoInfo) play.getParcelableExtra("record")).getnFileID());

        picker.recordListView.performItemClick(picker.recordAdapter.getView(1, null, picker.recordListView), 1, 1);
        picker.recordPopup.getContentView().findViewById(R.id.btnRecordDownload).performClick();
        assertTrue(waitFor(() -> Integer.valueOf(1).equals(picker.recordAdapter.fileList.get(1).get("FileDownloadState"))));
        File file = new File(activity.getExternalFilesDir(null), "v380_23456789_102.mp4");
        assertEquals(device.fileContent.length, file.length());
    }

    @Test
    public void aDayWithoutRecordsShowsTheEmptyNotice() throws Exception {
        device.records.clear();
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        DeviceSelectDialog picker = (DeviceSelectDialog) activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.btnRecordSearch).performClick();

        assertTrue(waitFor(() -> !picker.isLoading));
        assertEquals(View.VISIBLE, picker.emptyView.getVisibility());
        assertEquals(0, picker.recordAdapter.getCount());
    }
}
