/*
 * Callbacks for starting, erroring and stopping, plus events delivered in between.
 */
package app.listener;

import ble.search.Event;

public interface ProgressListener {
    public void onStart();

    public void onError();


    public void onStop();


    public void onEvent(Event event);
}
