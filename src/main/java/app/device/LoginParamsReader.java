/*
 * Reads FunSDK's current login parameter string and splits it into key/value pairs. It then
 * publishes the accessToken value, or null when it is absent or the string is empty, to the
 * DeviceManager singleton.
 */
package app.device;

import android.text.TextUtils;

import com.lib.FunSDK;

import java.util.HashMap;

public final class LoginParamsReader implements Runnable {

    @Override
    public final void run() {
        String url = FunSDK.SysGetCurLoginParams();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(url)) {
            String[] paramsArray = null;
            if (url.contains("?")) {
                // The text before the first "?" is stored under "URL". For example, "a?x=1&y"
                // gives URL "a", x "1" and errorParam "y".
                String[] list = url.split("\\?", -1);
                url = list[0];
                paramsArray = list[1].split("&");
            } else {
                paramsArray = url.split("&");
            }
            paramsMap.put("URL", url);
            for (String str : paramsArray) {
                if (str.contains("=")) {
                    // split drops trailing empty strings, so "k=" yields one element and maps k to
                    // "". Later duplicates overwrite earlier ones.
                    String[] param = str.split("=");
                    // only the key
                    if (param.length == 1) {
                        paramsMap.put(param[0], "");
                    } else {
                        paramsMap.put(param[0], param[1]);
                    }
                } else {
                    paramsMap.put("errorParam", str);
                }
            }
        }
        String token = null;
        if (paramsMap.containsKey("accessToken")) {
            token = paramsMap.get("accessToken");
        }
        DeviceManager.getInstance().accessToken = token;
    }
}
