package util;

import android.util.SparseArray;

import com.ralnoto.sdk.GlobalConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import androidx.activity.k_2;

import static org.junit.Assert.assertEquals;

/**
 * A bridge call of the ad code travels with its id and answer type under the same two keys, from
 * util.DebugUtils or from androidx.activity.k_2; V380 state lines go to the SDK's log.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugUtilsTest {

    @After
    public void tearDown() {
        GlobalConfiguration.outputLog = false;
    }

    @Test
    public void callsCarryIdAndTypeUnderTheSameKeys() {
        SparseArray array = new SparseArray();
        DebugUtils.putCall(271042, array, -99999987, -99999985, String.class);
        SparseArray built = k_2.buildSparseArray(271042, String.class);
        assertEquals(271042, array.get(-99999987));
        assertEquals(String.class, array.get(-99999985));
        assertEquals(array.get(-99999987), built.get(-99999987));
        assertEquals(array.get(-99999985), built.get(-99999985));
    }

    @Test
    public void logInfoWritesTheFlagToTheSdkLogWhenItIsOn() {
        DebugUtils.logInfo("isConnectOK = ", true, "Setting");
        GlobalConfiguration.outputLog = true;
        DebugUtils.logInfo("isReadOK = ", false, "Setting");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("NV_SDK_Setting");
        assertEquals(1, items.size());
        assertEquals("isReadOK = false", items.get(0).msg);
    }
}
