/*
 * Maps trigger keys to Matcher instances and returns a fallback matcher for unknown keys. The
 * constructor fills the map with the built-in matchers. find and register are synchronized on the
 * registry, so lookups and additions made through them do not interleave.
 */
package com.lorradex.trigger;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry that maps trigger keys to matcher implementations.
 */
public class MatcherRegistry {

    /**
     * This fallback has a null key, so register would skip it and it is never stored in the map.
     */
    public static final Matcher DEFAULT = new PresentMatcher(null);
    public final Map<String, Matcher> matchers = new HashMap<>();

    public MatcherRegistry() {
        // Register built-in matchers
        register(new AnimateStateMatcher());
        register(new LottieStateMatcher());
        register(new TickMatcher());
        register(new TimerStateMatcher());
        register(new GameStateMatcher());
        register(new VideoStateMatcher());
        register(new VideoProgressMatcher());
        register(new AdViewVisibleMatcher());
        register(new AppLifecycleMatcher());
        register(new DownloadStatusMatcher());
        register(new WebViewLifeCycleMatcher());
        register(new GameScoreMatcher());
        register(new GameResultMatcher());
    }

    /**
     * Resolve matcher by trigger key. Returns default present matcher when not found.
     */
    public synchronized Matcher find(String key) {
        Matcher m = matchers.get(key);
        // For example, find("unknown") returns DEFAULT, which matches any non-null registration.
        return m != null ? m : DEFAULT;
    }

    /**
     * Null matchers and null keys are ignored. A later matcher with an existing key replaces the
     * earlier one, because HashMap.put overwrites.
     */
    public synchronized void register(Matcher matcher) {
        if (matcher == null || matcher.getKey() == null) {
            return;
        }
        matchers.put(matcher.getKey(), matcher);
    }
}
