/*
 * For a requested Type, asks gson.c for an adapter through a new a8.a_2 for that type and wraps it
 * in a converter. b wraps the adapter in an AdvertisementParser, and a wraps it in a
 * GsonRequestBodyConverter. Both do the lookup on every call.
 */
package app.net.json;

import cl.c0_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import u7.i_2;
import u7.w;

import v3.AdvertisementParser;

import zl.h0_2;
import zl.j_2;

/**
 * Gson转换工厂
 */
public final class GsonConverterFactory extends j_2.a_2
{
    public final i_2 gson;

    public GsonConverterFactory(i_2 gson)
    {
        this.gson = gson;
    }

    @Override
    public final j_2<c0_2, ?> b(Type type, Annotation[] annotations, h0_2 retrofit)
    {
        w<?> adapter = gson.c(new a8.a_2<>(type));
        return new AdvertisementParser(3, gson, adapter);
    }

    @Override
    public final j_2 a(Type type)
    {
        a8.a_2<?> typeToken = new a8.a_2<>(type);
        i_2 localGson = gson;
        w<?> adapter = localGson.c(typeToken);
        return new GsonRequestBodyConverter(localGson, adapter);
    }
}
