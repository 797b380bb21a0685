/*
 * Turns an HTTP response into ResultCallback calls. The body is URL-decoded as UTF-8 and parsed as
 * JSON. A "code" that matches no ResultCode constant becomes onError, with a message looked up
 * among ErrorInfo's CodeMessage fields. Anything else becomes onSuccess with the "data" field (or
 * null) and the raw JSON. Transport failures report -2, and a missing body or any parse or
 * reflection failure reports -1.
 */
package app.net;

import android.text.TextUtils;

import account.manager.LoginResultParser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import http.ResponseContent;

import errorcode.ErrorInfo;

import info.CodeMessage;
import info.ResultCode;

import java.lang.reflect.Field;
import java.net.URLDecoder;

import convert.ValueConverter;

import rpc.CallListener;
import rpc.CallResult;
import rpc.PendingCall;

public final class JsonResponseCallback implements CallListener<ResponseContent> {

    public final ResultCallback callback;
    public final Class responseClass;

    public JsonResponseCallback(LoginResultParser callback) {
        this.callback = callback;
        // The error-message table is always ErrorInfo, whose public fields are read as CodeMessage
        // values below.
        this.responseClass = ErrorInfo.class;
    }

    @Override
    public final void onFailure(PendingCall<ResponseContent> call, Throwable t) {
        ResultCallback cb = callback;
        if (cb != null) {
            cb.onError(-2, t.getMessage());
        }
    }

    @Override
    public final void onResponse(PendingCall<ResponseContent> call, CallResult<ResponseContent> response) {
        ResponseContent body = response.body;
        ResultCallback cb = callback;

        if (body != null) {
            try {
                // Decoding runs before parsing, so escapes such as "%7B" become "{" and '+'
                // becomes a space first.
                String rawJson = URLDecoder.decode(body.readString(), "UTF-8");
                if (!TextUtils.isEmpty(rawJson)) {
                    JSONObject map = JSON.parseObject(rawJson);
                    // A body that parses to null ends the call without notifying the callback.
                    if (map == null) {
                        return;
                    }

                    if (map.containsKey("code")) {
                        Integer code = ValueConverter.toInteger(map.get("code"));
                        // A code that matches a ResultCode constant counts as success and falls
                        // through to the "data" handling.
                        if (!isKnownCode(code)) {
                            // Message priority: the text of a matching CodeMessage, else the
                            // response's "msg", else "failed".
                            String msg = "failed";
                            if (map.containsKey("msg")) {
                                msg = map.getString("msg");
                            }

                            if (cb != null) {
                                int errCode = code;
                                int codeVal = code;
                                Class cls = responseClass;
                                Field[] fields = cls.getFields();
                                int length = fields.length;
                                int i = 0;
                                while (i < length) {
                                    Field field = fields[i];
                                    try {
                                        // The argument is ignored for static fields. An instance
                                        // field throws IllegalArgumentException, and a value that
                                        // is not a CodeMessage throws ClassCastException; the
                                        // outer handler catches both and reports -1.
                                        CodeMessage cm = (CodeMessage) field.get(cls);
                                        cm.getCode();
                                        if (codeVal == cm.getCode()) {
                                            msg = cm.getMessage();
                                            break;
                                        }
                                        cm.getMessage();
                                        i++;
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                        i++;
                                    }
                                }
                                cb.onError(errCode, msg);
                            }
                            return;
                        }
                    }

                    if (map.containsKey("data")) {
                        String dataJson = map.getString("data");
                        if (cb != null) {
                            cb.onSuccess(dataJson, rawJson);
                            return;
                        }
                        return;
                    }

                    if (cb != null) {
                        cb.onSuccess(null, rawJson);
                        return;
                    }
                    return;

                } else if (cb != null) {
                    // An empty decoded body still counts as success, with null data and this fixed
                    // message.
                    cb.onSuccess(null, "\u4ea4\u4e92\u6210\u529f"); // "交互成功"
                    return;
                } else {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cb != null) {
                    cb.onError(-1, "\u89e3\u6790\u5931\u8d25"); // "解析失败"
                    return;
                }
                return;
            }
        }

        if (cb != null) {
            cb.onError(-1, "\u89e3\u6790\u5931\u8d25"); // "解析失败"
        }
    }

    /**
     * Compares the code with each ResultCode enum constant by reflection. If the class cannot be
     * loaded it returns false, so any code present is then handled as an error.
     */
    private static boolean isKnownCode(Integer code) {
        boolean found = false;
        try {
            Class resultCodeClass = Class.forName(ResultCode.class.getName());
            Enum[] enumConstants = (Enum[]) resultCodeClass.getEnumConstants();
            for (Enum value : enumConstants) {
                ResultCode resultCode = (ResultCode) value;
                if (resultCode.code == code) {
                    return true;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return found;
    }
}
