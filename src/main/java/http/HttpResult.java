/*
 * Immutable outcome of one API request: a success flag, the request code and the reply's data
 * text; the one-argument constructor builds a failure with null data.
 */
package http;

public final class HttpResult {

    public final boolean success;
    public final int code;
    public final String data;

    public HttpResult(boolean success, String data, int code) {
        this.success = success;
        this.code = code;
        this.data = data;
    }

    public HttpResult(int code) {
        this.success = false;
        this.code = code;
        this.data = null;
    }

}
