/*
 * Abstract response wrapper that keeps the originating RequestSpec and a header list in public
 * fields. Subclasses supply the status code, body stream, header access and success test, while
 * findHeader searches the stored list directly.
 */
package com.lorradex.http;

import com.lorradex.annotations.Metadata;
import com.lorradex.header.Headers;

import java.io.InputStream;
import java.util.List;

@Metadata(value = {0, 1, 682, 39})
public abstract class HttpResponse {

    // Public and never assigned in this class, so getRequest returns whatever a subclass or caller
    // stored here, or null.
    public RequestSpec request;
    public List<Headers.Header> headers;

    /**
     * 获取 RequestSpec 请求描述
     *
     * @return HttpResponse请求对象
     */
    public RequestSpec getRequest() {
        return this.request;
    }

    /**
     * 获取HttpResponse中的header信息
     *
     * @return HttpResponse中的header信息
     */
    public abstract List<Headers.Header> getHeaders();

    /**
     * 获取header中的指定字段值
     *
     * @param headerName 字段名
     * @return 字段值
     */
    public abstract String getHeader(String headerName, String defaultValue);

    /**
     * 获取HttpResponse中响应的http状态码
     *
     * @return 状态码
     */
    public abstract int getStatusCode();

    /**
     * 获取HttpResponse中的Body字段
     *
     * @return body的输入流
     */
    public abstract InputStream getBody();

    /**
     * 判断Requeset是否返回成功
     */
    public abstract boolean isSuccessful();

    // Scans the headers field rather than calling getHeaders(), using a case-sensitive equals on
    // the name and returning the first match. It returns null for a null name, a null or empty
    // list, or no match.
    public Headers.Header findHeader(String name) {
        if (name == null) {
            return null;
        }
        List<Headers.Header> list = headers;
        if (list != null && list.size() > 0) {
            for (Headers.Header header : headers) {
                if (name.equals(header.name)) {
                    return header;
                }
            }
        }
        return null;
    }
}
