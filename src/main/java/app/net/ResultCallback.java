package app.net;

/**
 * Result sink: onSuccess carries data and a message, onError a numeric code.
 */
public interface ResultCallback<T> {
    void onSuccess(Object data, String message);

    void onError(int responseCode, String error);
}
