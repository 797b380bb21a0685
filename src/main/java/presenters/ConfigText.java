package presenters;

import com.alibaba.fastjson.JSON;

/**
 * The text of a device's answer as simple config shows it: text stays as it is, a parsed value
 * is written as JSON.
 */
final class ConfigText {

    static String of(Object result) {
        if (result == null) {
            return "";
        }
        return result instanceof String ? (String) result : JSON.toJSONString(result);
    }
}
