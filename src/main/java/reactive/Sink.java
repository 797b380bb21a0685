/*
 * Receives a stream's subscription handle, its values, and its completion or error.
 */
package reactive;

import disposables.Disposable;

public interface Sink<T> {
    void onComplete();

    void onSubscribe(Disposable disposable);

    void onNext(T value);

    void onError(Throwable error);
}
