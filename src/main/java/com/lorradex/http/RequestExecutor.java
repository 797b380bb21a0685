/*
 * Single-method contract for turning a RequestSpec into an HttpResponse.
 */
package com.lorradex.http;

public interface RequestExecutor {

    HttpResponse execute(RequestSpec requestSpec);
}
