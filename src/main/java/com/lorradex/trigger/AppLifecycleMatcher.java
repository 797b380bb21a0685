/*
 * Decides whether an app lifecycle event satisfies a registration by its "state" parameter alone.
 * If the registration's params are missing or empty, or lack "state", it matches every event.
 * Otherwise the event's "state" must match the registered one by string form, with a null event
 * map counted as empty.
 */
package com.lorradex.trigger;

import com.lorradex.registry.RegistrationStore.Registration;
import java.util.Collections;
import java.util.Map;

/**
 * Matches app lifecycle events by state.
 */
public class AppLifecycleMatcher implements Matcher {

    @Override
    public String getKey() {
        return "appLifecycle";
    }

    @Override
    public boolean matches(Registration reg, Map<String, Object> params) {
        if (reg == null) {
            return false;
        }
        Map<String, Object> target = reg.getParams();
        if (target == null || target.isEmpty() || !target.containsKey("state")) {
            return true;
        }
        Map<String, Object> current = params != null ? params : Collections.emptyMap();
        // If the event omits "state", a registered non-null state never matches; a registered null
        // state matches only an absent or null event state.
        return valuesEqual(target.get("state"), current.get("state"));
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
