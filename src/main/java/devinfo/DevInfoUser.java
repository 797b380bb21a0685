package devinfo;

import android.text.TextUtils;

import com.lib.FunSDK;

import com.alibaba.fastjson.annotation.JSONField;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.apache.commons.lang3.StringEscapeUtils;

import java.io.Serializable;

/**
 * Entry whose JSON text carries an encoded {@code devInfo} field.
 *
 * <p>The field is decoded through {@link FunSDK#DecDevInfo(String)} into
 * comma-separated values.</p>
 */
public final class DevInfoUser implements Serializable {

    /** Return code, read from the {@code ret} key. */
    @JSONField(name = "ret")
    public Integer retCode;

    /** The device's serial number. */
    public String serialNumber;

    /** The account entry's extra information, kept with the device. */
    public String extraInfo;

    /** JSON text that contains the encoded {@code devInfo} field. */
    public String devInfoText;

    /**
     * Returns the user name decoded from {@link #devInfoText}.
     *
     * <p>The second of the decoded comma-separated values is returned when
     * there are more than two of them; otherwise the method falls back to
     * {@code "admin"}.</p>
     *
     * @return the decoded user name or {@code "admin"}
     */
    public final String getUserName() {
        String result = null;

        if (TextUtils.isEmpty(null)) {
            String text = devInfoText;
            if (text != null && !TextUtils.isEmpty(text)) {
                try {
                    // The decoded text is kept in a local variable, so devInfoText stays as it
                    // was stored.
                    text = StringEscapeUtils.unescapeHtml4(text);

                    // A missing key, a non-string value or a null decode all fall through to the
                    // fallback below. So does any exception, which is only logged.
                    JSONObject doc = JSON.parseObject(text);
                    if (doc != null && doc.containsKey("devInfo")) {
                        Object field = doc.get("devInfo");
                        if (field instanceof String) {
                            String expanded = FunSDK.DecDevInfo((String) field);
                            if (expanded != null) {
                                String[] parts = expanded.split(",");
                                // At least three values are needed. "a,b,c" returns "b", while
                                // "a,b" falls back.
                                if (parts.length > 2) {
                                    return parts[1];
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (TextUtils.isEmpty(null)) {
            result = "admin";
        }
        return result;
    }
}
