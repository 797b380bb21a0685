package compat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.io.File;
import java.util.WeakHashMap;

import androidx.core.content.res.ColorStateListInflaterCompat;
import rescompat.ResourcesCompatCache;

/**
 * Static helpers that call Context methods directly, with the nested classes grouping them by
 * area.
 */
@SuppressLint("PrivateConstructorForUtilityClass")
public class ContextCompat {
    public static final Object LOCK = new Object();

    /**
     * Checks whether the given permission is granted to the current process.
     *
     * @param context    The {@link Context} to check the permission with.
     * @param permission The name of the permission.
     * @return The result of {@link Context#checkPermission(String, int, int)}.
     */
    public static int checkSelfPermission(Context context, String permission) {
        // A null permission is rejected up front with an explicit message rather than being passed
        // on.
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        // The check uses this process's own pid and uid, so the answer applies to the running app
        // only.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }


    /**
     * Return a ColorStateList from a resource ID.
     *
     * @param resId The desired resource identifier.
     * @return A ColorStateList containing the color state associated with the
     * given resource ID.
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        final Resources res = context.getResources();
        final Resources.Theme theme = context.getTheme();
        // A fresh key is built on every call, so cache hits depend on CacheKey equality, not
        // identity. Because the map is a WeakHashMap, a bucket can vanish once its key is no
        // longer strongly referenced.
        ResourcesCompatCache.CacheKey key = new ResourcesCompatCache.CacheKey(res, theme);

        ColorStateList inflated = null;
        ColorStateList csl = null;
        // Only the lookup is locked, and inflation below runs unlocked. Two threads that miss
        // together may both inflate, and the later store wins.
        synchronized (ResourcesCompatCache.CACHE_LOCK) {
            SparseArray<ResourcesCompatCache.CacheEntry> entries = ResourcesCompatCache.CACHES.get(key);
            if (entries != null && entries.size() > 0) {
                ResourcesCompatCache.CacheEntry entry = entries.get(resId);
                if (entry != null) {
                    // a cached entry is only valid for the same configuration and theme
                    if (entry.configuration.equals(res.getConfiguration())
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                        csl = entry.value;
                    } else {
                        // A stale entry is dropped so the list is inflated and cached again for
                        // the current configuration and theme.
                        entries.remove(resId);
                    }
                }
            }
        }
        if (csl == null) {
            // A per-thread TypedValue is reused so repeated lookups do not allocate. This works
            // only because value is not kept beyond this call.
            ThreadLocal<TypedValue> typedValues = ResourcesCompatCache.TYPED_VALUE;
            TypedValue value = typedValues.get();
            if (value == null) {
                value = new TypedValue();
                typedValues.set(value);
            }
            // resolveRefs is true, so value describes the final resource after references are
            // followed.
            res.getValue(resId, value, true);
            int type = value.type;
            // plain color values (types 28..31) are left to the framework
            if (type < 28 || type > 31) {
                // getXml is outside the try, so its exceptions reach the caller.
                XmlResourceParser xml = res.getXml(resId);
                try {
                    inflated = ColorStateListInflaterCompat.createFromXml(res, xml, theme);
                } catch (Exception e) {
                    // Any inflation error is swallowed. inflated stays null, and the framework
                    // path below is used instead.
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
                } finally {
                    xml.close();
                }
            }
            // Only locally inflated lists are cached, so framework results are fetched again on
            // every call.
            if (inflated != null) {
                synchronized (ResourcesCompatCache.CACHE_LOCK) {
                    WeakHashMap<ResourcesCompatCache.CacheKey, SparseArray<ResourcesCompatCache.CacheEntry>> caches = ResourcesCompatCache.CACHES;
                    SparseArray<ResourcesCompatCache.CacheEntry> entries = caches.get(key);
                    if (entries == null) {
                        entries = new SparseArray<>();
                        caches.put(key, entries);
                    }
                    // The entry records the configuration and theme it was built for, which the
                    // check above compares on later lookups.
                    entries.append(resId, new ResourcesCompatCache.CacheEntry(inflated, key.resources.getConfiguration(), theme));
                    csl = inflated;
                }
            } else {
                // This branch is reached for plain colors and for failed inflations.
                csl = ResourcesCompatCache.Framework.getColorStateList(res, resId, theme);
            }
        }
        return csl;
    }


    /**
     * Typed access to system services and colors.
     */
    public static final class ContextServiceCompat {

        /**
         * Same as {@link Context#getSystemService(String)},
         * but typed
         *
         * @param context The {@link Context} to retrieve system service from.
         * @param serviceClass The class of the desired service.
         * @return The service or null if the class is not a supported system service.
         */
        public static <T> T getSystemService(final Context context,
                                             final Class<T> serviceClass) {
                return context.getSystemService(serviceClass);
        }

        public static String getSystemServiceName(
                final Context context,
                final Class<?> serviceClass) {
                // The name is for use with Context.getSystemService(String), and it may be null
                // when serviceClass is not a system service.
                return context.getSystemServiceName(serviceClass);
        }

        /**
         * Same as {@link Context#getColor(int)}
         *
         * @param context The {@link Context} to retrieve color from.
         * @param id The desired resource identifier, as generated by the aapt
         *    tool. This integer encodes the package, type, and resource entry.
         *    The value 0 is an invalid identifier.
         *
         * @return A single color value in the form 0xAARRGGBB.
         * @throws android.content.res.Resources.NotFoundException if the given ID
         *         does not exist.
         */
        public static int getColor(final Context context, final int id) {
            // The color is resolved against the context's current theme.
            return context.getColor(id);
        }
    }

    /**
     * Access to the external storage directories of a {@link Context}.
     */
    public static final class ContextExternalDirsCompat {

        /**
         * Returns the absolute paths to application directories for obb
         *
         * @param context The {@link Context} to retrieve filesystem obb from.
         *
         * @return The paths of the directories holding application obb files.
         */
        public static File[] getObbDirs(final Context context) {
                return context.getObbDirs();
        }

        /**
         * Returns the absolute paths to application directories for files
         *
         * @param context The {@link Context} to retrieve filesystem files from.
         * @param type    The type of files directory to return. May be {@code null}
         *                for the root of the files directory.
         *
         * @return The paths of the directories holding application files.
         */
        public static File[] getExternalFilesDirs(
                final Context context,
                final String type) {
                // Entries may be null where a storage volume is unavailable, so check each element
                // before use.
                return context.getExternalFilesDirs(type);
        }

        /**
         * Returns the absolute paths to application directories for the cache files
         *
         * @param context The {@link Context} to retrieve cache file from.
         *
         * @return The paths of the directories holding application external cache files.
         */
        public static File[] getExternalCacheDirs(
                final Context context) {
                // As with the files directories, any element may be null.
                return context.getExternalCacheDirs();
        }
    }

    /**
     * Access to application directories and drawables of a {@link Context}.
     */
    public static final class ContextFileCompat {


        /**
         * Returns an application-specific absolute path to a directory whose content
         * is excluded from backup.
         *
         * @param context The {@link Context} to retrieve filesystem files from.
         *
         * @return An absolute path that isn't backed up by the device.
         */
        public static File getNoBackupFilesDir(final Context context) {
                return context.getNoBackupFilesDir();
        }


        /**
         * Returns the absolute path to the application-specific code cache directory.
         */
        public static File getCodeCacheDir(final Context context) {
                return context.getCodeCacheDir();
        }

        /**
         * Loads the drawable pointed by resource id.
         *
         * @param resId   The desired resource identifier, as generated by the aapt
         *                tool. This integer encodes the package, type, and resource
         *                entry. The value 0 is an invalid identifier.
         *
         * @throws android.content.res.Resources.NotFoundException if the given ID
         *         does not exist.
         */
        public static Drawable getDrawable(
                Context context,
                int resId) {
                // The drawable is resolved with the context's theme, so themed attributes follow
                // it.
                return context.getDrawable(resId);
        }
    }

    /**
     * Starting activities with options.
     */
    public static final class ContextActivityCompat {


        /**
         * Same as {@link Context#startActivity(Intent, Bundle)}.
         *
         * @param context The {@link Context} to start activity from.
         * @param intent The description of the activity to start.
         *
         * @throws android.content.ActivityNotFoundException when no Activity can perform the intent.
         */
        public static void startActivity(final Context context,
                                         final Intent intent,
                                         final Bundle options) {
                // options may be null to use defaults. A context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK on the intent.
                context.startActivity(intent, options);
        }

        /**
         * Same as {@link Context#startActivities(Intent[], Bundle)}.
         *
         * @param context The {@link Context} to start activities from.
         * @param intents An array of Intents to be started.
         * @param options Additional options for how the Activity should be
         * started.
         *
         * @throws android.content.ActivityNotFoundException when no Activity can perform the intent.
         */
        public static void  startActivities(final Context context,
                                            final Intent[] intents,
                                            final Bundle options) {
                // The same options and task-flag rules apply as for a single activity.
                context.startActivities(intents, options);
        }
    }
}
