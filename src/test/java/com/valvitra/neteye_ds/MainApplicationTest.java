package com.valvitra.neteye_ds;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lib.FunSDK;
import com.ralnoto.sdk.defines.Defines;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

import app.sdk.SdkConfig;
import app.wechat.AppUtils;
import order.PathUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the Application that Robolectric makes from the manifest, with and without consent.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    private MainApplication app;
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        // The SDK objects are static and outlive the Application of an earlier test.
        SdkConfig.instance = null;
        MainApplication.appDir = null;
        Defines.PHONE_TYPE_ANDROID = 0;
        app = (MainApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private void assertSdkStarted() {
        assertEquals(10, Defines.PHONE_TYPE_ANDROID);
        assertNotNull(SdkConfig.instance);
        assertEquals("placeholder-key-stand-in", SdkConfig.instance.appKey);
        assertTrue(new File(MainApplication.appDir).isDirectory());
        assertTrue(new File(MainApplication.captureDir).isDirectory());
        assertTrue(new File(PathUtils.getRootDir(app), "CSFile.db").isFile());
        assertEquals("Serial number", FunSDK.TS("SN"));
    }

    @Test
    public void withoutConsentTheSdksWaitForTheAuthorizeBroadcast() {
        assertNull(SdkConfig.instance);
        assertNull(MainApplication.appDir);
        assertEquals(0, Defines.PHONE_TYPE_ANDROID);

        app.sendBroadcast(new Intent("Authorize").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertSdkStarted();
    }

    @Test
    public void withConsentTheStartInitialisesTheSdks() {
        AppUtils.setPreference(app, "Authorize", "YES");
        app.onCreate();

        assertSdkStarted();
    }

    @Test
    public void createDirectoriesMakesEveryMissingLevel() {
        File base = new File(app.getCacheDir(), "dirs");
        String path = base.getPath() + "/a/b/c";

        MainApplication.createDirectories(path);
        MainApplication.createDirectories(path);

        assertTrue(new File(path).isDirectory());
    }

    @Test
    public void setupLanguagePicksTheFileForTheLocale() {
        String[][] cases = {
                {"zh", "TW", "序號"}, {"zh", "HK", "序號"}, {"zh", "CN", "序列号"}, {"zh", "SG", "序列号"},
                {"ko", "KR", "일련번호"}, {"ko", "US", "Serial number"}, {"ja", "JP", "シリアル番号"},
                {"pt", "PT", "Número de série"}, {"es", "MX", "Número de serie"}, {"nl", "NL", "Serial number"},
        };
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0], c[1]));
            app.setupLanguage();
            assertEquals(c[0] + "_" + c[1], c[2], FunSDK.TS("SN"));
        }
    }

    @Test
    public void loadApplicationConfigNeedsAllFourKeys() {
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.remove("APP_SECRET");
        SdkConfig config = SdkConfig.getInstance();
        try {
            config.loadApplicationConfig(app);
            fail("a missing APP_SECRET must stop the XM cloud init");
        } catch (RuntimeException expected) {
            assertNull(config.appRootPath);
        }
    }
}
