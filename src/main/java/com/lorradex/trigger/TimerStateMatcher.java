/*
 * Decides whether a timer state event satisfies a registration by an optional timer "name" and an
 * optional "state". If the registration's params are absent or empty, it accepts any event. When
 * both filters are set, both must pass, and a null event map counts as empty.
 */
package com.lorradex.trigger;

import com.lorradex.registry.RegistrationStore.Registration;
import java.util.Collections;
import java.util.Map;

/**
 * Matches timer state events, filtering by optional timer name or state.
 */
public class TimerStateMatcher implements Matcher {

    @Override
    public String getKey() {
        return "timerState";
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
        // A null registered name disables the name filter entirely.
        if (targetName != null) {
            Object currentName = current.get("name");
            if (!valuesEqual(targetName, currentName)) {
                return false;
            }
        }

        // 状态过滤：仅当注册提供 state 时校验
        if (target.containsKey("state")) {
            Object targetState = target.get("state");
            Object currentState = current.get("state");
            if (!valuesEqual(targetState, currentState)) {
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
        // Values are compared as strings, so Integer 1 and "1" are equal, while "1" and "1.0" are
        // not.
        return String.valueOf(expected).equals(String.valueOf(actual));
    }
}
