/*
 * STAND-IN for three outside pages and order calls that the app's web screens reach
 * through the server setting ("neteye.server", util.ServerAddressHelper), served by the app's
 * web server stand-in (see AppServer). Not part of the app.
 *  - the refund page of the app's own server (/weixin_pay/Request_refund.php, ui.WebActivity):
 *    shows the phone's service and takes a refund request while paid days remain; it keeps the
 *    request and moves no money;
 *  - the web shop's order for the app (mall.example/shop/create_order_for_app.php,
 *    ui.BrowserActivity.StartAppPay): kept as an unpaid order;
 *  - WeChat Pay's unified order (api.mch.weixin.qq.com/pay/unifiedorder, app.wechat.WeixinPayThread):
 *    kept as an unpaid prepay order (trade state NOTPAY). Nothing here pays it: only the WeChat app
 *    could, and it is not on this machine. The merchant's key can't be had, so the sign is not
 *    checked, and the reply carries none.
 */
package appserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WebPayEndpoints {

    /** The fields that WeChat Pay's unified order must carry. */
    private static final String[] UNIFIED_ORDER_FIELDS = {"appid", "mch_id", "nonce_str", "sign", "body",
            "out_trade_no", "total_fee", "spbill_create_ip", "notify_url", "trade_type"};
    private static final Pattern XML_FIELD = Pattern.compile("<(\\w+)>(?:<!\\[CDATA\\[(.*?)]]>|([^<]*))</\\1>", Pattern.DOTALL);

    private final ServerStore store;
    private final Supplier<String> baseUrl;
    private final AtomicInteger prepayOrders = new AtomicInteger();

    WebPayEndpoints(ServerStore store, Supplier<String> baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    void register(Map<String, AppServer.Endpoint> endpoints) {
        endpoints.put("/weixin_pay/Request_refund.php", this::refundPage);
        endpoints.put("/shop/create_order_for_app.php", this::mallOrder);
        endpoints.put("/pay/unifiedorder", this::unifiedOrder);
    }

    /**
     * The refund page, posted by the app (op=go, DeviceID, openid, …): the phone's service end; a
     * request (op=refund with a reason) is kept while paid days remain, else there is nothing to refund.
     */
    private AppServer.Reply refundPage(FormRequest request) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>退款申请</title></head><body><h1>退款申请</h1>");
        String deviceId = request.field("DeviceID");
        if (deviceId.isEmpty()) {
            html.append("<p>没有收到本机的设备号，查不到本机的服务。</p></body></html>");
            return new AppServer.Reply(400, "text/html; charset=utf-8", html.toString());
        }
        ServerStore.Account account = store.account(deviceId);
        long days;
        synchronized (store) {
            days = account.expDay(LocalDate.now());
            html.append("<p>设备号：").append(HighwayPage.escape(deviceId)).append("<br>监控服务到期：")
                    .append(account.expDate).append(days > 0 ? "（剩余 " + days + " 天）" : "（没有剩余的付费服务）").append("</p>");
        }
        String reason = request.field("Reason");
        if (days <= 0) {
            html.append("<p>本机没有未用完的付费服务，没有可退的款项。</p>");
        } else if (request.field("op").equals("refund") && !reason.isEmpty()) {
            Map<String, String> refund = new LinkedHashMap<>(request.fields);
            refund.put("Days", String.valueOf(days));
            html.append("<p>退款申请已记录，编号 ").append(store.addRecord("refund", refund)).append("。</p>");
        } else {
            if (request.field("op").equals("refund")) {
                html.append("<p>请填写退款原因。</p>");
            }
            html.append("<form method=\"post\"><input type=\"hidden\" name=\"op\" value=\"refund\">")
                    .append("<input type=\"hidden\" name=\"DeviceID\" value=\"").append(HighwayPage.escape(deviceId))
                    .append("\"><p>退款原因：</p><textarea name=\"Reason\" rows=\"4\" style=\"width:100%\"></textarea>")
                    .append("<p><button type=\"submit\">提交退款申请</button></p></form>");
        }
        html.append("</body></html>");
        return new AppServer.Reply(200, "text/html; charset=utf-8", html.toString());
    }

    /**
     * Option=create_order: the product (JSON with its id), the address and the total ("￥30.00");
     * kept unpaid. Answers {"success", "message", "orderId", "Notify_url"}, as StartAppPay reads it.
     */
    private AppServer.Reply mallOrder(FormRequest request) {
        if (!request.field("Option").equals("create_order")) {
            return orderError("wrong Option: '" + request.field("Option") + "', expected create_order");
        }
        Object product;
        try {
            product = Json.parse(request.field("product"));
        } catch (RuntimeException e) {
            product = null;
        }
        Object id = product instanceof Map ? ((Map<?, ?>) product).get("id") : null;
        if (id == null || String.valueOf(id).isBlank()) {
            return orderError("product is not a JSON object with an id");
        }
        double total;
        try {
            total = Double.parseDouble(request.field("total").replace("￥", "").trim());
        } catch (NumberFormatException e) {
            total = 0;
        }
        if (!(total > 0)) {
            return orderError("total is not a price: " + request.field("total"));
        }
        Map<String, String> order = new LinkedHashMap<>(request.fields);
        order.put("Paid", "no");
        String orderId = "MO" + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(LocalDateTime.now())
                + "-" + store.addRecord("mallOrder", order);
        return AppServer.Reply.json(Json.object("success", true, "message", "order created, not paid",
                "orderId", orderId, "Notify_url", baseUrl.get() + "/shop/lease_notify.php"));
    }

    private static AppServer.Reply orderError(String message) {
        return new AppServer.Reply(400, "application/json; charset=utf-8",
                Json.write(Json.object("success", false, "message", message)));
    }

    /**
     * WeChat Pay's unified order: the XML that WeixinPayThread posts (as the form part named "",
     * or as the body). Its fields are checked and the order kept unpaid; the reply is WeChat's XML
     * with a prepay_id, or return_code FAIL with what is wrong.
     */
    private AppServer.Reply unifiedOrder(FormRequest request) {
        String xml = request.fields.containsKey("") ? request.field("") : request.field("Body");
        Map<String, String> order = new LinkedHashMap<>();
        Matcher field = XML_FIELD.matcher(xml);
        while (field.find()) {
            order.put(field.group(1), field.group(2) != null ? field.group(2) : field.group(3));
        }
        for (String name : UNIFIED_ORDER_FIELDS) {
            if (order.getOrDefault(name, "").isBlank()) {
                return weixinXml("return_code", "FAIL", "return_msg", "missing field: " + name);
            }
        }
        if (!order.get("total_fee").matches("[1-9][0-9]*")) {
            return weixinXml("return_code", "FAIL", "return_msg", "total_fee is not a whole number of fen above 0");
        }
        String prepayId = "wx" + DateTimeFormatter.ofPattern("ddHHmmss").format(LocalDateTime.now())
                + String.format("%06d", prepayOrders.incrementAndGet());
        order.put("prepay_id", prepayId);
        order.put("trade_state", "NOTPAY");
        store.addRecord("weixinOrder", order);
        return weixinXml("return_code", "SUCCESS", "return_msg", "OK", "appid", order.get("appid"),
                "mch_id", order.get("mch_id"), "nonce_str", UUID.randomUUID().toString().replace("-", ""),
                "result_code", "SUCCESS", "prepay_id", prepayId, "trade_type", order.get("trade_type"));
    }

    private static AppServer.Reply weixinXml(String... namesAndValues) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            xml.append('<').append(namesAndValues[i]).append("><![CDATA[").append(namesAndValues[i + 1])
                    .append("]]></").append(namesAndValues[i]).append('>');
        }
        return new AppServer.Reply(200, "text/xml; charset=utf-8", xml.append("</xml>").toString());
    }
}
