/*
 * Stand-in for the app's web server (see AppServer): the older AI camera's account check
 * (com.valvitra.mm_neteye.AICameraActivity, issue 15) at /mobile/ai_camera_account.php. The
 * account is the phone (username = its device id); its remaining upload data (RemainData, in MB)
 * is paid data. This server sells none and grants none, so every account has 0 MB and gets
 * result_code 1 with the message that data must be bought first. Not part of the app.
 */
package appserver;

import java.util.Map;

final class AiCameraAccounts {
    static final String PATH = "/mobile/ai_camera_account.php";

    void register(Map<String, AppServer.Endpoint> endpoints) {
        endpoints.put(PATH, this::account);
    }

    /** op=AccountLogin, username (the device id), pwd: {result_code, result_msg, RemainData}. */
    private AppServer.Reply account(FormRequest request) throws FormRequest.BadRequest {
        if (!"AccountLogin".equals(request.field("op"))) {
            throw new FormRequest.BadRequest(1, "wrong op: '" + request.field("op") + "', expected AccountLogin");
        }
        String account = request.required("username");
        return AppServer.Reply.json(Json.object("result_code", 1,
                "result_msg", "帐号 " + account + " 无监控流量，请先购买", "RemainData", 0.0));
    }
}
