package com.ralnoto.sdk.tools;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The V380 SDK's HTTP helpers: the socket factory that its HTTPS calls and OkHttpUtils share, and
 * form posts to the alarm servers through OkHttpUtils' client.
 */
public class HttpUtils {
    public static SSLSocketFactory sslSocketFactory;

    /** Prepares the shared socket factory; SDKHelper.initHttpUtils calls it first. */
    public static void initialize() {
        getDefaultSSLSocketFactory();
    }

    /** The platform's default TLS socket factory, made once. */
    public static SSLSocketFactory getDefaultSSLSocketFactory() {
        if (sslSocketFactory == null) {
            sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        return sslSocketFactory;
    }

    /**
     * The platform's default trust manager, the one the default socket factory checks servers
     * with; OkHttp takes the two together.
     */
    public static X509TrustManager getDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            LogUtils.i("HttpUtils", "no default trust manager: " + e);
        }
        throw new IllegalStateException("no default X509TrustManager");
    }

    /** Posts the form to http://host:port/path; the reply body, or "" when the post failed. */
    public static String submitPostData(String host, int port, String path, HashMap<String, String> params) {
        return post("http", host, port, path, params);
    }

    /** The same over https. */
    public static String submitPostDataHttps(String host, int port, String path, HashMap<String, String> params) {
        return post("https", host, port, path, params);
    }

    /** The alarm-picture request, over https. */
    public static String submitPostDataHttpsAlarmMsg(String host, int port, String path, HashMap<String, String> params) {
        return post("https", host, port, path, params);
    }

    private static String post(String scheme, String host, int port, String path, HashMap<String, String> params) {
        if (host == null || host.isEmpty()) {
            return "";
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        try {
            HttpUrl url = new HttpUrl.Builder().scheme(scheme).host(host).port(port)
                    .encodedPath(path.startsWith("/") ? path : "/" + path).build();
            Request request = new Request.Builder().url(url).post(form.build()).build();
            try (Response response = OkHttpUtils.getInstance().newCall(request).execute()) {
                return response.isSuccessful() && response.body() != null ? response.body().string() : "";
            }
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.i("HttpUtils", "post " + host + path + ": " + e);
            return "";
        }
    }
}
