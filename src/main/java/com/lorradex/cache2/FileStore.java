/*
 * Keeps one DiskCache per absolute directory path, so repeated opens of the same directory share
 * one instance and its size cap. open creates caches lazily, with a lock-free read followed by a
 * locked re-check on the map. remove drops the shared instance and clears it; if the directory was
 * never opened, it deletes the directory tree from disk instead.
 */
package com.lorradex.cache2;

import com.lorradex.annotations.Metadata;
import com.lorradex.cache.Cache;
import com.lorradex.cache.CacheConfig;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

@Metadata(version = {0, 1, 787, 57})
public final class FileStore {
    public final ConcurrentHashMap<String, DiskCache> entries = new ConcurrentHashMap<>();

    private File resolveFile(CacheConfig config) {
        return config == null ? null : config.getDir();
    }

    // Deletes depth-first, children before their parent, and returns false at the first child that
    // cannot be removed. It returns true when the file is already gone, or when the final delete
    // fails but the file no longer exists.
    private boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        } else {
            File[] children = file.listFiles();
            if (children != null) {
               for (File child : children) {
                  if (child.isDirectory() && !deleteRecursively(child)) {
                     return false;
                  }

                  if (!child.isDirectory() && !child.delete()) {
                     return false;
                  }
               }
            }

            return file.delete() || !file.exists();
        }
    }

    public boolean remove(CacheConfig config) {
        File dir = resolveFile(config);
        if (dir == null) {
            return false;
        } else {
            DiskCache cache = this.entries.remove(dir.getAbsolutePath());
            // When an open cache exists, only its entries are cleared through the delegate and the
            // directory itself stays on disk.
            return cache != null ? cache.clearAll() : this.deleteRecursively(dir);
        }
    }

    public Cache open(CacheConfig config) {
        File dir = this.resolveFile(config);
        // A null config, a config with no directory, or a max size of zero or below throws
        // IllegalArgumentException and never returns null.
        if (dir != null && config != null && config.getMaxSize() > 0L) {
            String path = dir.getAbsolutePath();
            DiskCache cache = this.entries.get(path);
            if (cache != null) {
                return cache;
            } else {
                // Re-reading under the lock stops two threads that both missed the lock-free get
                // from each creating a DiskCache for the same path.
                synchronized (this.entries) {
                    DiskCache existing = this.entries.get(path);
                    if (existing == null) {
                        existing = new DiskCache(dir, config.getMaxSize());
                        this.entries.put(path, existing);
                    }
                    return existing;
                }
            }
        } else {
            throw new IllegalArgumentException("FileStore config is invalid");
        }
    }
}
