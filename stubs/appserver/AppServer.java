/*
 * STAND-IN for the app's own web server (www.app-server.example and the other hosts that the
 * app's URL classes name). That server can't be had, so this small HTTP server on 127.0.0.1
 * does the work of the endpoints that the app's code calls, in the reply forms that the app's
 * own parsers read, and answers from what it has been sent. It is not part of the app.
 *
 * Pointing the app at it: the app builds every server address through util.ServerAddressHelper,
 * which reads the system property "neteye.server" (a base URL such as http://127.0.0.1:8080).
 * Set it before app.wechat.ApiUrls loads (its URLs are computed once); without it the app keeps
 * its own addresses.
 *
 * Starting it:
 *  - by hand, from the project's root: javac -d target/appserver stubs/appserver/*.java, then
 *    java -cp target/appserver -Dneteye.server.port=8080 appserver.AppServer (port 0 or no
 *    port: a free one); it prints its base URL. Its data files: stubs/appserver/data.
 *  - tests: AppServer.start(port) / stop() / baseUrl(); or sharedBaseUrl(), one server per JVM
 *    on the port of "neteye.server.port" (default 0), which also sets "neteye.server" when unset.
 *
 * Checks stay in force: the validity replies never grant paid time (a new phone's service ends
 * the day it first asks, Exp_Day 0, and goes negative after), the free-use count is kept per
 * phone so the app's own trial rule decides, Alipay signing always refuses, and payment notices
 * are recorded but credit nothing. Only a test's own call to recordPayment adds service time, to
 * creditReadingCoins reading coins (the novel reader's paid chapters: NovelEndpoints), and to
 * grantAiCameraData an AI camera's upload data (AiImageUploads).
 *
 * Reply forms: JSON, in each endpoint's own form. Bad requests (missing fields, a wrong Option,
 * a malformed body) get HTTP status 400 and the error form that the endpoint's callers read
 * (ErrorForm: {"ReturnCode": n (not 0), "ReturnMesg": text} by default); an unknown path gets
 * that with 404. The README's section "The app's web server (stand-in)" lists each
 * endpoint, its request and reply form and its callers.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppServer {

    /** The setting that points the app at a server: a base URL, read by util.ServerAddressHelper. */
    public static final String ADDRESS_PROPERTY = "neteye.server";
    /** The port to listen on; 0 takes a free one. */
    public static final String PORT_PROPERTY = "neteye.server.port";

    /** The form in which a route answers a bad request: the one its callers' parsers read. */
    enum ErrorForm {
        /** {"ReturnCode": n, "ReturnMesg": text}: the mobile/ and payment endpoints. */
        RETURN_MESG,
        /** {"ReturnCode": n, "ReturnMsg": text}: the shop order and the addresses. */
        RETURN_MSG,
        /** {"Code": "-2", "Msg": text, "ExtData": "{\"Msg\": text}"}: the image and product lists. */
        CODE
    }

    /** One endpoint: reads the request, answers with a reply. */
    interface Endpoint {
        Reply handle(FormRequest request) throws FormRequest.BadRequest;
    }

    /** A reply: HTTP status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        Reply(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(Map<String, Object> value) {
            return new Reply(200, "application/json; charset=utf-8", Json.write(value));
        }

        static Reply error(int status, int code, String message) {
            return error(status, code, message, ErrorForm.RETURN_MESG);
        }

        static Reply error(int status, int code, String message, ErrorForm form) {
            Map<String, Object> body;
            if (form == ErrorForm.CODE) {
                body = Json.object("Code", "-2", "Msg", message, "ExtData", Json.write(Json.object("Msg", message)));
            } else {
                body = Json.object("ReturnCode", code, form == ErrorForm.RETURN_MSG ? "ReturnMsg" : "ReturnMesg", message);
            }
            Reply reply = json(body);
            return new Reply(status, reply.contentType, reply.body);
        }
    }

    /** Rows a page of the image lists. */
    static final int PAGE_SIZE = 10;

    private static AppServer shared;

    private final ServerStore store = new ServerStore();
    private final ServerData data;
    /** WeChat's login API (WeiXinEndpoints). */
    private final WeiXinEndpoints weixin = new WeiXinEndpoints();
    /** The novel reader's books, chapters and readers (NovelEndpoints). */
    private final NovelEndpoints novel;
    /** The phones' private capture images (PrivateImages). */
    private final PrivateImages privateImages;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, ErrorForm> errorForms = new HashMap<>();
    private final HttpServer http;
    private final ExecutorService executor;

    private AppServer(int port) throws IOException {
        data = new ServerData();
        privateImages = new PrivateImages(store);
        novel = new NovelEndpoints(new java.io.File(System.getProperty(ServerData.DATA_PROPERTY, "stubs/appserver/data"), "novel"));
        registerEndpoints();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "app-server-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 at the port (0: a free one). */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Test-only: records a payment of the given days for a phone. No endpoint reaches this. */
    public void recordPayment(String deviceId, int days) {
        store.recordPayment(deviceId, days);
    }

    /** Test-only: gives a novel reader (by WeChat id) reading coins. No endpoint reaches this. */
    public void creditReadingCoins(String weixinId, int coins) {
        novel.creditCoins(weixinId, coins);
    }

    /**
     * One server per JVM, started on first use. Robolectric loads classes again in each sandbox,
     * so a copy loaded elsewhere hands on to the system class loader's copy: all sandboxes then
     * share one server and one store, as they share the "neteye.server" setting.
     */
    public static synchronized String sharedBaseUrl() throws IOException {
        Class<?> owner = systemCopy();
        if (owner != null) {
            return (String) invoke(owner, "sharedBaseUrl", new Class<?>[0]);
        }
        if (shared == null) {
            shared = start(Integer.getInteger(PORT_PROPERTY, 0));
            if (System.getProperty(ADDRESS_PROPERTY) == null) {
                System.setProperty(ADDRESS_PROPERTY, shared.baseUrl());
            }
        }
        return shared.baseUrl();
    }

    /** Test-only: recordPayment on the shared server. */
    public static synchronized void sharedRecordPayment(String deviceId, int days) throws IOException {
        Class<?> owner = systemCopy();
        if (owner != null) {
            invoke(owner, "sharedRecordPayment", new Class<?>[]{String.class, int.class}, deviceId, days);
            return;
        }
        sharedBaseUrl();
        shared.recordPayment(deviceId, days);
    }

    /**
     * Test-only: WeChat gave the app this login code for this user (as if the user logged in in
     * the WeChat app). No endpoint reaches this.
     */
    public void addWeiXinUser(String code, String openid, String unionid, String nickname) {
        weixin.addUser(code, new WeiXinEndpoints.User(openid, unionid, nickname, 1, "广东", "深圳", "CN"));
    }

    /** Test-only: addWeiXinUser on the shared server. */
    public static synchronized void sharedAddWeiXinUser(String code, String openid, String unionid, String nickname) throws IOException {
        Class<?> owner = systemCopy();
        if (owner != null) {
            invoke(owner, "sharedAddWeiXinUser", new Class<?>[]{String.class, String.class, String.class, String.class}, code, openid, unionid, nickname);
            return;
        }
        sharedBaseUrl();
        shared.addWeiXinUser(code, openid, unionid, nickname);
    }

    /** Test-only: paid upload data (MB) for an AI camera's account (AiImageUploads). No endpoint reaches this. */
    public void grantAiCameraData(String deviceId, double mb) {
        store.grantAiData(deviceId, mb);
    }

    /** Test-only: grantAiCameraData on the shared server. */
    public static synchronized void sharedGrantAiCameraData(String deviceId, double mb) throws IOException {
        Class<?> owner = systemCopy();
        if (owner != null) {
            invoke(owner, "sharedGrantAiCameraData", new Class<?>[]{String.class, double.class}, deviceId, mb);
            return;
        }
        sharedBaseUrl();
        shared.grantAiCameraData(deviceId, mb);
    }

    /** Test-only: creditReadingCoins on the shared server. */
    public static synchronized void sharedCreditReadingCoins(String weixinId, int coins) throws IOException {
        Class<?> owner = systemCopy();
        if (owner != null) {
            invoke(owner, "sharedCreditReadingCoins", new Class<?>[]{String.class, int.class}, weixinId, coins);
            return;
        }
        sharedBaseUrl();
        shared.creditReadingCoins(weixinId, coins);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger(PORT_PROPERTY, 0);
        AppServer server = start(port);
        System.out.println("App web server stand-in listening at " + server.baseUrl());
        System.out.println("Point the app at it with -D" + ADDRESS_PROPERTY + "=" + server.baseUrl());
        new CountDownLatch(1).await();
    }

    private static Class<?> systemCopy() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (AppServer.class.getClassLoader() == system) {
            return null;
        }
        try {
            return Class.forName(AppServer.class.getName(), true, system);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object invoke(Class<?> owner, String name, Class<?>[] types, Object... args) throws IOException {
        try {
            return owner.getMethod(name, types).invoke(null, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- requests

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = normalise(exchange.getRequestURI());
        try {
            String method = exchange.getRequestMethod();
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null && (path.startsWith("/ipcam_ftp/") || path.startsWith("/aicam_upload/")
                    || path.startsWith("/goods_img/") || path.startsWith(PrivateImages.AI_PREFIX))) {
                reply = image(path);
            } else if (endpoint == null) {
                reply = Reply.error(404, 1, "no such endpoint: " + path);
            } else if (!method.equals("POST") && !method.equals("GET")) {
                reply = Reply.error(405, 1, "method not allowed: " + method);
            } else {
                reply = endpoint.handle(FormRequest.read(exchange));
            }
        } catch (FormRequest.BadRequest e) {
            reply = Reply.error(400, e.code, e.getMessage(), errorForms.getOrDefault(path, ErrorForm.RETURN_MESG));
        } catch (RuntimeException e) {
            reply = Reply.error(500, 9, "server error: " + e);
        }
        byte[] body = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The app joins bases and paths with doubled slashes at times ("host//novel/..."). A request
     * target that starts with "//" reads as an authority to java.net.URI, so it is put back.
     */
    static String normalise(URI uri) {
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        if (uri.getScheme() == null && uri.getRawAuthority() != null) {
            path = "/" + uri.getRawAuthority() + path;
        }
        String collapsed = path.replaceAll("/{2,}", "/");
        return collapsed.startsWith("/") ? collapsed : "/" + collapsed;
    }

    private static void requireOption(FormRequest request, String... options) throws FormRequest.BadRequest {
        String option = request.field("Option");
        for (String allowed : options) {
            if (allowed.equals(option)) {
                return;
            }
        }
        throw new FormRequest.BadRequest(2, "wrong Option: '" + option + "', expected " + String.join(" or ", options));
    }

    // ---------------------------------------------------------------- endpoints

    private void registerEndpoints() {
        endpoints.put("/mobile/camera_ds_user_login.php", this::login);
        endpoints.put("/mobile/get_unregistered_user_video_times.php", this::videoTimes);
        endpoints.put("/mobile/increase_video_times.php", this::increaseVideoTimes);
        endpoints.put("/mobile/webrtc_get_exp_day.php", this::expDay);
        endpoints.put("/mobile/save_camera_devive_info.php", this::saveCamera);
        endpoints.put("/mobile/AppCrash.php", request -> report(request, "AppCrash", "crash", "ExceptionMsg"));
        endpoints.put("/mobile/problem_report.php", request -> report(request, "Report", "problem", "ReporDescribe"));
        endpoints.put("/weixin_pay/submit_pay_result.php", request -> report(request, "Submit_Pay_Result", "payResult", "PayResultMsg"));
        endpoints.put("/weixin_pay/submit_weixin_share_result.php", request -> report(request, "ShareToWeiXin", "share", "ResultMsg"));
        endpoints.put("/monitor/load_monitor_demo_images.php", this::demoImages);
        endpoints.put("/monitor/monitoring_of_national_highways.php", request -> {
            try {
                return HighwayPage.page(data.dir);
            } catch (IOException e) {
                return Reply.error(500, 9, "highways: " + e.getMessage());
            }
        });
        endpoints.put("/shop/get_shop_product.php", this::shopProducts);
        endpoints.put("/shop/get_shop_product_detailed.php", this::productDetail);
        endpoints.put("/shop/submit_shop_order.php", this::submitOrder);
        endpoints.put("/data_store/post_user_addr.php", this::saveAddress);
        endpoints.put("/data_store/get_mt_user_addr.php", this::addresses);
        for (String path : new String[]{"/monitor/load_monitor_demo_images.php", "/shop/get_shop_product.php",
                "/shop/get_shop_product_detailed.php"}) {
            errorForms.put(path, ErrorForm.CODE);
        }
        for (String path : new String[]{"/shop/submit_shop_order.php", "/data_store/post_user_addr.php",
                "/data_store/get_mt_user_addr.php"}) {
            errorForms.put(path, ErrorForm.RETURN_MSG);
        }
        endpoints.put("/alipay/server_sign.php", this::alipaySign);
        endpoints.put("/alipay/ds_alipay_notify.php", request -> payNotice(request, "alipay"));
        endpoints.put("/alipay/notify_url_shop_goods.php", request -> payNotice(request, "alipay"));
        endpoints.put("/weixin_pay/ds_weixin_notify.php", request -> payNotice(request, "weixin"));
        endpoints.put("/weixin_pay/notify_url_shop_goods_weixin_pay.php", request -> payNotice(request, "weixin"));
        // WeChat's login API (api.weixin.qq.com/sns/...), which the app reaches through the
        // same setting
        weixin.register(endpoints);
        // the novel reader's endpoints, and the notices of reading-coin payments
        novel.register(endpoints, errorForms);
        // the private capture images of a phone
        privateImages.register(endpoints, errorForms);
        // the older version's AI detection pictures (UploadService)
        new AiImageUploads(store).register(endpoints, errorForms);
        // the older traffic-fine look-up (VehicleViolationInquiryFragment)
        new CarViolations(data).register(endpoints);
        // the older AI camera's account and its (unpaid) upload data
        new AiCameraAccounts(store).register(endpoints);
        // the add-device screen's demo videos (a placeholder)
        new DemoVideos(data.dir).register(endpoints);
        // the older alarm service's heartbeat (HttpUtils2.heartBeat), kept as it came
        endpoints.put("/monitor/HeartBeat_Url.php", request -> Reply.json(Json.object("ReturnCode", 0,
                "ReturnMesg", "heartbeat recorded", "ReportID", store.addRecord("heartbeat", request.fields))));
        endpoints.put("/alipay/novel_alipay_notify.php", request -> payNotice(request, "alipay"));
        endpoints.put("/weixin_pay/novel_weixin_notify.php", request -> payNotice(request, "weixin"));
        // the refund page, the web shop's app order and WeChat Pay's unified order (both
        // kept unpaid), and the web shop's payment notice
        new WebPayEndpoints(store, this::baseUrl).register(endpoints);
        endpoints.put("/shop/lease_notify.php", request -> payNotice(request, "weixin"));
    }

    /** The service validity of a phone, flat: what increase_video_times and webrtc_get_exp_day answer. */
    private Map<String, Object> validity(ServerStore.Account account, int resultCode, String resultMsg) {
        LocalDate today = LocalDate.now();
        synchronized (store) {
            return Json.object(
                    "result_code", resultCode,
                    "result_msg", resultMsg,
                    "Exp_Date", account.expDate.toString(),
                    "Exp_Day", account.expDay(today),
                    "Video_Times", account.videoTimes,
                    "Cameras", store.camerasOf(account).size());
        }
    }

    /** Option=Login: records the phone's WeChat fields; answers the validity as a nested string. */
    private Reply login(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "Login");
        ServerStore.Account account = store.account(request.required("DeviceID"));
        List<Map<String, Object>> demo = new ArrayList<>();
        synchronized (store) {
            account.weixinId = request.field("WeiXinID");
            account.openid = request.field("WeiXinOpenid");
            account.nickname = request.field("WeiXinNickname");
            account.sex = request.field("WeiXinSex");
            account.channel = request.field("Channel");
            account.lastLogin = LocalDateTime.now();
            for (ServerStore.Camera camera : store.camerasOf(account)) {
                demo.add(Json.object("devId", camera.devId, "devName", camera.name, "devBrand", camera.brand));
            }
        }
        // An unregistered phone (no WeChat id) gets result_code 1: the app then asks
        // get_unregistered_user_video_times for its count.
        Map<String, Object> validity = account.registered()
                ? validity(account, 0, "registered user")
                : validity(account, 1, "unregistered user");
        return Reply.json(Json.object(
                "ReturnCode", 0,
                "ReturnMesg", "login recorded",
                "Validity_Period", Json.write(validity),
                "Camera_Demo", Json.write(demo)));
    }

    /** Option=Video_Times: the phone's free-use count, nested as the login's validity is. */
    private Reply videoTimes(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "Video_Times");
        ServerStore.Account account = store.account(request.required("DeviceID"));
        Map<String, Object> counts;
        synchronized (store) {
            counts = Json.object(
                    "result_code", 0,
                    "result_msg", "video times of this phone",
                    "Cameras", store.camerasOf(account).size(),
                    "Video_Times", account.videoTimes);
        }
        return Reply.json(Json.object("ReturnCode", 0, "ReturnMesg", "ok", "Validity_Period", Json.write(counts)));
    }

    /** Option=Increase_Video_Times: one more free use for the phone; answers the flat validity. */
    private Reply increaseVideoTimes(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "Increase_Video_Times");
        ServerStore.Account account = store.account(request.required("DeviceID"));
        synchronized (store) {
            account.videoTimes++;
        }
        return Reply.json(validity(account, 0, "video times increased"));
    }

    /** Option=Get_Exp_Day: the flat validity. */
    private Reply expDay(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "Get_Exp_Day");
        ServerStore.Account account = store.account(request.required("DeviceID"));
        return Reply.json(validity(account, 0, "service validity"));
    }

    /**
     * Option=SaveDevive keeps a camera (id, name, credentials, maker, brand, service URL) under the
     * phone, or its WeChat Unionid when no DeviceID came; Option=Snapshot adds a snapshot to a
     * saved camera, with the image when a file part came.
     */
    private Reply saveCamera(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "SaveDevive", "Snapshot");
        String owner = request.field("DeviceID");
        if (owner.isEmpty()) {
            owner = request.field("Unionid");
        }
        if (owner.isEmpty()) {
            throw new FormRequest.BadRequest(2, "missing field: DeviceID");
        }
        String devId = request.required("devId");
        String brand = request.field("devBrand");
        synchronized (store) {
            if (request.field("Option").equals("SaveDevive")) {
                ServerStore.Camera camera = store.saveCamera(owner, devId, brand);
                camera.unionid = request.field("Unionid");
                camera.name = request.field("devName");
                camera.userName = request.field("devUserName");
                camera.password = request.field("devPassword");
                camera.manufacturer = request.field("devManufacturer");
                camera.serviceUrl = request.field("ServiceUrl");
                return Reply.json(Json.object("ReturnCode", 0, "ReturnMesg", "device saved",
                        "Cameras", store.camerasOf(store.account(owner)).size()));
            }
            ServerStore.Camera camera = store.camera(owner, devId, brand);
            if (camera == null) {
                throw new FormRequest.BadRequest(4, "unknown device: " + devId + " (" + brand + ") was not saved");
            }
            FormRequest.Upload image = request.files.isEmpty() ? null : request.files.values().iterator().next();
            camera.snapshots.add(new ServerStore.Snapshot(LocalDateTime.now(), image));
            return Reply.json(Json.object("ReturnCode", 0, "ReturnMesg", "snapshot recorded",
                    "Snapshots", camera.snapshots.size()));
        }
    }

    /** Keeps a crash or problem report, pay result or share result; its text field must be sent. */
    private Reply report(FormRequest request, String option, String kind, String textField) throws FormRequest.BadRequest {
        requireOption(request, option);
        request.required(textField);
        int number = store.addRecord(kind, request.fields);
        return Reply.json(Json.object("ReturnCode", 0, "ReturnMesg", kind + " recorded", "ReportID", number));
    }

    /**
     * Option=Load_Monitor_Demo: the shipped demo images, highest RowID first, a page at a time:
     * MinRowID 0 starts at the top, another MinRowID gives the rows below it.
     */
    private Reply demoImages(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "Load_Monitor_Demo");
        return codeList(page(data.demoImages, "RowID", number(request, "MinRowID")), "images");
    }

    /** Option=GetShopGoods: the shipped products, highest ProductID first, below MinProductID. */
    private Reply shopProducts(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "GetShopGoods");
        return codeList(page(new ArrayList<>(data.products.values()), "ProductID", number(request, "MinProductID")), "products");
    }

    /** Option=GetGoodsDetail: the detail images of one shipped product. */
    private Reply productDetail(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "GetGoodsDetail");
        int productId = number(request, "ProductID");
        if (!data.products.containsKey(productId)) {
            throw new FormRequest.BadRequest(4, "no such product: " + productId);
        }
        return codeList(data.productImages.getOrDefault(productId, new ArrayList<>()), "images");
    }

    /** The rows whose key is below min (all when min is 0 or less), at most a page of them. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, String key, int min) {
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (page.size() < PAGE_SIZE && (min <= 0 || (Integer) row.get(key) < min)) {
                page.add(row);
            }
        }
        return page;
    }

    /** {"Code": "0", "Msg", "ExtData": "<JSON array string>"}, as the lists' readers take it. */
    private static Reply codeList(List<Map<String, Object>> rows, String what) {
        return Reply.json(Json.object("Code", "0", "Msg", rows.size() + " " + what, "ExtData", Json.write(rows)));
    }

    /** A whole-number field; 0 when it was not sent. */
    private static int number(FormRequest request, String name) throws FormRequest.BadRequest {
        String value = request.field(name);
        try {
            return value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new FormRequest.BadRequest(2, name + " is not a whole number: " + value);
        }
    }

    /**
     * Option=Save: a shop order. OrderMsg holds the lines ("#"-joined JSON objects with ProductID
     * and Quantity); the server prices them from its products (DisPrice, and the cart's 8 yuan
     * delivery below 100) and refuses a TotalPrice that differs. The order is kept unpaid.
     */
    private Reply submitOrder(FormRequest request) throws FormRequest.BadRequest {
        requireOption(request, "Save");
        request.required("DeviceID");
        double expected = 0;
        for (String line : request.required("OrderMsg").split("#")) {
            if (line.isBlank()) {
                continue;
            }
            Map<?, ?> item;
            try {
                item = (Map<?, ?>) Json.parse(line);
            } catch (IllegalArgumentException | ClassCastException e) {
                throw new FormRequest.BadRequest(2, "OrderMsg line is not a JSON object: " + line);
            }
            int productId = wholeNumber(item.get("ProductID"), "ProductID");
            int quantity = wholeNumber(item.get("Quantity"), "Quantity");
            Map<String, Object> product = data.products.get(productId);
            if (product == null || quantity < 1) {
                throw new FormRequest.BadRequest(4, product == null ? "no such product: " + productId : "Quantity below 1");
            }
            expected += (Double) product.get("DisPrice") * quantity;
        }
        if (expected > 0 && expected < 100) {
            expected += 8;
        }
        double total;
        try {
            total = Double.parseDouble(request.required("TotalPrice"));
        } catch (NumberFormatException e) {
            throw new FormRequest.BadRequest(2, "TotalPrice is not a number");
        }
        if (expected == 0 || Math.abs(total - expected) > 0.01) {
            throw new FormRequest.BadRequest(3, "the total " + total + " does not match the prices: " + expected);
        }
        Map<String, String> order = new java.util.LinkedHashMap<>(request.fields);
        order.put("Priced", String.valueOf(expected));
        order.put("Paid", "no");
        // The order's number within the kept orders ends its id, e.g. SO20260105081240-3.
        String orderId = "SO" + java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now())
                + "-" + store.addRecord("order", order);
        return Reply.json(Json.object("ReturnCode", 0, "ReturnMsg", "order saved, not paid", "OrderID", orderId));
    }

    private static int wholeNumber(Object value, String name) throws FormRequest.BadRequest {
        try {
            return (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            throw new FormRequest.BadRequest(2, name + " is not a number: " + value);
        }
    }

    /** Op=Save: one more delivery address of the phone, newest first; answers the whole list. */
    private Reply saveAddress(FormRequest request) throws FormRequest.BadRequest {
        if (!request.field("Op").equals("Save")) {
            throw new FormRequest.BadRequest(2, "wrong Op: '" + request.field("Op") + "', expected Save");
        }
        String deviceId = request.required("DeviceID");
        Map<String, Object> address = Json.object(
                "Contact_Name", request.required("Contact_Name"),
                "Contact_Phone", request.required("Contact_Phone"),
                "Province", request.field("Province"),
                "City", request.field("City"),
                "District", request.field("District"),
                "Town", request.field("Town"),
                "Detail_Addr", request.required("Addr"),
                "OtherMsg", request.field("OtherMsg"));
        String list = store.addAddress(deviceId, address);
        return Reply.json(Json.object("ReturnCode", 0, "ReturnMsg", "address saved", "AddressList", list));
    }

    /** The phone's delivery addresses as the cart reads them: "#"-joined JSON objects, "" for none. */
    private Reply addresses(FormRequest request) throws FormRequest.BadRequest {
        return new Reply(200, "text/plain; charset=utf-8", store.addressList(request.required("DeviceID")));
    }

    /** A shipped image file (GET /ipcam_ftp/… or /aicam_upload/…). */
    private Reply image(String path) throws IOException {
        Reply uploaded = privateImages.image(path);
        if (uploaded != null) {
            return uploaded;
        }
        java.io.File file = data.image(path);
        if (file == null) {
            return Reply.error(404, 1, "no such image: " + path);
        }
        String name = file.getName().toLowerCase(java.util.Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".webp") ? "image/webp" : "image/jpeg";
        return new Reply(200, type, java.nio.file.Files.readAllBytes(file.toPath()));
    }

    /** Alipay signing: the order is kept as unpaid and never signed, so no payment can start. */
    private Reply alipaySign(FormRequest request) {
        store.addRecord("unsignedOrder", request.fields);
        return Reply.error(403, 5, "the stand-in signs no orders: nothing can be paid here");
    }

    /** A payment notice: kept, credits no time, answered as a failure in the payer's form. */
    private Reply payNotice(FormRequest request, String payer) {
        store.addRecord(payer + "Notice", request.fields);
        if (payer.equals("weixin")) {
            return new Reply(200, "text/xml; charset=utf-8",
                    "<xml><return_code><![CDATA[FAIL]]></return_code><return_msg><![CDATA[stand-in: not paid]]></return_msg></xml>");
        }
        return new Reply(200, "text/plain; charset=utf-8", "fail");
    }
}
