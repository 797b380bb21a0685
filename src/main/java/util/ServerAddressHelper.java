package util;

/**
 * Builds the app's server addresses. Every address of the app's own web server
 * (www.app-server.example) goes through buildUrl, where a setting points it at this machine: the
 * system property "neteye.server", a base URL such as http://127.0.0.1:8080, read when the
 * address is built; without it the code keeps its own address. So do the hosts of the app's own
 * image files (FILE_HOSTS). Other hosts keep the base they are given.
 */
public final class ServerAddressHelper {
    public static final String SERVER_PROPERTY = "neteye.server";
    public static final String APP_SERVER_HOST = "www.app-server.example";
    /** The hosts that the code names for the app's own image files, kept by the same server. */
    public static final String[] FILE_HOSTS = {"media.example", "images.example", "cdn.example", "www.shop.example"};
    /**
     * Outside servers that the setting points at the same server: WeChat's login API (a
     * stand-in there), WeChat Pay's order API and the web shop's orders (stand-ins there),
     * the XM pairing cloud and the XM cloud API (http.ApiManager) (no stand-in: their
     * calls end in the code's own error path), and the XM demo videos of the add-device screen
     * (the stand-in serves a placeholder video).
     */
    public static final String[] OUTSIDE_HOSTS = {"api.weixin.qq.com", "api.mch.weixin.qq.com", "mall.example",
            "pairing.xmcsrv.net", "rs.xmeye.net", "appbook.xmcsrv.com"};

    /** The base that stands in for the given one: the setting for the app's own server. */
    public static String serverAddress(String base) {
        boolean own = base.contains("://" + APP_SERVER_HOST);
        for (String host : FILE_HOSTS) {
            own |= base.matches("\\w+://" + host.replace(".", "\\.") + "(/.*)?");
        }
        for (String host : OUTSIDE_HOSTS) {
            own |= base.matches("\\w+://" + host.replace(".", "\\.") + "(/.*)?");
        }
        if (!own) {
            return base;
        }
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null || server.trim().isEmpty() ? base : server.trim();
    }

    /** base and path joined with one '/', e.g. ("http://h/", "/a.php") gives "http://h/a.php". */
    public static String buildUrl(String base, String path) {
        String server = serverAddress(base);
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return concat(server + "/", path);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
