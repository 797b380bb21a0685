/*
 * STAND-IN for WeChat's open platform API (api.weixin.qq.com/sns/...), which app.wechat.WeiXinUtil
 * calls to turn a login code from the WeChat app into the user: oauth2/access_token trades the
 * code for a token, userinfo gives the user for the token. Neither WeChat nor its server is on
 * this machine, so only a code that a test hands out with addUser (the user "logging in" in
 * WeChat) is known; each code works once, as WeChat's do, and any other answers WeChat's error
 * form {"errcode", "errmsg"}. The app reaches it through the same setting as the app's server
 * ("neteye.server"). Not part of the app.
 */
package appserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class WeiXinEndpoints {

    /** A WeChat user as the userinfo call gives it. */
    static final class User {
        final String openid;
        final String unionid;
        final String nickname;
        final int sex;
        final String province;
        final String city;
        final String country;

        User(String openid, String unionid, String nickname, int sex, String province, String city, String country) {
            this.openid = openid;
            this.unionid = unionid;
            this.nickname = nickname;
            this.sex = sex;
            this.province = province;
            this.city = city;
            this.country = country;
        }
    }

    private final Map<String, User> codes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();

    void register(Map<String, AppServer.Endpoint> endpoints) {
        endpoints.put("/sns/oauth2/access_token", this::accessToken);
        endpoints.put("/sns/userinfo", this::userInfo);
    }

    /** Test-only: a login code that WeChat gave the app for this user. */
    synchronized void addUser(String code, User user) {
        codes.put(code, user);
    }

    private static AppServer.Reply error(int code, String message) {
        return AppServer.Reply.json(Json.object("errcode", code, "errmsg", message));
    }

    private synchronized AppServer.Reply accessToken(FormRequest request) {
        if (!"authorization_code".equals(request.field("grant_type")) || request.field("appid").isEmpty()) {
            return error(40002, "invalid grant_type or appid");
        }
        User user = codes.remove(request.field("code"));
        if (user == null) {
            return error(40029, "invalid code");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return AppServer.Reply.json(Json.object("access_token", token, "expires_in", 7200,
                "refresh_token", UUID.randomUUID().toString().replace("-", ""), "openid", user.openid,
                "scope", "snsapi_userinfo", "unionid", user.unionid));
    }

    private synchronized AppServer.Reply userInfo(FormRequest request) {
        User user = tokens.get(request.field("access_token"));
        if (user == null || !user.openid.equals(request.field("openid"))) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        return AppServer.Reply.json(Json.object("openid", user.openid, "nickname", user.nickname, "sex", user.sex,
                "province", user.province, "city", user.city, "country", user.country, "headimgurl", "",
                "privilege", new java.util.ArrayList<>(), "unionid", user.unionid));
    }
}
