/*
 * Keeps a disk cache of byte payloads in one directory, where each file is named by a 32-character
 * lowercase hex hash of its stored bytes and is described by a JSON record stored under the same
 * name in a key-value store. buildEntry transforms and hashes the input, saveEntry writes it
 * through a temporary file and a rename, and commitEntry then records request id, creation time,
 * format and size as a wrapped payload. loadEntries reconciles the store with the directory,
 * dropping records whose file is missing or mismatched and files with no record. trim uses that
 * result to drop entries older than thirty days, then the oldest ones once 100 or more remain. All
 * file and store access goes through a replaceable CacheStorage.
 */
package com.lorradex.cache3;

import android.content.Context;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;

import com.lorradex.annotations.Metadata;
import com.lorradex.codec.Decryptor;
import com.lorradex.common.CipherUtil;
import com.lorradex.common.DebugFlags;
import com.lorradex.core.AutoService;
import com.lorradex.prefs.PrefsStore;
import com.lorradex.registry.TabRegistry;
import com.lorradex.sdk.AppContext;
import com.lorradex.sdk.SdkHolder;
import com.lorradex.trace2.StorageRoots;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ul.JSONObject;

@Metadata({0, 1, 152, 218})
public final class MediaCache {
    // trim compares each entry's create_ts against now minus this value, so with now =
    // 2,592,000,500 ms the cutoff is 500 and an entry created at 499 is expired.
    public static final long MAX_AGE_MS = TimeUnit.DAYS.toMillis(30L);   //缓存过期时间 ）30天
    // The pref store below uses the same name, so the index and the directory are paired by name.
    private static final String CACHE_DIR = "g_a_m_i";//缓存目录图片
    private static final String PREF_NAME = "g_a_m_i";
    // Files with this suffix are always deleted by deleteUnlisted, so a write interrupted before
    // its rename is cleaned up on the next load.
    private static final String EXTENSION_TEMP = ".tmp";

    // Ascending creation time puts the oldest entry at index 0, which trim's count-based pass
    // relies on to delete oldest first.
    public static final Comparator<CacheEntry> ORDER_BY_TIME = new Comparator<CacheEntry>() {
        @Override
        public int compare(MediaCache.CacheEntry left, MediaCache.CacheEntry right) {
            return Long.compare(left.createTime, right.createTime);
        }
    };

    // Every directory lookup, store open, delete, rename and byte transform goes through this
    // object, never directly to the platform.
    public final CacheStorage storage;

    public MediaCache() {
        this(new DefaultCacheStorage());
    }

    // A null argument falls back to the default storage, so storage is never null.
    public MediaCache(CacheStorage cacheStorage) {
        this.storage = cacheStorage == null ? new DefaultCacheStorage() : cacheStorage;
    }

    // A null or empty format becomes "jpeg", both when an entry is built or saved and when a
    // record is read back.
    private static String formatOrDefault(String value) {
        return TextUtils.isEmpty(value) ? "jpeg" : value;
    }

    private static byte[] storageEncrypt(CacheStorage storage, byte[] bytes) {
        return storage.encrypt(bytes);
    }

    // Copies into an ArrayList, so the result is mutable and trim can remove items by index.
    private static List<CacheEntry> sortByTime(Collection<CacheEntry> values) {
        List<CacheEntry> result = new ArrayList<>(values);
        Collections.sort(result, ORDER_BY_TIME);
        return result;
    }

    // Deletes only a regular file named by the key and leaves the store record alone; an empty key
    // or a missing directory does nothing.
    private static void remove(CacheStorage cacheStorage, String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        File file = null;
        File cacheDir = cacheStorage.getCacheDir();
        if (cacheDir != null) {
            file = new File(cacheDir, key);
        }
        if (file != null && file.isFile()) {
            cacheStorage.deleteFile(file);
        }
    }

    // A missing or unreadable cypher field leaves the value at 0, so such records count as
    // plaintext.
    private static boolean isEncrypted(JSONObject object) {
        if (object == null) {
            return false;
        }
        int cypher = 0;
        try {
            cypher = object.d("cypher");
        } catch (Exception ignored) {
        }
        return isEncrypted(cypher) && !TextUtils.isEmpty(object.x("message"));
    }

    // Only exactly 32 characters from 0-9 and lowercase a-f pass; uppercase hex fails. No accepted
    // name can hold a path separator or a dot.
    private static boolean isValidKey(String key) {
        if (key == null || key.length() != 32) {
            return false;
        }
        for (int index = 0; index < key.length(); index++) {
            char character = key.charAt(index);
            if ((character < '0' || character > '9') && (character < 'a' || character > 'f')) {
                return false;
            }
        }
        return true;
    }

    // Returns cached entries sorted oldest first, and with verifyFile also rehashes each file. If
    // the store cannot be opened or read, or the directory is unavailable, it returns an empty
    // list without deleting anything.
    private static List<CacheEntry> loadEntries(CacheStorage cacheStorage, boolean verifyFile) {
        KeyValueStore store = cacheStorage.openStore();
        if (store == null) {
            return Collections.emptyList();
        }
        Map<?, ?> all;
        try {
            all = store.getAll();
        } catch (Throwable ignored) {
            return Collections.emptyList();
        }
        if (all == null) {
            return Collections.emptyList();
        }
        Collection<CacheEntry> entryList;
        // A store with no records means every file in the directory is orphaned, so all of them
        // are deleted.
        if (all.isEmpty()) {
            deleteUnlisted(cacheStorage, null);
            entryList = Collections.emptyList();
            return sortByTime(entryList);
        }
        Map<String, CacheEntry> entries = new HashMap<>();
        File cacheDir = cacheStorage.getCacheDir();
        if (cacheDir == null) {
            return Collections.emptyList();
        }
        for (Map.Entry<?, ?> item : all.entrySet()) {
            String key = String.valueOf(item.getKey());
            CacheEntry entry = readEntry(cacheDir, key, item.getValue(), verifyFile);
            if (entry != null) {
                entries.put(key, entry);
                // Each surviving record is passed to putEntryJson, which rewrites a plaintext
                // record in wrapped form and leaves an already wrapped one untouched.
                putEntryJson(store, key, item.getValue());
                continue;
            }
            // A record that fails validation loses its file only when its key is a well-formed
            // name; otherwise valueFile stays null and only the store record is removed.
            File valueFile = null;
            if (isValidKey(key)) {
                valueFile = new File(cacheDir, key);
            }
            removeEntryFile(cacheStorage, store, key, valueFile);
        }
        // Any file that does not back a surviving record, and every .tmp file, is removed after
        // the loop.
        deleteUnlisted(cacheStorage, entries.keySet());
        entryList = entries.values();
        return sortByTime(entryList);
    }

    // Plaintext JSON is returned as parsed, while wrapped JSON has its message decrypted and
    // reparsed. Any parse or decrypt failure gives null, which readEntry treats as an invalid
    // record.
    private static JSONObject parseEntryJson(Object raw) {
        if (raw == null) {
            return null;
        }
        String text = String.valueOf(raw);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(text);
            if (!isEncrypted(object)) {
                return object;
            }
            String decrypted = CipherUtil.decrypt(object.x("message"));
            if (TextUtils.isEmpty(decrypted)) {
                return null;
            }
            return new JSONObject(decrypted);
        } catch (Throwable ignored) {
            return null;
        }
    }

    // Returns an entry only for a well-formed key whose record has request_id and create_ts, whose
    // file exists, and whose recorded size is positive and equals the file length. For example,
    // file_size 1024 with a 1000-byte file gives null.
    private static CacheEntry readEntry(File cacheDir, String key, Object raw, boolean verifyFile) {
        if (!isValidKey(key)) {
            return null;
        }
        File valueFile = new File(cacheDir, key);
        try {
            JSONObject object = parseEntryJson(raw);
            if (object == null) {
                return null;
            }
            long createTime = 0L;
            try {
                createTime = object.g("create_ts");
            } catch (Exception ignored) {
            }
            long actualSize = valueFile.length();
            long size;
            try {
                size = object.g("file_size");
            } catch (Exception ignored) {
                // With no readable file_size, the actual length is used, so the size check only
                // rejects an empty or missing file.
                size = actualSize;
            }
            if (!object.i("request_id")
                    || !object.i("create_ts")
                    || !valueFile.isFile()
                    || size <= 0L
                    || actualSize != size
                    || createTime <= 0L) {
                return null;
            }
            // With verifyFile, the hash DebugFlags.fileHash computes for the file must equal its
            // name, which catches content changed after saving.
            if (verifyFile && !TextUtils.equals(key, DebugFlags.fileHash(valueFile))) {
                return null;
            }
            return new MediaCache.CacheEntry(
                    key,
                    object.x("request_id"),
                    createTime,
                    formatOrDefault(object.y("format", "jpeg")),
                    size,
                    valueFile
            );
        } catch (Throwable ignored) {
            return null;
        }
    }

    // Deletes the file derived from the key, then removes and commits the record; store failures
    // are swallowed.
    private static void removeEntry(CacheStorage cacheStorage, KeyValueStore store, String key) {
        remove(cacheStorage, key);
        if (store == null || key == null) {
            return;
        }
        try {
            store.remove(key);
            store.commit();
        } catch (Throwable ignored) {
        }
    }

    // Unlike removeEntry, deletes the given file, which may be null, so a malformed key still has
    // its store record removed.
    private static void removeEntryFile(CacheStorage cacheStorage, KeyValueStore store, String key, File valueFile) {
        deleteFileSafely(cacheStorage, valueFile);
        if (store == null || key == null) {
            return;
        }
        try {
            store.remove(key);
            store.commit();
        } catch (Throwable ignored) {
        }
    }

    // Rewrites a plaintext record in the wrapped form; already wrapped records and any parse or
    // wrap failure leave the store unchanged.
    private static void putEntryJson(KeyValueStore store, String key, Object raw) {
        if (store == null || TextUtils.isEmpty(key) || raw == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(String.valueOf(raw));
            if (isEncrypted(object)) {
                return;
            }
            String encrypted = unwrapPayload(object);
            if (TextUtils.isEmpty(encrypted)) {
                return;
            }
            store.putString(key, encrypted);
            store.commit();
        } catch (Throwable ignored) {
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    // A null keep set keeps nothing. Any exception ends the sweep quietly, and files already
    // deleted stay deleted.
    private static void deleteUnlisted(CacheStorage cacheStorage, Set<String> keepNames) {
        try {
            File cacheDir = cacheStorage.getCacheDir();
            if (cacheDir == null) {
                return;
            }
            File[] files = cacheDir.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            Set<String> keeps = keepNames;
            if (keeps == null) {
                keeps = new HashSet<>();
            }
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                String name = file.getName();
                //如果是tmp文件删除 或者不在保留列表中的文件删除
                if (name.endsWith(EXTENSION_TEMP) || !keeps.contains(name)) {
                    deleteFileSafely(cacheStorage, file);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    // Returns true when the file is null or already absent, so having nothing to delete counts as
    // success.
    private static boolean deleteFileSafely(CacheStorage cacheStorage, File file) {
        try {
            if (file != null && file.isFile()) {
                return cacheStorage.deleteFile(file);
            }
            return file == null || !file.exists();
        } catch (Throwable ignored) {
            return false;
        }
    }

    // Removes the file and the record but does not commit, so delete and deleteKeys can commit
    // once for all keys. It still returns true when neither existed, and fails when the path is a
    // directory or the delete fails.
    private boolean claimEntry(File cacheDir, KeyValueStore store, String key) {
        if (!isValidKey(key)) {
            return false;
        }
        File valueFile = new File(cacheDir, key);
        if (valueFile.exists() && !valueFile.isFile()) {
            return false;
        }
        if (valueFile.exists() && !storage.deleteFile(valueFile)) {
            return false;
        }
        if (store != null) {
            store.remove(key);
        }
        return true;
    }

    private boolean renameFile(File source, File target) {
        return storage.renameFile(source, target);
    }

    // The sync forces the bytes to disk before the caller renames the file, so the final name
    // never points at partly written content.
    private static boolean writeBytes(File file, byte[] bytes) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.getFD().sync();
            return true;
        } catch (Throwable ignored) {
            return false;
        } finally {
            closeQuietly(outputStream);
        }
    }

    // The store is committed only after a successful claim; a malformed key or an unavailable
    // directory gives false.
    public boolean delete(String value) {
        if (!isValidKey(value)) {
            return false;
        }
        try {
            File cacheDir = storage.getCacheDir();
            if (cacheDir == null) {
                return false;
            }
            KeyValueStore store = storage.openStore();
            boolean claimed = claimEntry(cacheDir, store, value);
            if (!claimed) {
                return false;
            }
            if (store != null) {
                store.commit();
            }
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    // If the key already has a record, it returns true without rewriting, so saving identical
    // bytes again keeps the first request id and time. A nonpositive time or size removes the file
    // and any record.
    private static boolean commitEntry(
            CacheStorage cacheStorage,
            String key,
            String requestId,
            long createTime,
            String format,
            long fileSize
    ) {
        KeyValueStore store = cacheStorage.openStore();
        if (store == null) {
            remove(cacheStorage, key);
            return false;
        }
        try {
            if (store.contains(key)) {
                return true;
            }
            JSONObject object = new JSONObject();
            if (createTime <= 0L || fileSize <= 0L) {
                removeEntry(cacheStorage, store, key);
                return false;
            }
            object.A(requestId == null ? "" : requestId, "request_id");
            object.C("create_ts", createTime);
            object.A(formatOrDefault(format), "format");
            object.C("file_size", fileSize);
            // The record is only ever stored in wrapped form; if wrapping fails, the data file is
            // deleted as well.
            String value = unwrapPayload(object);
            if (TextUtils.isEmpty(value)) {
                removeEntry(cacheStorage, store, key);
                return false;
            }
            store.putString(key, value);
            store.commit();
            // Reading the value back after commit confirms the store really holds it; on a
            // mismatch the file and the record are dropped.
            boolean stored = TextUtils.equals(value, store.getString(key, null));
            if (!stored) {
                removeEntry(cacheStorage, store, key);
            }
            return stored;
        } catch (Throwable ignored) {
            removeEntry(cacheStorage, store, key);
            return false;
        }
    }

    // Returns the wrapped JSON text only when CipherUtil.encrypt yields cypher 2 with a non-empty
    // message, otherwise null, so callers never store an unwrapped record.
    private static String unwrapPayload(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            JSONObject payload = CipherUtil.encrypt(object);
            if (payload == null) {
                return null;
            }
            int cypher = 0;
            try {
                cypher = payload.d("cypher");
            } catch (Exception ignored) {
            }
            if (!isEncrypted(cypher) || TextUtils.isEmpty(payload.x("message"))) {
                return null;
            }
            return payload.toString();
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean isEncrypted(int cypher) {
        return cypher == 2;
    }

    // The key is the hash of the transformed bytes, not of the input, so equal input gives the
    // same key only if the transform is deterministic. Empty data, a nonpositive time, or a failed
    // transform or hash gives null. Nothing reaches disk until saveEntry.
    public MediaCache.PendingEntry buildEntry(
            byte[] data,
            String format,
            String requestId,
            long createTime
    ) {
        if (data == null || data.length == 0 || createTime <= 0L) {
            return null;
        }
        try {
            byte[] stored = storageEncrypt(storage, data);
            if (stored == null || stored.length == 0) {
                return null;
            }
            String value = DebugFlags.bytesHash(stored);
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            return new MediaCache.PendingEntry(value, stored, requestId == null ? "" : requestId, createTime, formatOrDefault(format));
        } catch (Throwable ignored) {
            return null;
        }
    }

    // Works on the oldest-first list from loadEntries. Entries whose delete fails stay in the
    // returned list and get no removal record.
    public MediaCache.TrimResult trim(long now, boolean verifyFile) {
        List<MediaCache.CacheEntry> entries = loadEntries(this.storage, verifyFile);
        List<MediaCache.RemovedEntry> removals = new ArrayList<>();
        long cutoff = now - MAX_AGE_MS;
        // Walking backwards lets entries.remove(index) run without shifting the entries still to
        // be visited.
        for (int index = entries.size() - 1; index >= 0; index--) {
            MediaCache.CacheEntry entry = entries.get(index);
            if (entry.createTime >= cutoff || !delete(entry.key)) {
                continue;
            }
            entries.remove(index);
            //过期删除
            removals.add(new MediaCache.RemovedEntry(entry, 8002));
        }
        // Only at 100 or more remaining entries are up to 30 of the oldest deleted; for example,
        // 120 fresh entries leave 90, and 99 entries are kept.
        if (entries.size() >= 100) {
            int deleted = 0;
            // index advances only when a delete fails, because a removal shifts the next entry
            // into the current index.
            for (int index = 0; index < entries.size() && deleted < 30; ) {
                MediaCache.CacheEntry entry = entries.get(index);
                if (!delete(entry.key)) {
                    index++;
                    continue;
                }
                entries.remove(index);
                //超出数量上限，删除最旧的条目
                removals.add(new MediaCache.RemovedEntry(entry, 8001));
                deleted++;
            }
        }
        MediaCache.TrimResult result = new MediaCache.TrimResult(entries, removals);
        return result;
    }

    // Runs the full reconciliation, so this check may delete stale files and records as a side
    // effect.
    public boolean hasEntries() {
        return !loadEntries(this.storage, false).isEmpty();
    }

    // An existing file whose hash differs from the key is never overwritten. If writing or
    // renaming fails, the temporary file is deleted and saving continues only when a regular file
    // matching the key is already present. The record's file_size is the length of the stored
    // data.
    public boolean saveEntry(MediaCache.PendingEntry entry) {
        if (entry == null || TextUtils.isEmpty(entry.key) || entry.data == null || entry.data.length == 0) {
            return false;
        }
        try {
            File cacheDir = storage.getCacheDir();
            if (cacheDir == null) {
                return false;
            }
            File valueFile = new File(cacheDir, entry.key);
            if (valueFile.exists() && !TextUtils.equals(entry.key, DebugFlags.fileHash(valueFile))) {
                return false;
            }
            if (!valueFile.exists()) {
                File tmpFile = new File(cacheDir, entry.key + EXTENSION_TEMP);
                boolean renamed = writeBytes(tmpFile, entry.data) && renameFile(tmpFile, valueFile);
                if (!renamed) {
                    tmpFile.delete();
                    if (!valueFile.isFile() || !TextUtils.equals(entry.key, DebugFlags.fileHash(valueFile))) {
                        return false;
                    }
                }
            }
            return commitEntry(storage, entry.key, entry.requestId, entry.createTime, entry.format, entry.data.length);
        } catch (Throwable ignored) {
            return false;
        }
    }

    // Malformed or unclaimable keys are skipped. The store is committed once, and true means at
    // least one key was claimed.
    public boolean deleteKeys(Collection<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return false;
        }
        try {
            File cacheDir = storage.getCacheDir();
            if (cacheDir == null) {
                return false;
            }
            KeyValueStore store = storage.openStore();
            boolean changed = false;
            for (String key : keys) {
                if (claimEntry(cacheDir, store, key)) {
                    changed = true;
                }
            }
            if (changed && store != null) {
                store.commit();
            }
            return changed;
        } catch (Throwable ignored) {
            return false;
        }
    }

    // The constructor is private, so only MediaCache creates this default, through its
    // constructors.
    @Metadata({0, 1, 152, 1502})
    public static final class DefaultCacheStorage implements MediaCache.CacheStorage {
        private DefaultCacheStorage() {
        }

        // Opens the store named by PREF_NAME through TabRegistry with the SDK config; any failure
        // gives null, which callers treat as having no index.
        @Override
        public MediaCache.KeyValueStore openStore() {
            try {
                PrefsStore store = TabRegistry.getStore(SdkHolder.instance().getConfig(), PREF_NAME);
                if (store == null) {
                    return null;
                }
                return new MediaCache.SharedPrefsStore(store);
            } catch (Throwable ignored) {
                return null;
            }
        }

        // Prefers the application context for the storage root. It returns null when the path
        // exists but is not a directory, or when it cannot be created.
        @Override
        public File getCacheDir() {
            try {
                Context context = AppContext.getContext();
                if (context == null) {
                    return null;
                }
                Context application = context.getApplicationContext();
                File root = StorageRoots.getRoot(application == null ? context : application);
                if (root == null) {
                    return null;
                }
                File outputDir = new File(root, CACHE_DIR);
                if (outputDir.isDirectory()) {
                    return outputDir;
                }
                if (outputDir.exists()) {
                    return null;
                }
                // isDirectory is checked again because mkdirs also returns false when the
                // directory already exists by the time it runs.
                if (!outputDir.mkdirs() && !outputDir.isDirectory()) {
                    return null;
                }
                return outputDir;
            } catch (Throwable ignored) {
                return null;
            }
        }

        @Override
        public boolean deleteFile(File file) {
            return file.delete();
        }

        // Os.rename replaces an existing target, following POSIX rename; an ErrnoException gives
        // false.
        @Override
        public boolean renameFile(File source, File target) {
            try {
                Os.rename(source.getAbsolutePath(), target.getAbsolutePath());
                return true;
            } catch (ErrnoException ignored) {
                return false;
            }
        }

        // Returns null when no service is registered under that name, which buildEntry treats as a
        // failed build.
        @Override
        public byte[] encrypt(byte[] data) {
            Decryptor codec = (Decryptor) AutoService.getService("encrypt_service");
            if (codec == null) {
                return null;
            }
            return codec.decrypt(data);
        }
    }

    // Passes every call to the PrefsStore; puts and removes are written out only when commit is
    // called.
    @Metadata({0, 1, 152, 1470})
    public static final class SharedPrefsStore implements MediaCache.KeyValueStore {
        public final PrefsStore prefs;

        private SharedPrefsStore(PrefsStore store) {
            this.prefs = store;
        }

        @Override
        public String getString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }

        @Override
        public void putString(String key, String value) {
            prefs.putString(key, value);
        }

        @Override
        public void commit() {
            prefs.commit();
        }

        @Override
        public void remove(String key) {
            prefs.remove(key);
        }

        @Override
        public boolean contains(String key) {
            return prefs.contains(key);
        }

        @Override
        public Map<?, ?> getAll() {
            return prefs.getAll();
        }
    }

    // Replaceable backing for the directory, the index store, file operations and the byte
    // transform.
    public interface CacheStorage {
        MediaCache.KeyValueStore openStore();//打开缓存索引存储参考sharedPreferences

        File getCacheDir();

        boolean deleteFile(File file);

        boolean renameFile(File source, File target);

        byte[] encrypt(byte[] data);//用于加密缓存数据
    }

    // Keys are cache file names and values are wrapped JSON records.
    public interface KeyValueStore {
        String getString(String key, String defaultValue);

        void putString(String key, String value);

        void commit();

        void remove(String key);

        boolean contains(String key);

        Map<?, ?> getAll();
    }

    // data holds the already transformed bytes and key is their hash; saveEntry writes data under
    // that key.
    @Metadata({0, 1, 152, 930})
    public static final class PendingEntry {
        public final String key;
        public final byte[] data;
        public final String requestId;
        public final long createTime;//缓存文件创建时间
        public final String format;

        public PendingEntry(String key, byte[] data, String requestId, long createTime, String format) {
            this.key = key;
            this.data = data;
            this.requestId = requestId;
            this.createTime = createTime;
            this.format = format;
        }
    }

    // entries is the oldest-first list left after trimming; removed lists what this call deleted.
    @Metadata({0, 1, 152, 242})
    public static final class TrimResult {
        public final List<MediaCache.CacheEntry> entries;//当前缓存条目
        public final List<MediaCache.RemovedEntry> removed;//本次裁剪删除的缓存条目/原因

        public TrimResult(List<MediaCache.CacheEntry> entries, List<MediaCache.RemovedEntry> removed) {
            this.entries = entries;
            this.removed = removed;
        }
    }

    @Metadata({0, 1, 152, 1163})
    public static final class RemovedEntry {
        public final MediaCache.CacheEntry entry;
        // trim sets 8002 for expired entries and 8001 for entries dropped over the count limit.
        public final int reason;//删除原因

        public RemovedEntry(MediaCache.CacheEntry entry, int reason) {
            this.entry = entry;
            this.reason = reason;
        }
    }

    // size is the validated file length and file is cacheDir plus key, built by readEntry.
    @Metadata({0, 1, 152, 936})
    public static final class CacheEntry {
        public final String key;
        public final String requestId;
        public final long createTime;
        public final String format;
        public final long size;//缓存文件大小
        public final File file;

        public CacheEntry(
                String key,
                String requestId,
                long createTime,
                String format,
                long size,
                File file
        ) {
            this.key = key;
            this.requestId = requestId;
            this.createTime = createTime;
            this.format = format;
            this.size = size;
            this.file = file;
        }
    }
}
