package util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

/** The setting that points the app's own server at this machine. */
public class ServerAddressHelperTest {

    /** The setting of the test JVM (the server stand-in's address), given back after each test. */
    private final String setting = System.getProperty(ServerAddressHelper.SERVER_PROPERTY);

    @After
    public void restoreSetting() {
        if (setting == null) {
            System.clearProperty(ServerAddressHelper.SERVER_PROPERTY);
        } else {
            System.setProperty(ServerAddressHelper.SERVER_PROPERTY, setting);
        }
    }

    @Test
    public void appServerFollowsTheSettingOtherHostsKeepTheirBase() {
        System.setProperty(ServerAddressHelper.SERVER_PROPERTY, "http://127.0.0.1:9123/");
        assertEquals("http://127.0.0.1:9123/mobile/AppCrash.php",
                ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/AppCrash.php"));
        assertEquals("https://other.example/a.php",
                ServerAddressHelper.buildUrl("https://other.example", "a.php"));
    }

    @Test
    public void withoutTheSettingTheCodeKeepsItsOwnAddress() {
        System.clearProperty(ServerAddressHelper.SERVER_PROPERTY);
        assertEquals("https://www.app-server.example/shop/get_shop_product.php",
                ServerAddressHelper.buildUrl("https://www.app-server.example/", "/shop/get_shop_product.php"));
    }

    @Test
    public void theAppsImageHostsFollowTheSettingAsWell() {
        System.setProperty(ServerAddressHelper.SERVER_PROPERTY, "http://127.0.0.1:9123");
        assertEquals("http://127.0.0.1:9123/ipcam_ftp/ipcam/a.jpg",
                ServerAddressHelper.buildUrl("https://media.example", "/ipcam_ftp/ipcam/a.jpg"));
        assertEquals("https://media.example.org/a.jpg",
                ServerAddressHelper.buildUrl("https://media.example.org", "/a.jpg"));
    }
}
