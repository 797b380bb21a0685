/*
 * Matcher whose result depends only on whether a registration exists. Its key comes from the
 * caller and may be null, as it is for the registry's default.
 */
package com.lorradex.trigger;

import com.lorradex.registry.RegistrationStore.Registration;
import java.util.Map;

/**
 * Default matcher that always returns true when registration exists.
 */
public class PresentMatcher implements Matcher {

    public final String key;

    public PresentMatcher(String key) {
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean matches(Registration reg, Map<String, Object> params) {
        return reg != null;
    }
}
