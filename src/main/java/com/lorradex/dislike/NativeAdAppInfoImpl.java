/*
 * Supplies an ad's app information (name, author, version, permissions, URLs, size and extras) by
 * asking the handler for each value on demand. Every getter builds a fresh SparseArray holding a
 * distinct id and the class matching its return type, passes it to the handler and casts the
 * reply. Nothing is cached, so every call goes to the handler again.
 */
package com.lorradex.dislike;

import android.util.SparseArray;

import com.lorradex.dispatch.DefaultDispatcher;

import util.DebugUtils;

import java.util.Map;
import java.util.function.Function;

import nativead.NativeAdAppInfoApi;

public class NativeAdAppInfoImpl extends NativeAdAppInfoApi {


    private final Function<SparseArray<Object>, Object> handler;

    @Override
    public Map<String, Object> getAppInfoExtra() {
        // The reply is cast to Map<String, Object> without checking, so a wrong key or value type
        // only shows up when an entry is used.
        SparseArray<Object> array = new SparseArray<>(1);
        DebugUtils.putCall(271042, array, -99999987, -99999985, Map.class);
        return (Map<String, Object>) handler.apply(array);
    }

    @Override
    public String getAppName() {
        SparseArray<Object> array = new SparseArray<>(1);
        DebugUtils.putCall(271035, array, -99999987, -99999985, String.class);
        return (String) handler.apply(array);
    }

    @Override
    public String getAuthorName() {
        SparseArray<Object> array = new SparseArray<>(1);
        DebugUtils.putCall(271036, array, -99999987, -99999985, String.class);
        return (String) handler.apply(array);
    }

    @Override
    public String getFunctionDescUrl() {
        SparseArray<Object> array = new SparseArray<>(1);
        DebugUtils.putCall(271047, array, -99999987, -99999985, String.class);
        return (String) handler.apply(array);
    }

    @Override
    public long getPackageSizeBytes() {
        SparseArray<Object> array = new SparseArray<>(1);
        // Unlike the other getters this one fills the array directly and names the primitive
        // long.class. The reply is cast to Long and unboxed, so a null reply throws
        // NullPointerException.
        array.put(-99999987, 271037);
        array.put(-99999985, long.class);
        return (Long) handler.apply(array);
    }

    @Override
    public Map<String, String> getPermissionsMap() {
        SparseArray<Object> array = new SparseArray<>(1);
        DebugUtils.putCall(271039, array, -99999987, -99999985, Map.class);
        return (Map<String, String>) handler.apply(array);
    }

    @Override
    public String getPermissionsUrl() {
        SparseArray<Object> array = new SparseArray<>(1);
        DebugUtils.putCall(271038, array, -99999987, -99999985, String.class);
        return (String) handler.apply(array);
    }

    @Override
    public String getPrivacyAgreement() {
        SparseArray<Object> array = new SparseArray<>(1);
        DebugUtils.putCall(271040, array, -99999987, -99999985, String.class);
        return (String) handler.apply(array);
    }

    @Override
    public String getRegUrl() {
        SparseArray<Object> array = new SparseArray<>(1);
        DebugUtils.putCall(271051, array, -99999987, -99999985, String.class);
        return (String) handler.apply(array);
    }

    @Override
    public String getVersionName() {
        SparseArray<Object> array = new SparseArray<>(1);
        DebugUtils.putCall(271041, array, -99999987, -99999985, String.class);
        return (String) handler.apply(array);
    }

    public NativeAdAppInfoImpl(Function<SparseArray<Object>, Object> function) {
        // A null function falls back to DefaultDispatcher.DEFAULT_FUNCTION rather than being
        // stored as null.
        if (function == null) {
            function = DefaultDispatcher.DEFAULT_FUNCTION;
        }

        handler = function;
    }
}
