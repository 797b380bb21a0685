/*
 * Serializes a value with a gson adapter into UTF-8 JSON bytes and wraps them, with the JSON media
 * type, in a y_2.
 */
package app.net.json;

import cl.s_2;
import cl.y_2;

import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import app.cache.io.f_2;
import app.cache.io.g_2;

import u7.i_2;
import u7.w;

import zl.j_2;

public final class GsonRequestBodyConverter<T> implements j_2 {
    public final i_2 gson;

    public final w<T> adapter;

    /**
     * This charset matches the one named in JSON_MEDIA_TYPE, so the bytes agree with their
     * declared encoding.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static final s_2 JSON_MEDIA_TYPE = s_2.a_2.a("application/json; charset=UTF-8");

    public GsonRequestBodyConverter(i_2 gson, w<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public final Object a(Object value) {
        f_2 buffer = new f_2();
        OutputStreamWriter writer = new OutputStreamWriter(new g_2(buffer), UTF_8);
        b8.b_2 jsonWriter = gson.e(writer);
        adapter.b(jsonWriter, (T) value);
        // The writer is closed before buffer.y() is read, because OutputStreamWriter keeps encoded
        // bytes until it is flushed.
        jsonWriter.close();
        return new y_2(JSON_MEDIA_TYPE, buffer.y());
    }
}
