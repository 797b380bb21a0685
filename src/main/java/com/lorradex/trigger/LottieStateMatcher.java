/*
 * Decides whether a Lottie animation event satisfies a registration, keyed by animation identity
 * with an optional state. Unlike most matchers here, a registration that has no params, or no id
 * or name, never matches. The registered id, or the name when id is null, is compared with the
 * event's "id". A registered state also requires the event's "state" to be equal.
 */
package com.lorradex.trigger;

import com.lorradex.registry.RegistrationStore.Registration;
import java.util.Collections;
import java.util.Map;

/**
 * Matches Lottie animation state by animation id/name and optional state.
 */
public class LottieStateMatcher implements Matcher {

    @Override
    public String getKey() {
        return "Lottie://state";
    }

    @Override
    public boolean matches(Registration reg, Map<String, Object> params) {
        if (reg == null) {
            return false;
        }
        Map<String, Object> target = reg.getParams();
        if (target == null || target.isEmpty()) {
            return false;
        }
        Object targetId = target.get("id");
        // The fallback to "name" happens only when "id" is null, and the chosen value is still
        // checked against the event's "id" key below.
        if (targetId == null) {
            targetId = target.get("name");
        }
        Object targetState = target.get("state");
        if (targetId == null) {
            // Lottie 必须指定 id/name 才校验；缺省视为非法
            return false;
        }
        Map<String, Object> current = params != null ? params : Collections.emptyMap();
        if (!valuesEqual(targetId, current.get("id"))) {
            return false;
        }
        // A null or absent registered state skips this check, so once the id matches, any state
        // passes.
        if (targetState != null && !valuesEqual(targetState, current.get("state"))) {
            return false;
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
        return String.valueOf(expected).equals(String.valueOf(actual));
    }
}
