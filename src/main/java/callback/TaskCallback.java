/*
 * Callback type whose only method, run, takes no arguments and returns nothing.
 */
package callback;

public interface TaskCallback<T> {

    void run();

}
