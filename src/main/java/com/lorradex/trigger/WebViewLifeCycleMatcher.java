/*
 * Decides whether a WebView lifecycle event satisfies a registration by comparing "status", the
 * key used here instead of "state". If the registration's params are missing or empty, or lack
 * "status", every event is accepted. Otherwise the event's "status" must equal the registered one
 * in string form.
 */
package com.lorradex.trigger;

import com.lorradex.registry.RegistrationStore.Registration;
import java.util.Collections;
import java.util.Map;

public class WebViewLifeCycleMatcher implements Matcher {

    @Override
    public String getKey() {
        return "webViewLifeCycle";
    }

    @Override
    public boolean matches(Registration reg, Map<String, Object> params) {
        if (reg == null) {
            return false;
        }
        Map<String, Object> target = reg.getParams();
        if (target == null || target.isEmpty() || !target.containsKey("status")) {
            return true;
        }
        Map<String, Object> current = params != null ? params : Collections.emptyMap();
        // An event that omits "status" fails unless the registered status is itself null.
        return valuesEqual(target.get("status"), current.get("status"));
    }

    private static boolean valuesEqual(Object expected, Object actual) {
        if (expected == actual) {
            return true;
        }
        if (expected == null || actual == null) {
            return false;
        }
        return String.valueOf(expected).equals(String.valueOf(actual));
    }
}
