/*
 * Exposes one process-wide static HashMap through the Cache interface, so every instance returns
 * the same map.
 */
package app.media;

import java.util.HashMap;

import h6.Cache;

public final class MemoryCache implements Cache {

    public static final HashMap cache = new HashMap<>();

    @Override
    public final HashMap getCache() {
        MemoryCache.cache.size();
        return MemoryCache.cache;
    }
}
