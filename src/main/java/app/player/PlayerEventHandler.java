/*
 * Reports only messages with code 5004 to the presenter's DeviceListener, through onStateChanged.
 * A start reports state 0 with true, and a result reports its result code with false. Handled
 * messages are ignored.
 */
package app.player;

import android.os.Message;

import account.manager.MessageDispatcher;
import app.listener2.DeviceListener;
import app.message.MessageContent;

public final class PlayerEventHandler implements MessageDispatcher.MessageListener {
    public final PlayerPresenter presenter;

    public PlayerEventHandler(PlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMessageHandled(Message msg, MessageContent bindId) {
    }

    @Override
    public void onMessageResult(int what, int result) {
        if (what == 5004) {
            DeviceListener player = presenter.player;
            if (player != null) {
                // Pairs with onMessageStarted below: the listener sees true when 5004 begins and
                // false together with its result here.
                player.onStateChanged(result, false);
            }
        }
    }

    @Override
    public void onMessageStarted(int what) {
        if (what == 5004) {
            DeviceListener player = presenter.player;
            if (player != null) {
                player.onStateChanged(0, true);
            }
        }
    }

}
