/*
 * Holds one shared OkHttpClient and lets callers cancel its calls by request tag or all at once.
 * The client is created lazily on first use, with fixed timeouts and the SSL socket factory and
 * trust manager supplied by HttpUtils. getInstance triggers creation; the cancel methods act only
 * on a client that already exists.
 */
package com.ralnoto.sdk.tools;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class OkHttpUtils
{
    /**
     * Stays null until initOkHttp3 runs; cancel and cancelAll return early while it is null.
     */
    public static OkHttpClient client = null;

    public static void initOkHttp3()
    {
        if (client == null)
        {
            synchronized (OkHttpUtils.class)
            {
                // The second check inside the lock stops two threads that both saw null from each
                // building a client.
                if (client == null)
                {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // Connect and read may each take up to 10 s, while a write may take up to 5 s.
                    builder.connectTimeout(10, TimeUnit.SECONDS);
                    builder.readTimeout(10, TimeUnit.SECONDS);
                    builder.writeTimeout(5, TimeUnit.SECONDS);

                    builder.sslSocketFactory(HttpUtils.getDefaultSSLSocketFactory(), HttpUtils.getDefaultTrustManager());

                    client = builder.build();
                }
            }
        }
    }

    public static OkHttpClient getInstance()
    {
        if (client == null)
        {
            initOkHttp3();
        }
        return client;
    }

    public synchronized static void cancel(Object tag)
    {
        if (tag == null)
        {
            return;
        }
        OkHttpClient httpClient = client;
        if (httpClient == null)
        {
            return;
        }
        Dispatcher dispatcher = httpClient.dispatcher();
        for (Call call : dispatcher.runningCalls())
        {
            // Calls match on the tag stored under Object.class, compared with equals. Running and
            // queued calls are both scanned, so a tagged request is stopped whether or not it has
            // started.
            if (tag.equals(call.request().tag(Object.class)))
            {
                call.cancel();
            }
        }
        for (Call call : dispatcher.queuedCalls())
        {
            if (tag.equals(call.request().tag(Object.class)))
            {
                call.cancel();
            }
        }
    }

    public synchronized static void cancelAll()
    {
        OkHttpClient httpClient = client;
        if (httpClient != null)
        {
            httpClient.dispatcher().cancelAll();
        }
    }
}
