/*
 * Stand-in for the app's web server (see AppServer): the older AI camera's account check
 * (com.valvitra.mm_neteye.AICameraActivity) at /mobile/ai_camera_account.php. The
 * account is the phone (username = its device id) with the password digest (pwd) that its first
 * request brings; its remaining upload data (RemainData, in MB) is paid data. This server sells
 * none and grants none (only a test's own ServerStore.grantAiData does), so an account without
 * data gets result_code 1 with the message that data must be bought first. Not part of the app.
 */
package appserver;

import java.util.Map;

final class AiCameraAccounts {
    static final String PATH = "/mobile/ai_camera_account.php";

    private final ServerStore store;

    AiCameraAccounts(ServerStore store) {
        this.store = store;
    }

    void register(Map<String, AppServer.Endpoint> endpoints) {
        endpoints.put(PATH, this::account);
    }

    /**
     * The AI camera's account of a request (username, pwd): the first pwd that comes is kept, and
     * a request with another one is refused.
     */
    static ServerStore.Account of(ServerStore store, FormRequest request) throws FormRequest.BadRequest {
        String pwd = request.required("pwd");
        synchronized (store) {
            ServerStore.Account account = store.account(request.required("username"));
            if (account.aiPwd.isEmpty()) {
                account.aiPwd = pwd;
            } else if (!account.aiPwd.equalsIgnoreCase(pwd)) {
                throw new FormRequest.BadRequest(4, "wrong pwd for " + account.deviceId);
            }
            return account;
        }
    }

    /** op=AccountLogin, username (the device id), pwd: {result_code, result_msg, RemainData}. */
    private AppServer.Reply account(FormRequest request) throws FormRequest.BadRequest {
        if (!"AccountLogin".equals(request.field("op"))) {
            throw new FormRequest.BadRequest(1, "wrong op: '" + request.field("op") + "', expected AccountLogin");
        }
        ServerStore.Account account = of(store, request);
        double remain;
        synchronized (store) {
            remain = Math.max(0, account.aiDataMb);
        }
        if (remain > 0) {
            return AppServer.Reply.json(Json.object("result_code", 0,
                    "result_msg", "帐号 " + account.deviceId + " 剩余监控流量", "RemainData", remain));
        }
        return AppServer.Reply.json(Json.object("result_code", 1,
                "result_msg", "帐号 " + account.deviceId + " 无监控流量，请先购买", "RemainData", 0.0));
    }
}
