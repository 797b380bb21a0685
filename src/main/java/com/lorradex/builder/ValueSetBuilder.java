package com.lorradex.builder;

import android.util.SparseArray;

/**
 * Builds the SparseArray a bridge call travels in: the call's id under ID_KEY, the type of its
 * answer under TYPE_KEY, its arguments under their own keys.
 */
public final class ValueSetBuilder {

    public static final int ID_KEY = -99999987;

    public static final int TYPE_KEY = -99999985;

    public final SparseArray<Object> values = new SparseArray<>();

    public static ValueSetBuilder create() {
        return new ValueSetBuilder();
    }

    public ValueSetBuilder setId(int id) {
        values.put(ID_KEY, id);
        return this;
    }

    public ValueSetBuilder setType(Class type) {
        values.put(TYPE_KEY, type);
        return this;
    }

    public ValueSetBuilder put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public SparseArray<Object> build() {
        return values;
    }
}
