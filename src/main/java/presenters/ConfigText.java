package presenters;

import com.alibaba.fastjson.JSON;

import app.response.ResponseReader;

/**
 * The text of a device's answer as the config screens show it: text stays as it is; a parsed
 * command reply is written as JSON, a parsed config as the request that saves it under its name.
 */
public final class ConfigText {

    static String of(Object result) {
        if (result == null) {
            return "";
        }
        return result instanceof String ? (String) result : JSON.toJSONString(result);
    }

    public static String request(String name, Object config) {
        return config instanceof String ? (String) config : ResponseReader.encodeRequest(name, "0x08", config);
    }
}
