/*
 * Callbacks for a channel's connection, disconnection and failure, plus delivered events.
 */
package app.listener;

import ble.search.Event;

public interface ChannelListener {

    public void onConnect();


    public void onDisconnect();


    public void onFailure();


    public void onMessage(Event event);
}
