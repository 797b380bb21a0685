/*
 * Looks up fields by class name through Method handles for Class.forName and
 * Class.getDeclaredField, obtained once in a static initializer, so each lookup invokes those
 * methods reflectively. findField returns an accessible Field or null, and getFieldValue builds on
 * it to read a value with a caller-supplied fallback. Exceptions are caught rather than passed to
 * callers.
 */
package com.lorradex.carrier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.lorradex.annotations.Metadata;

@Metadata(data = {0, 1, 63, 21})
public final class ReflectionHelper {
    public static Method forNameMethod = null;
    public static Method getDeclaredMethodRef = null;
    public static Method getDeclaredFieldRef = null;

    static {
        // If a lookup fails, the later ones are skipped and their handles stay null, which makes
        // isReflectionAvailable false and turns every findField call into null.
        try {
            forNameMethod = Class.class.getDeclaredMethod("forName", new Class[]{String.class});
            getDeclaredMethodRef = Class.class.getDeclaredMethod("getDeclaredMethod", new Class[]{String.class, Class[].class});
            getDeclaredFieldRef = Class.class.getDeclaredMethod("getDeclaredField", new Class[]{String.class});
        } catch (NoSuchMethodException e) {
        } catch (NullPointerException e) {
        }
    }

    // receiver is the instance to read from, and may be null for a static field; on any lookup or
    // access failure defaultValue is returned unchanged.
    public static Object getFieldValue(Object receiver, String className, String fieldName, Object defaultValue) {
        Object result = defaultValue;
        try {
            Field field = findField(className, fieldName);
            if (field != null) {
                field.setAccessible(true);
                result = field.get(receiver);
            }
        } catch (IllegalAccessException e) {
        } catch (RuntimeException e) {
        }
        return result;
    }

    private static boolean isReflectionAvailable() {
        return (forNameMethod == null || getDeclaredMethodRef == null || getDeclaredFieldRef == null) ? false : true;
    }

    public static Field findField(String className, String fieldName) {
        if (!isReflectionAvailable()) {
            return null;
        }
        try {
            // A null receiver works because forName is static; getDeclaredField is then invoked on
            // the loaded class, so only fields declared on that exact class, not inherited ones,
            // are found.
            Class<?> cls = (Class) forNameMethod.invoke(null, new Object[]{className});
            if (cls == null) {
                return null;
            }
            Field field = (Field) getDeclaredFieldRef.invoke(cls, new Object[]{fieldName});
            if (field == null) {
                return null;
            }
            try {
                // If setAccessible throws, the field is still returned, so a later read can raise
                // IllegalAccessException, which getFieldValue catches.
                field.setAccessible(true);
                return field;
            } catch (Throwable th) {
                return field;
            }
        } catch (Throwable th) {
            return null;
        }
    }
}
