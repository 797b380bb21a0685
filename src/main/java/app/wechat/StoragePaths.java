package app.wechat;

/**
 * The app's shared state, one field per value: storage folders, the screen size, the reading-coin
 * balance and VIP state from the novel login, the IP location and the server's extra message.
 */
public final class StoragePaths {
    /** Storage root. */
    public static String rootPath;
    /** Folder of the recorded videos, set by DsActivity at start. */
    public static String videoDir;

    public static int screenWidth;
    public static int screenHeight;

    /** Reading-coin balance, as the server last reported it. */
    public static int coinBalance;
    public static int isVip;
    public static int expDay;
    public static String vipExpDate;

    /** Location of the phone's IP address, from the novel login. */
    public static String ipAddress;
    public static String isp;
    public static String province;
    public static String city;

    /** The "Msg" that the server adds to a reply. */
    public static String extMsg;
}
