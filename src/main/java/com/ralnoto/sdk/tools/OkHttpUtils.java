package com.ralnoto.sdk.tools;

import cl.Call;
import cl.Dispatcher;
import cl.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class OkHttpUtils
{
    public static OkHttpClient client = null;

    public static void initOkHttp3()
    {
        if (client == null)
        {
            synchronized (OkHttpUtils.class)
            {
                if (client == null)
                {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.connectTimeout(10, TimeUnit.SECONDS);
                    builder.readTimeout(10, TimeUnit.SECONDS);
                    builder.writeTimeout(5, TimeUnit.SECONDS);

                    builder.sslSocketFactory(HttpUtils.getDefaultSSLSocketFactory());

                    client = new OkHttpClient(builder);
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
        Dispatcher dispatcher = httpClient.dispatcher;
        for (Call call : dispatcher.runningCalls())
        {
            if (tag.equals(call.request().tags.get(Object.class)))
            {
                call.cancel();
            }
        }
        for (Call call : dispatcher.queuedCalls())
        {
            if (tag.equals(call.request().tags.get(Object.class)))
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
            httpClient.dispatcher.cancelAll();
        }
    }
}
