/*
 * Picks a batch of cached image files whose recorded sizes fit under a byte cap, writes them as
 * parts of one gzip-compressed multipart/form-data body, posts it, and reports per-file outcomes
 * through UploadCallback. upload drives the flow: splitBatches filters and selects entries and
 * builds the body through buildGzipBody and writeFilePart, then send issues the request. On
 * success, parseResponse turns the reply into success names and 4000–4999 error codes. decodeBody
 * first reduces the reply to plain JSON, and UploadResult.message keeps the first problem found,
 * which is then recorded in UploadStats. Paths out of upload end in notifyCallback, either
 * directly or from the request listener.
 */
package com.lorradex.cache3;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lorradex.bridge.RequestBuilder;
import com.lorradex.bridge.RequestListener;
import com.lorradex.bridge.Response;
import com.lorradex.cache.PicCacheConfig;
import com.lorradex.cache3.ImageCache.CacheEntry;
import com.lorradex.eq.CipherUtil;
import com.lorradex.gt.Decryptor;
import com.lorradex.tv.AppConfig;
import com.lorradex.vlh.HttpClient;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import ul.JSONObject;
import ul.a_2;
import ul.b_2;

/**
 * 把图片缓存文件按原始大小上限挑出一批，以 gzip 压缩的 multipart/form-data 请求上传。
 *
 * 无效文件，或单独就超过上限的文件，直接计入失败集合，不影响其它文件继续上传。
 */
public final class MultipartUploader {
    /**
     * Form field name shared by every file part, so parts are told apart only by their filename,
     * which is the entry key.
     */
    private static final String FILE_FIELD = "files";

    /**
     * These three pieces join around the field name and the entry key to form a header line such
     * as Content-Disposition: form-data; name="files"; filename="key", ending in CRLF.
     */
    private static final String CONTENT_DISPOSITION_FORM = "Content-Disposition: form-data; name=\"";

    private static final String CONTENT_DISPOSITION_FILE = "\"; filename=\"";

    private static final String CONTENT_DISPOSITION_END = "\"\r\n";

    private static final String CONTENT_TYPE_OCTET_STREAM = "Content-Type: application/octet-stream\r\n";

    private static final String CRLF = "\r\n";

    /**
     * Headers and boundaries are encoded as US-ASCII, so characters in a key that US-ASCII cannot
     * represent become the charset's replacement byte rather than UTF-8.
     */
    public static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");

    /**
     * 一份上传载荷。
     */
    public static final class MultipartBody {
        public final String id;

        /**
         * Must match the boundary in the Content-Type header built by buildRequest and the
         * delimiter lines inside body.
         */
        public final String boundary;

        /**
         * The entries actually written into body, in order; collectFileNames derives from them the
         * names matched against the reply.
         */
        public final List<CacheEntry> files;

        /**
         * Already gzip-compressed multipart bytes, sent as they are together with a
         * Content-Encoding gzip header.
         */
        public final byte[] body;

        public MultipartBody(String id, String boundary, List<CacheEntry> files, byte[] body) {
            this.id = id;
            this.boundary = boundary;
            this.files = files;
            this.body = body;
        }
    }

    /**
     * 上传结果解析结果。
     */
    public static final class UploadResult {
        /**
         * A name is in at most one of successFiles and errors: a success item removes any earlier
         * error, and later errors are skipped once a name has succeeded.
         */
        public final Set<String> successFiles = new HashSet<>();
        public final Map<String, Integer> errors = new HashMap<>();
        /**
         * Empty means no problem was found; setErrorMessage fills it only once.
         */
        public String message = "";
    }

    /**
     * 上传回调。
     */
    public interface UploadCallback {
        /**
         * failedFiles holds names rejected before sending; names the server rejects arrive only as
         * keys of errors, each with its code.
         */
        void onResult(Set<String> successFiles, Set<String> failedFiles, Map<String, Integer> errors);
    }

    /**
     * 拆包结果。
     */
    public static final class UploadBatch {
        public final MultipartBody payload;

        /**
         * Names of invalid entries and of entries that alone exceed the cap; entries left over
         * after the batch filled appear in neither the payload nor this set.
         */
        public final Set<String> failedFiles;

        public UploadBatch(MultipartBody payload, Set<String> failedFiles) {
            this.payload = payload;
            this.failedFiles = failedFiles;
        }
    }

    /**
     * 解析响应中的成功文件名和失败文件名。
     */
    public UploadResult parseResponse(Response response, Set<String> uploadedFileNames) {
        UploadResult result = new UploadResult();

        // A null response yields an empty result with only the message set.
        if (null == response) {
            setErrorMessage(result, "response body is not a JSON object");
            return result;
        }

        // With no names to match nothing can be credited, so the body is not decoded and message
        // stays empty.
        if (null == uploadedFileNames || uploadedFileNames.isEmpty()) {
            return result;
        }

        // decodeBody returns plain JSON when it can, otherwise the raw text with a message already
        // set; parsing is still attempted on that raw text.
        String responseBody = decodeBody(response, result);
        if (TextUtils.isEmpty(responseBody)) {
            return result;
        }

        try {
            JSONObject root = new JSONObject(responseBody);
            // Stays 0 when the lookup throws, and 0 is outside the client-error range, so
            // markFailed then adds nothing.
            int globalErrorCode = 0;
            try {
                globalErrorCode = root.d("error_code");
            } catch (Exception ignore) {
            }

            String status = root.y("status", "");
            a_2 items = root.u("items");

            // Per-item results go first so that markFailed fills only the names the items did not
            // settle.
            parseItems(items, uploadedFileNames, result);
            markFailed(status, globalErrorCode, uploadedFileNames, result);
        } catch (b_2 ignore) {
            // A body that fails to parse leaves both collections empty; an earlier decode message
            // is kept instead of this one.
            setErrorMessage(result, "response body is not a JSON object");
        }

        return result;
    }

    /**
     * 上传后的业务层回包可能是明文 JSON，也可能是加密回包。
     * 这里统一先拿到最终的 JSON 明文，后续解析逻辑只处理一份数据。
     */
    private String decodeBody(Response response, UploadResult result) {
        // body is the raw UTF-8 text, returned as the fallback whenever decryption does not yield
        // a JSON object.
        byte[] raw = response.getBody();
        String body = raw == null ? null : new String(raw, Charset.forName("UTF-8"));
        // When CipherUtil.isEncrypted is true, the decrypted text is used only if it parses as a
        // JSON object; any exception or non-object result falls back to the raw text with a
        // message.
        if (CipherUtil.isEncrypted(response)) {
            try {
                String decrypted = CipherUtil.decrypt(response.getBody());
                if (isJsonObject(decrypted)) {
                    return decrypted;
                }
            } catch (Throwable ignore) {
            }

            setErrorMessage(result, "decrypted response body is not a JSON object");
            return body;
        }

        // An empty body is returned unchanged with a message, and parseResponse stops on it.
        if (TextUtils.isEmpty(body)) {
            setErrorMessage(result, "response body is not a JSON object");
            return body;
        }

        // 兼容被外层协议再包一层 {"cypher":4,"message":"..."} 的回包。
        try {
            JSONObject root = new JSONObject(body);
            int cypher = -1;
            try {
                cypher = root.d("cypher");
            } catch (Exception ignore) {
            }

            // JSON whose cypher is not 4, including JSON lacking the field so that cypher stays
            // -1, is returned as is but still carries this message, so it is also recorded in
            // UploadStats.
            if (cypher != 4) {
                setErrorMessage(result, "response cypher is not 4");
                return body;
            }

            String message = root.y("message", "");
            // With no Decryptor from AppConfig, decrypted is null and the code falls through to
            // the closing message.
            Decryptor desDecryptor = AppConfig.getDecryptor();
            String decrypted = desDecryptor == null ? null : desDecryptor.decrypt(message);
            if (isJsonObject(decrypted)) {
                return decrypted;
            }
        } catch (b_2 ignore) {
            // Only a body that is not JSON at all is flagged here; other exceptions during
            // decryption fall through to the message below.
            setErrorMessage(result, "response body is not a JSON object");
            return body;
        } catch (Throwable ignore) {
        }

        setErrorMessage(result, "decrypted response body is not a JSON object");
        return body;
    }

    /**
     * 写入 multipart 包尾。
     */
    private void writeBoundaryEnd(OutputStream outputStream, String boundary)
            throws IOException {
        // 补上 multipart 的结束边界并结束所有 part。
        writeString(outputStream, "--" + boundary + "--" + CRLF);
    }

    /**
     * 写入单个图片文件。
     */
    private void writeFilePart(OutputStream outputStream, String boundary, CacheEntry entry)
            throws IOException {
        // 每个文件都写成一个独立的 multipart part。
        writeString(outputStream, "--" + boundary + CRLF);
        writeString(outputStream, CONTENT_DISPOSITION_FORM + FILE_FIELD + CONTENT_DISPOSITION_FILE + entry.key + CONTENT_DISPOSITION_END);
        writeString(outputStream, CONTENT_TYPE_OCTET_STREAM);
        // This empty line ends the part headers; the file bytes follow directly.
        writeString(outputStream, CRLF);
        copyFile(entry.file, outputStream);
        // This CRLF comes right after the file bytes and before the next delimiter line, so the
        // bytes themselves are left unchanged.
        writeString(outputStream, CRLF);
    }

    /**
     * 解析 items 数组并更新成功/失败集合。
     */
    private void parseItems(a_2 items, Set<String> uploadFileName, UploadResult result) {
        if (null == items) {
            return;
        }

        // Items are handled in array order, which matters only when a name repeats; a success wins
        // over errors listed before or after it.
        int size = items.f();
        for (int i = 0; i < size; i++) {
            parseItem(items, i, uploadFileName, result);
        }
    }

    /**
     * 解析单个 item。
     */
    private void parseItem(a_2 items, int index, Set<String> uploadFileName, UploadResult result) {
        try {
            // Any exception for one item, such as an element that is not an object, skips just
            // that item.
            JSONObject item = items.d(index);
            String fileName = item.y("file_name", "");
            String status = item.y("status", "");

            int errorCode = 0;
            try {
                errorCode = item.d("error_code");
            } catch (Exception ignore) {
            }

            // Names outside this batch are ignored, so the reply cannot add foreign names.
            if (!uploadFileName.contains(fileName)) {
                return;
            }

            if ("success".equals(status)) {
                result.successFiles.add(fileName);
                result.errors.remove(fileName);
                return;
            } else if (!result.successFiles.contains(fileName)) {
                // Codes outside 4000–4999, including the default 0, leave the name unrecorded
                // here, though markFailed may still fill it from the global code.
                if (isClientError(errorCode)) {
                    result.errors.put(fileName, errorCode);
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * 用最终聚合出来的业务状态补齐剩余失败项。
     */
    private void markFailed(String status, int errorCode, Set<String> uploadFileName, UploadResult result) {
        // A top-level success status ends here even if some names were never settled by items.
        if ("success".equals(status)) {
            return;
        }

        if (!isClientError(errorCode)) {
            return;
        }

        // Example: uploaded {a, b, c}, items mark a as success and b with 4001, status fail and
        // error_code 4003; only c is added, with 4003.
        for (String fileName : uploadFileName) {
            if (!result.successFiles.contains(fileName) && !result.errors.containsKey(fileName)) {
                result.errors.put(fileName, errorCode);
            }
        }
    }

    /**
     * 按上限挑出一批文件，并压缩为 gzip 的 multipart body。
     */
    public UploadBatch splitBatches(List<CacheEntry> entries, int maxSize) throws IOException {
        Set<String> failedFiles = new HashSet<>();
        // 1. 没有可上传文件，直接返回空批次即可。
        if (null == entries || entries.isEmpty() || maxSize <= 0) {
            return new UploadBatch(null, failedFiles);
        }

        // 2. 为本批生成 id 和 multipart 边界。
        String batchId = UUID.randomUUID().toString();
        // Fresh per batch and reused by every part, by the closing delimiter and by the
        // Content-Type header.
        String boundary = "----adn-material-image-" + UUID.randomUUID().toString().replace("-", "");

        // 3. 按文件原始大小累加，直到放不下下一张为止。
        List<CacheEntry> selectedFiles = new ArrayList<>();
        // Sums recorded file sizes only; compression, part headers and boundary lines are not
        // counted against maxSize.
        long rawTotalSize = 0L;
        // Entries are taken in list order, and selection stops at the first one that no longer
        // fits, without searching further for smaller files.
        for (CacheEntry entry : entries) {
            if (null == entry) {
                continue;
            }

            // Invalid entries are reported as failed and skipped, while null entries are skipped
            // without any report.
            if (isInvalidFile(entry)) {
                addFileName(failedFiles, entry);
                continue;
            }

            // With maxSize 100 and sizes 40, 50, 30: 40 and 50 fit for a total of 90, then 90 + 30
            // exceeds 100 and the loop stops, leaving the 30-byte file unsent and unreported.
            if (rawTotalSize + entry.size <= maxSize) {
                selectedFiles.add(entry);
                rawTotalSize += entry.size;
                continue;
            }

            // Reached only by an entry too big for the remaining room; if something is already
            // selected it ends the batch, otherwise this entry alone exceeds maxSize, as a
            // 150-byte file does against a cap of 100.
            if (!selectedFiles.isEmpty()) {
                break;
            }

            // 单张文件未压缩前就已经超过 maxSize。
            addFileName(failedFiles, entry);
        }

        // Every candidate was invalid or oversized, so only the failed set is returned.
        if (selectedFiles.isEmpty()) {
            return new UploadBatch(null, failedFiles);
        }

        byte[] gzipBody = buildGzipBody(boundary, selectedFiles);

        // The list is copied so the payload does not share selectedFiles.
        return new UploadBatch(new MultipartBody(batchId, boundary, new ArrayList<>(selectedFiles), gzipBody), failedFiles);
    }

    /**
     * 直接提交当前已收集到的图片文件。
     */
    public void upload(PicCacheConfig.CacheSettings settings, List<CacheEntry> entries, UploadCallback callback) {
        // 流程是“切包 -> 发请求 -> 根据业务回包更新结果”。
        try {
            // Without settings or a URL nothing is attempted and the callback gets three empty
            // collections, even for entries that would be invalid.
            if (null == settings || TextUtils.isEmpty(settings.url)) {
                notifyCallback(callback, Collections.<String>emptySet(), Collections.<String>emptySet(), Collections.<String, Integer>emptyMap());

                return;
            }

            // Only the first batch is built and sent; entries beyond it are not uploaded by this
            // call.
            UploadBatch batch = splitBatches(entries, settings.maxSize);
            MultipartBody body = null == batch ? null : batch.payload;
            if (null != body) {
                send(settings.url, body, batch.failedFiles, callback);

                return;
            }

            // No payload was built: only the locally failed names are reported, with no successes
            // and no codes.
            notifyCallback(callback, Collections.<String>emptySet(), null == batch ? Collections.<String>emptySet() : batch.failedFiles, Collections.<String, Integer>emptyMap());
        } catch (Throwable ignored) {
            // An IOException from reading files or compressing lands here, and the callback then
            // gets empty sets, so names already found invalid are not reported.
            notifyCallback(callback, Collections.<String>emptySet(), Collections.<String>emptySet(), Collections.<String, Integer>emptyMap());
        }
    }

    /**
     * 发送单个 multipart 请求并解析响应。
     */
    private void send(String url, MultipartBody body, Set<String> failedFiles, UploadCallback callback) {
        // Copied so the set captured by the listener is not shared with the batch.
        failedFiles = copySet(failedFiles);

        try {
            // 计时从发起本批请求前开始。
            long startTime = SystemClock.elapsedRealtime();
            Set<String> finalFailedFiles = failedFiles;
            MultipartBody finalBody = body;
            buildRequest(url, finalBody).setListener(new RequestListener() {
                @Override
                public void onSuccess(Response response) {
                    UploadResult result = new UploadResult();

                    try {
                        // Names come from the payload's entries, so only keys that were actually
                        // sent can be credited.
                        result = parseResponse(response, collectFileNames(finalBody));
                    } catch (Throwable ignored) {
                        // If parsing throws, result is still the fresh object and holds only this
                        // message, so no successes or errors are reported.
                        setErrorMessage(result, "response body is not a JSON object");
                    }

                    long reqCost = SystemClock.elapsedRealtime() - startTime;

                    String errorMessage = result.message;
                    if (!TextUtils.isEmpty(errorMessage)) {
                        // Stats record a reply problem under code -101, together with the first
                        // message kept and the elapsed milliseconds.
                        UploadStats.record(-101, errorMessage, reqCost);
                    }

                    notifyCallback(callback, result.successFiles, finalFailedFiles, result.errors);
                }

                @Override
                public void onFailure(int code, String message, Throwable t) {
                    long reqCost = SystemClock.elapsedRealtime() - startTime;

                    // The transport code is recorded; an empty message is replaced by the
                    // throwable's text when there is one.
                    UploadStats.record(code, TextUtils.isEmpty(message) && null != t ? t.getMessage() : message, reqCost);
                    // A transport failure credits nothing and adds no codes; only names rejected
                    // before sending come back as failed.
                    notifyCallback(callback, Collections.<String>emptySet(), finalFailedFiles, Collections.<String, Integer>emptyMap());
                }
            });
        } catch (Throwable ignored) {
            // 构造请求或注册回调时抛异常，就不会再有 success/failure 回调，
            // 这里直接用已知的失败集合回调一次。
            notifyCallback(callback, Collections.<String>emptySet(), failedFiles, Collections.<String, Integer>emptyMap());
        }
    }

    /**
     * 新建 multipart 请求。
     */
    private RequestBuilder buildRequest(String url, MultipartBody body) {
        // 请求头显式带上 multipart boundary，
        // HttpClient 只负责传输 body。
        // 这里直接把 gzip 后的 multipartBody 作为最终 body 发出去，
        // 并补一个 Content-Encoding=gzip。
        String contentType = "multipart/form-data; boundary=" + body.boundary;

        return HttpClient.newRequest(url)
                .setFormBytes(contentType, body.body)
                .addHeader("Content-Type", contentType)
                .addHeader("Content-Encoding", "gzip");
    }

    /**
     * 把 Set 拷贝成可独立持有的 HashSet，避免调用方持有内部引用。
     */
    private Set<String> copySet(Set<String> fileNames) {
        // A null input becomes an empty set, so callers receive a non-null set of their own.
        if (null == fileNames) {
            return new HashSet<>();
        }

        return new HashSet<>(fileNames);
    }

    /**
     * 把上传失败原因写入结果对象；
     *
     * 一旦写入就不再覆盖，首个上传错误优先保存。
     */
    private void setErrorMessage(UploadResult result, String nextMessage) {
        if (null == result) {
            return;
        }

        // 上传错误原因优先保留首个值；
        if (TextUtils.isEmpty(result.message)) {
            result.message = nextMessage;
        }
    }

    /**
     * 安全投递上传回调。
     *
     * 这里单独收口一层，是为了保证 splitBatches/upload 里的异常、以及 HTTP 成功/失败回调，
     * 最后都能通过同一套方式把成功集合、失败集合和 error_code 向上层返回。
     */
    private void notifyCallback(UploadCallback callback, Set<String> successFiles, Set<String> failedFiles, Map<String, Integer> errors) {
        if (null == callback) {
            return;
        }

        try {
            // Exceptions from the callback are swallowed so they cannot reach the outer catch in
            // upload and cause a second notification.
            callback.onResult(copySet(successFiles), copySet(failedFiles), copyErrors(errors));
        } catch (Throwable ignored) {
        }
    }

    /**
     * 把错误码集合拷贝成独立 Map，避免回调接收方持有内部引用后继续修改。
     */
    private Map<String, Integer> copyErrors(Map<String, Integer> errors) {
        if (null == errors) {
            return new HashMap<>();
        }

        return new HashMap<>(errors);
    }

    /**
     * 把 CacheEntry 列表映射成文件名集合。
     */
    private Set<String> collectFileNames(MultipartBody body) {
        Set<String> fileNames = new HashSet<>();
        if (null == body || null == body.files) {
            return fileNames;
        }

        for (CacheEntry entry : body.files) {
            // Entries with null or empty keys are left out, as in addFileName, so they can never
            // be matched in the reply.
            if (null == entry || TextUtils.isEmpty(entry.key)) {
                continue;
            }

            fileNames.add(entry.key);
        }

        return fileNames;
    }

    /**
     * 文件不存在、不是普通文件、记录大小无效或与实际长度不符时视为无效。
     */
    private boolean isInvalidFile(CacheEntry entry) {
        // The length check ties the recorded size used for batching to the file on disk, so a file
        // that changed after it was recorded is rejected.
        return null == entry.file
                || !entry.file.isFile()
                || entry.size <= 0
                || entry.file.length() != entry.size;
    }

    /**
     * 只把 4000-4999 的 error_code 上抛给调用方。
     */
    private boolean isClientError(int errorCode) {
        // Both bounds are inclusive, so 4000 and 4999 both count.
        return errorCode >= 4000 && errorCode <= 4999;
    }

    /**
     * 判断明文是否为合法 JSON。
     */
    private boolean isJsonObject(String body) {
        if (TextUtils.isEmpty(body)) {
            return false;
        }

        try {
            // Only whether parsing succeeds matters; the parsed object is discarded.
            new JSONObject(body);
            return true;
        } catch (b_2 ignore) {
            return false;
        }
    }

    /**
     * 按候选文件顺序写出 gzip 压缩后的 multipart body。
     */
    private byte[] buildGzipBody(String boundary, List<CacheEntry> selectedFiles) throws IOException {
        ByteArrayOutputStream rawOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = null;
        try {
            // The gzip stream writes into an in-memory buffer, so the whole compressed body is
            // held in memory before sending.
            gzipOutputStream = new GZIPOutputStream(rawOutputStream);
            for (CacheEntry entry : selectedFiles) {
                writeFilePart(gzipOutputStream, boundary, entry);
            }

            writeBoundaryEnd(gzipOutputStream, boundary);
            // finish writes the gzip trailer before the buffer is read; the close that follows
            // also closes the ByteArrayOutputStream, which has no effect on toByteArray.
            gzipOutputStream.finish();
        } finally {
            closeQuietly(gzipOutputStream);
        }

        return rawOutputStream.toByteArray();
    }

    /**
     * 把文件的 key 加入集合。
     */
    private void addFileName(Set<String> fileNames, CacheEntry entry) {
        // Entries without a key are dropped, so an invalid entry with an empty key is reported
        // nowhere.
        if (null == fileNames || null == entry || TextUtils.isEmpty(entry.key)) {
            return;
        }

        fileNames.add(entry.key);
    }

    /**
     * 把文件内容整个拷贝到输出流。
     */
    private void copyFile(File file, OutputStream outputStream) throws IOException {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // Copies to end of file in 16 KB chunks, so the part holds the file's current content
            // rather than exactly entry.size bytes.
            byte[] buffer = new byte[16 * 1024];
            int length;
            while (-1 != (length = inputStream.read(buffer))) {
                outputStream.write(buffer, 0, length);
            }
        } finally {
            // Only the input is closed; the output stays open for the remaining parts and the
            // closing boundary.
            closeQuietly(inputStream);
        }
    }

    /**
     * 把字符串按 ASCII 写入输出流。
     */
    private void writeString(OutputStream outputStream, String value) throws IOException {
        // A null value writes nothing rather than the text null.
        byte[] bytes = (null == value ? "" : value).getBytes(ASCII_CHARSET);
        outputStream.write(bytes);
    }

    /**
     * 安静关闭流。
     */
    private void closeQuietly(Closeable closeable) {
        if (null == closeable) {
            return;
        }

        try {
            // Close errors are ignored; in buildGzipBody finish has already run by this point on
            // the normal path.
            closeable.close();
        } catch (IOException ignore) {
        }
    }

}
