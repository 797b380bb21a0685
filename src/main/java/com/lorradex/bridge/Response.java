/*
 * Read-only view of a request's outcome: status code and reason, headers, body as bytes, JSON or
 * text, URL, duration, error, file and a LongStats.
 */
package com.lorradex.bridge;

import java.io.File;
import java.util.Map;

import json.JSONObject;

public interface Response{
     int getCode();

     String getReason();

     Map<String, String> getHeaders();

     String getHeader(String name);

     String getHeaderOrDefault(String name, String def);

     byte[] getBody();

     JSONObject getJson();

     boolean isSuccessful();

     String getContentType();

     String getUrl();

     LongStats getMetrics();

     File getFile();

     Throwable getError();

      long getDuration();

     String getRawText();

}
