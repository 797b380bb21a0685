package com.ralnoto.sdk;

/**
 * Process-wide settings held in plain static fields with no locking. Write them during start-up,
 * before other threads read them.
 */
public class GlobalConfiguration {
	public static String sBetaSmallVersion = ".12";
	// 日志输出开关
	public static boolean outputLog = false;
	// 日志保存开关
	public static boolean saveLog= false;
	// 是否支持从4G注册流量时的配置参数
	public static boolean sIsSupport4GAutoRenew = true;

	public static boolean isShowDeveloperOption = false;

	public static boolean isBetaMode = false;

	public static boolean sIsOpenPreviewTime = false;

	// 是否获取从广告注册流量时的自启动参数
	public static boolean sIsCustomizedAdInterval = false;

	// 从广告注册流量时的自启动周期，默认不使用
	public static long sAdInterval = 0;

    // 是否使用声网接口
    public static boolean isUseAgora = false;

	public static boolean isCustomized = false;

	/**
	 * All three phone-type constants hold 0. SDKHelper.initPhoneType stores whatever int it is
	 * given into Defines.
	 */
	public static final int PHONE_TYPE_ANDROID_CUSTOMIZED = 0;
	public static final int PHONE_TYPE_ANDROID_V380 = 0;

	public static final int PHONE_TYPE_ANDROID_V380_PRO = 0;
	public static boolean isV380Pro = true;//-----是否使用v380pro的接口

	public static boolean isOversea = false;

	public static boolean isUseHttps = true;

	public static boolean mIsUseV30Login = true;	//是否使用V3.0版本相关接口

	// 是否获取自定义的4G设备自动注册流量的参数，即有效周期、有效流量
	public static boolean isIsCustomizedFlowExpiredTime = false;
	/**
	 * Read together with the flag above it; 0 is the default.
	 */
	public static int FLOW_EXPIRED_DAY = 0;
	public static boolean isIsCustomizedFlowRemain = false;
	public static int FLOW_REMAIN = 0;

	// 选择性点击其他按钮，仅针对4G设备，默认不能
	public static boolean sIsCanClickOtherFunctionWhenLiveNotRender = false;

	// 是否指定调度服务器
	public static boolean sIsAssignDispatchServer = false;
	/**
	 * Each server override defaults to an empty string, or port 0, and sits beside its sIsAssign
	 * flag.
	 */
	public static String sAssignDispatchServer = "";
	// 选择指定对应的调度器广告服务器
	public static boolean sIsAssignAdServer = false;
	public static String sAssignAdServerIp = "";
	public static String sAssignAdAppId = "";
	public static String sAssignAdVerId = "";

	// 是否指定ucloud服务器
	public static boolean sIsAssignUCloudServer = false;
	public static String sAssignUCloudServerIp = "";
	public static int sAssignUCloudServerPort = 0;

    // 是否指定oss服务器
    public static boolean sIsAssignOSSServer = false;
    public static String sAssignOSSServerIp = "";
    public static int sAssignOSSServerPort = 0;

	// 是否指定转发服务器
	public static boolean sIsAssignForwardServer = false;
	public static String sAssignForwardServer = "";

	// 是否指定4G流量查询服务器
	public static boolean sIsAssignQueryFlowServer = false;

	// 是否指定4G流量重置服务器
	public static boolean sIsAssign4GServer = false;

	// 是否指定反馈服务器
	public static boolean sIsAssignFeedbackServer = false;
	public static String sAssignFeedbackServer = "";

	// 是否指定报警信息获取服务器
	public static boolean sIsAssignAlarmMessage = false;
	public static String sAssignAlarmMessageIp = "";

	// 是否指定ucloud云下载地址服务器
	public static boolean sIsAssignUCloudDownloadHost = false;
	public static String sAssignUCloudDownloadHost = "";

	// 是否指定获得报警图片url地址服务器
	public static boolean sIsAssignGetAlarmPicHost = false;
	public static String sAssignGetAlarmPicIp = "";
	public static int sAssignGetAlarmPicPort = 0;

	// 是否指定云存储服务器
	public static boolean sIsAssignCloudStorageServer = false;
	public static String sAssignCloudStorageServerIp = "";
	public static int sAssignCloudStorageServerPort = 0;

	public static String httpUrl4gRechargeTest = "";
	public static String httpUrlQueryFlowTest = "";

	/**
	 * The prefix defaults to an empty string, like the server overrides above.
	 */
	public static boolean sIsAssignHttpRequestPrefix = false;
	public static String HTTP_REQUEST_PREFIX_ASSIGN = "";
	// A device's address when none is known: the address a device in AP mode gives itself, and the
	// one a device added by its number is tried at on the LAN. A setting (system property
	// v380.device.ip), this machine unless set.
	public static String sDeviceDefaultIP = System.getProperty("v380.device.ip", "127.0.0.1");
	// Where the LAN search sends its broadcast besides the subnet's own broadcast address: the
	// all-hosts broadcast on a phone; a setting (system property v380.lan.broadcast), this machine
	// unless set.
	public static String sLanBroadcastAddress = System.getProperty("v380.lan.broadcast", "127.0.0.1");
	//录像、拍照等文件存储路径
	public static String sRecordFileDir = "";
}
