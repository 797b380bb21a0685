package rescompat;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.Objects;
import java.util.WeakHashMap;

/**
 * The cache of inflated ColorStateLists that compat.ContextCompat keeps: one SparseArray of
 * entries for each pair of Resources and Theme, each entry tagged with the configuration and
 * theme it was inflated for.
 */
public final class ResourcesCompatCache {

    public static final Object CACHE_LOCK = new Object();

    public static final WeakHashMap<CacheKey, SparseArray<CacheEntry>> CACHES = new WeakHashMap<>(0);

    public static final ThreadLocal<TypedValue> TYPED_VALUE = new ThreadLocal<>();

    /**
     * Equal when both hold equal Resources and equal (or both null) themes.
     */
    public static final class CacheKey {
        public final Resources resources;
        public final Resources.Theme theme;

        public CacheKey(Resources resources, Resources.Theme theme) {
            this.resources = resources;
            this.theme = theme;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof CacheKey)) {
                return false;
            }
            CacheKey key = (CacheKey) other;
            return resources.equals(key.resources) && Objects.equals(theme, key.theme);
        }

        @Override
        public int hashCode() {
            return Objects.hash(resources, theme);
        }
    }

    /**
     * themeHash is 0 for a null theme.
     */
    public static final class CacheEntry {
        public final ColorStateList value;
        public final Configuration configuration;
        public final int themeHash;

        public CacheEntry(ColorStateList value, Configuration configuration, Resources.Theme theme) {
            this.value = value;
            this.configuration = configuration;
            this.themeHash = theme == null ? 0 : theme.hashCode();
        }
    }

    /**
     * The framework's own lookup, for plain colours and lists that could not be inflated here.
     */
    public static final class Framework {
        public static ColorStateList getColorStateList(Resources res, int resId, Resources.Theme theme) {
            return res.getColorStateList(resId, theme);
        }
    }
}
