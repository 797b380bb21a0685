/*
 * Result callback; T is absent from onResult, but dispatchResult reads it by reflection to choose
 * what to pass.
 */
package caps;

public interface Callback<T> {
    void onResult(Object result);
}
