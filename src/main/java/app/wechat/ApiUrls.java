/*
 * Holds, as static final strings, the request addresses used across the app, each made by
 * ServerAddressHelper.buildUrl from one shared base and a fixed path. They group by feature: crash
 * and problem reports, camera login and usage counts, monitor images, payment signing and notify
 * addresses, shop orders and products, refunds, user addresses, the novel reader, and image
 * upload. UNINITIALIZED sits among them as a plain marker object, not an address.
 */
package app.wechat;

import util.ServerAddressHelper;

/**
 * 集中管理所有 API 请求地址
 */
public final class ApiUrls {

    /**
     * Each URL below is the same base plus a path. All are computed
     * once, in declaration order together with the static block, when the class loads.
     */
    public static final String crashReportUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/AppCrash.php");
    /**
     * If buildUrl throws for any field, class initialisation fails with
     * ExceptionInInitializerError, and every later use of ApiUrls then fails with
     * NoClassDefFoundError.
     */
    public static final String problemReportUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/problem_report.php");
    /**
     * Camera login comes first, then the count of video uses for users who are not registered;
     * increaseVideoTimesUrl below adds one such use.
     */
    public static final String cameraLoginUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/camera_ds_user_login.php");
    public static final String unregisteredVideoTimesUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/get_unregistered_user_video_times.php");

    /** One more free use of the preview (PreviewClickListener, when the service has run out). */
    public static final String increaseVideoTimesUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/increase_video_times.php");

    /**
     * The camera device info is saved under its own path, which is sent exactly as written.
     */
    public static final String saveCameraDeviceInfoUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/save_camera_devive_info.php");
    /**
     * Monitor images come from two addresses, demo and private, that differ only in their path.
     */
    public static final String demoMonitorImagesUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/monitor/load_monitor_demo_images.php");
    public static final String privateMonitorImagesUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/monitor/load_private_monitor_images.php");
    /**
     * Look-up of the remaining days for the WebRTC feature.
     */
    public static final String webrtcExpDayUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/webrtc_get_exp_day.php");
    /**
     * Payment and shop addresses follow: a server signing address, shop order submission, then the
     * shop and device notify addresses for each of two payment channels.
     */
    public static final String alipayServerSignUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/alipay/server_sign.php");
    public static final String submitShopOrderUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/shop/submit_shop_order.php");
    public static final String alipayShopNotifyUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/alipay/notify_url_shop_goods.php");
    public static final String weixinShopNotifyUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/weixin_pay/notify_url_shop_goods_weixin_pay.php");
    /**
     * A notify address of this kind is what WeixinPayThread's notifyUrl carries into its
     * unified-order XML.
     */
    public static final String weixinDsNotifyUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/weixin_pay/ds_weixin_notify.php");
    public static final String alipayDsNotifyUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/alipay/ds_alipay_notify.php");
    /**
     * Pay results and share results are both reported under the same payment path prefix.
     */
    public static final String submitPayResultUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/weixin_pay/submit_pay_result.php");
    public static final String submitWeixinShareUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/weixin_pay/submit_weixin_share_result.php");
    /**
     * The product list and a single product's details are two separate requests.
     */
    public static final String shopProductUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/shop/get_shop_product.php");
    public static final String shopProductDetailUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/shop/get_shop_product_detailed.php");
    public static final String requestRefundUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/weixin_pay/Request_refund.php");
    /**
     * One address posts a user address, and the next one fetches a stored address.
     */
    public static final String postUserAddrUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/data_store/post_user_addr.php");
    public static final String getMtUserAddrUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/data_store/get_mt_user_addr.php");
    /**
     * The novel reader's addresses (NovelDbHelper, LoginThread, BookIndexLoader, SortLoaderThread,
     * ChapterIndexThread, ChapterFetchThread) and the notify addresses of reading-coin payments
     * (BuyReadCoinsDialog, ReadingCoinPayTask).
     */
    public static final String novelLoginUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/novel/novel_user_login.php");
    public static final String bookIndexUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/novel/get_novel_book_index.php");
    public static final String sortUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/novel/get_novel_book_sort.php");
    public static final String chapterIndexUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/novel/get_novel_chapter_index.php");
    public static final String chapterMenuUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/novel/get_novel_chapter_menu.php");
    public static final String chapterUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/novel/get_novel_chapter.php");
    public static final String readHistoryUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/novel/novel_read_history.php");
    public static final String weixinPayUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/weixin_pay/novel_weixin_notify.php");
    public static final String alipayNotifyUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/alipay/novel_alipay_notify.php");
    /** The mark of a lazy value not yet computed (app.util.functional.SynchronizedLazy). */
    public static final Object UNINITIALIZED = new Object();
    /**
     * UNINITIALIZED above is not an address: a fresh Object equals only itself, so it works as a
     * marker only while it stays this one instance.
     */
    public static final String monitoringHighwaysUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/monitor/monitoring_of_national_highways.php");
    /** The AI detection picture that the older version's UploadService sends (the older URLs.Upload_AI_Img_Base64_URL). */
    public static final String uploadAiImageUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/upload_ai_img_base64.php");
    /** The older traffic-fine look-up (VehicleViolationInquiryFragment; the older URLs.Car_Violation_URL). */
    public static final String carViolationUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/car_violation.php");
    /** The older AI camera's account and remaining upload data (AICameraActivity; the older URLs.CameraAccount_Cerification_URL). */
    public static final String aiCameraAccountUrl = ServerAddressHelper.buildUrl("https://www.app-server.example/", "/mobile/ai_camera_account.php");
}
