/*
 * Runs a RequestSpec as a GET through a client that HttpClientFactory creates once per transport.
 * Headers are copied onto a request builder, the call is prepared and executed, and the call plus
 * the spec are wrapped in HttpResponseImpl. Any failure is logged and yields null.
 */
package com.lorradex.http;

import android.text.TextUtils;
import android.util.Log;

import com.lorradex.annotations.Metadata;
import com.lorradex.httpclient.Call;
import com.lorradex.httpclient.HttpClient;
import com.lorradex.httpclient.Request;
import com.lorradex.network.HttpClientFactory;

import java.util.Map;

@Metadata(value = {0, 1, 682, 72})
public class HttpTransport implements RequestExecutor {

    public HttpClient client = null;

    public HttpTransport() {
        client = HttpClientFactory.create();
    }

    @Override
    public HttpResponse execute(RequestSpec requestSpec) {

        Request.RequestBuilder b = new Request.RequestBuilder();
        try {

            Map<String, String> headers = requestSpec.headers;
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    String name = e.getKey();
                    // Entries with a null or empty name are dropped; a null value is sent as an
                    // empty string rather than skipped.
                    if (!TextUtils.isEmpty(name)) {
                        String value = e.getValue();
                        if (value == null)
                            value = "";
                        b.header(name, value);
                    }
                }
            }

            Request bRequest = b.url(requestSpec.url).get().build();

            // The call is executed before it is wrapped, so HttpResponseImpl receives a call that
            // has already run.
            Call bCall = client.prepareCall(bRequest).build();
            bCall.execute();

            return new HttpResponseImpl(bCall, requestSpec);
        } catch (Throwable e) {
            Log.e("HttpTransport", "request failed", e);
        }
        return null;
    }
}
