/*
 * Reads a login reply as JSON and tells the wrapped callback whether the account is usable. The
 * answer is true only when "expired" and "limit" are both present, non-null and false. Example:
 * {"expired":false,"limit":false} gives onSuccess(true, msg), while {"expired":false} gives false.
 * Null data gives false, and a parse error is only printed, with no callback. onError is passed
 * straight through.
 */
package account.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import app.net.ResultCallback;

import com.valvitra.xm_sdk.ui.activity.MainActivityCallback;

import util.TypeUtils;

public final class LoginResultParser implements ResultCallback<String> {
	public final ResultCallback callback;

	public LoginResultParser(MainActivityCallback listener) {
		callback = listener;
	}

	@Override
	public final void onSuccess(String data, String msg) {
		try {
			JSONObject metaData = JSON.parseObject(data);
			// Starting at true makes a missing "limit" key count as limited.
			boolean isLimit = true;
            boolean isExpired;
			if (metaData != null) {
				if (metaData.containsKey("expired")) {
					Object property = metaData.get("expired");
                    isExpired = property == null ? true : TypeUtils.toBoolean(property);
				} else {
                    isExpired = true;
				}
				if (metaData.containsKey("limit")) {
					Object property = metaData.get("limit");
                    isLimit = property == null ? true : TypeUtils.toBoolean(property);
				}
			} else {
                isExpired = true;
				isLimit = true;
			}

			// Reports true only when the account is neither expired nor limited
			if (isExpired || isLimit) {
				if (callback != null) {
					callback.onSuccess(false, msg);
				}
			} else {
				if (callback != null) {
					callback.onSuccess(true, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onError(final int errorCode, final String errorMsg) {
		if (callback != null) {
			callback.onError(errorCode, errorMsg);
		}
	}
}
