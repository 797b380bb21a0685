/*
 * Accepts every event for any non-null registration, ignoring the registration's params and the
 * event's params.
 */
package com.lorradex.trigger;

import com.lorradex.registry.RegistrationStore.Registration;
import java.util.Map;

public class GameScoreMatcher implements Matcher {

    @Override
    public String getKey() {
        return "gameScore";
    }

    @Override
    public boolean matches(Registration reg, Map<String, Object> params) {
        return reg != null;
    }
}
