package app.registry;

/**
 * The PlayerCache class that player.BasePlayer makes its cache from (app.media.DefaultPlayerEngine
 * unless one was set).
 */
public final class ClassRegistry {
    public static Class playerCacheClass;
}
