/*
 * Declares a chainable request builder: URL, params, headers, raw, JSON or form bodies, timeout,
 * listener and stream handler, with execute producing a Response.
 */
package com.lorradex.bridge;

import java.util.Map;

import json.JSONObject;

public interface RequestBuilder{
    RequestBuilder setUrl(String url);

    RequestBuilder addParam(String key, String value);

    RequestBuilder addHeader(String key, String value);

    RequestBuilder setBody(byte[] body);

    RequestBuilder setJsonBody(JSONObject body);

    RequestBuilder setFormField(String name, String value);

    RequestBuilder setFormBytes(String fileName, byte[] data);

    RequestBuilder setFormFile(String fileName, String path, byte[] data);

    /**
     * Returns void, unlike the setters around it, so it cannot sit inside a call chain.
     */
    void setListener(RequestListener listener);

    RequestBuilder setTimeout(int ms);

    Response execute();

    RequestBuilder removeParam(String name, String value);

    RequestBuilder removeHeader(String name);

    byte[] getBody();

    void clear();

    RequestBuilder setStreamHandler(StreamHandler sh);

    RequestBuilder setParams(Map<String, Object> params);

    RequestBuilder reset();

    Map<String, Object> getHeaders();
}
