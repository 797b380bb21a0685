/*
 * Records the type argument of each subclass instance in a shared concurrent map that maps each
 * type to itself; loading the class records List<String>.
 */
package app.core;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TypeToken<T> {


    /**
     * Interned type arguments of all created tokens
     */
    public static final ConcurrentHashMap<Type, Type> cache = new ConcurrentHashMap<>(16, 0.75f, 1);

    static {
        new TypeToken<List<String>>() {
        };
    }


    public TypeToken() {
        // Only a subclass naming its type argument works; a bare new TypeToken() throws
        // ClassCastException.
        final Type superclass = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Type cachedType = cache.get(superclass);
        if (cachedType == null) {
            cache.putIfAbsent(superclass, superclass);
            cachedType = cache.get(superclass);
        }
    }



}
