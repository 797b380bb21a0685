/*
 * Decides whether an animation-state event satisfies a registration by requiring every registered
 * parameter to be present in the event with an equal value. If the registration's params are empty
 * or absent, it matches any event. Keys in the event that the registration does not name are
 * ignored.
 */
package com.lorradex.trigger;

import com.lorradex.registry.RegistrationStore.Registration;
import java.util.Collections;
import java.util.Map;

/**
 * 动画状态匹配器
 * 
 * 匹配动画状态变更事件，支持多参数匹配
 *
 */
public class AnimateStateMatcher implements Matcher {

    @Override
    public String getKey() {
        return "animateState";
    }

    @Override
    public boolean matches(Registration reg, Map<String, Object> params) {
        if (reg == null) return false;
        Map<String, Object> target = reg.getParams();
        if (target == null || target.isEmpty()) return true;
        Map<String, Object> current = params != null ? params : Collections.emptyMap();
        
        // 支持多参数匹配
        for (Map.Entry<String, Object> entry : target.entrySet()) {
            String key = entry.getKey();
            // The separate containsKey check matters: a registered null value would otherwise
            // match an event that lacks the key, because get returns null and two nulls compare
            // equal.
            if (!current.containsKey(key)) {
                return false;
            }
            if (!valuesEqual(entry.getValue(), current.get(key))) {
                return false;
            }
        }
        return true;
    }

    private static boolean valuesEqual(Object expected, Object actual) {
        if (expected == actual) return true;
        if (expected == null || actual == null) return false;
        // Comparison is by string form, for example Long 3 equals "3".
        return String.valueOf(expected).equals(String.valueOf(actual));
    }
}
