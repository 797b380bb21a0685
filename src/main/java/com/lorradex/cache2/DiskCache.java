/*
 * Adapts a CacheDelegate to the Cache interface, storing byte arrays and UTF-8 strings on disk
 * under one directory. The constructor builds a DelegateImpl from the directory, the size cap and
 * an executor taken from the "thread_service" entry of AutoService, so that service must be
 * obtainable before any DiskCache is built. Each keyed method turns away a null or empty key
 * itself, returning false or null without calling the delegate. The keyless methods forward
 * straight through.
 */
package com.lorradex.cache2;

import android.text.TextUtils;

import com.lorradex.annotations.Metadata;
import com.lorradex.cache.Cache;
import com.lorradex.core.AutoService;
import com.lorradex.disk.DelegateImpl;
import com.lorradex.service.ThreadService;
import com.lorradex.storage.CacheDelegate;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

@Metadata(version = {0, 1, 787, 39})
public final class DiskCache implements Cache {
    public final CacheDelegate delegate;
    public final File dir;

    public DiskCache(File dir, long maxSize) {
        super();
        this.dir = dir;
        this.delegate = new DelegateImpl(dir, maxSize, createExecutor());
    }

    private ExecutorService createExecutor() {
        // The cast assumes the registry returns a ThreadService for this key; any other type
        // throws ClassCastException during construction.
        return ((ThreadService) AutoService.getService("thread_service")).getExecutor();
    }

    @Override
    public long size() {
        return this.delegate.size();
    }

    @Override
    public boolean contains(String key) {
        return !TextUtils.isEmpty(key) && this.delegate.contains(key);
    }

    @Override
    public String getString(String key) {
        byte[] buffer = this.getBytes(key);
        // Decodes as UTF-8, the same charset put(String, String) uses to encode. A missing entry
        // stays null and does not become an empty string.
        return buffer == null ? null : new String(buffer, StandardCharsets.UTF_8);
    }

    @Override
    public void clear() {
        this.delegate.clear();
    }

    // Has the same effect as clear() but returns true so FileStore.remove can pass it on as its
    // result. It never returns false.
    public boolean clearAll() {
        this.delegate.clear();
        return true;
    }

    @Override
    public boolean remove(String key) {
        return !TextUtils.isEmpty(key) && this.delegate.remove(key);
    }

    @Override
    public int count() {
        return this.delegate.count();
    }

    @Override
    public InputStream openStream(String key) {
        return TextUtils.isEmpty(key) ? null : this.delegate.openStream(key);
    }

    @Override
    public File getDir() {
        return this.dir;
    }

    // Clamps the ratio to [0, 1].
    @Override
    public void setRatio(double ratio) {
        double clamped = ratio;
        if (ratio < (double)0.0F) {
            clamped = (double)0.0F;
        }

        if (ratio > (double)1.0F) {
            clamped = (double)1.0F;
        }

        this.delegate.setRatio(clamped);
    }

    @Override
    public boolean put(String key, String value) {
        // A null value becomes a null array, which the byte overload rejects, so putting a null
        // string writes nothing and returns false.
        byte[] bytes = value != null ? value.getBytes(StandardCharsets.UTF_8) : null;
        return this.put(key, bytes);
    }

    @Override
    public boolean put(String key, byte[] bytes) {
        return !TextUtils.isEmpty(key) && bytes != null && this.delegate.put(key, bytes);
    }

    @Override
    public byte[] getBytes(String key) {
        return TextUtils.isEmpty(key) ? null : this.delegate.getBytes(key);
    }
}
