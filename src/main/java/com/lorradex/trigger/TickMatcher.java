/*
 * Decides whether a tick event satisfies a registration using two independent optional filters,
 * "name" and "value". If the registration's params are empty or absent, it matches any event. Each
 * filter that is present must hold, and a null event map is read as empty.
 */
package com.lorradex.trigger;

import com.lorradex.registry.RegistrationStore.Registration;
import java.util.Collections;
import java.util.Map;

/**
 * Matches tick events, supporting optional name/value filters.
 */
public class TickMatcher implements Matcher {

    @Override
    public String getKey() {
        return "tick";
    }

    @Override
    public boolean matches(Registration reg, Map<String, Object> params) {
        if (reg == null) {
            return false;
        }
        Map<String, Object> target = reg.getParams();
        Map<String, Object> current = params != null ? params : Collections.emptyMap();
        if (target == null || target.isEmpty()) {
            return true;
        }

        // name 过滤：仅当注册提供 name 时才校验
        Object targetName = target.get("name");
        // A null registered name means there is no name filter; value below is handled
        // differently.
        if (targetName != null) {
            Object actualName = current.get("name");
            if (!valuesEqual(targetName, actualName)) {
                return false;
            }
        }
        // value 过滤（可选）：仅在注册提供 value 时才校验
        if (target.containsKey("value")) {
            Object targetValue = target.get("value");
            Object actualValue = current.get("value");
            if (!valuesEqual(targetValue, actualValue)) {
                return false;
            }
        }
        return true;
    }

    private static boolean valuesEqual(Object expected, Object actual) {
        if (expected == actual) {
            return true;
        }
        if (expected == null || actual == null) {
            return false;
        }
        // String comparison lets Long 5 match "5".
        return String.valueOf(expected).equals(String.valueOf(actual));
    }
}
