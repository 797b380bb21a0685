/*
 * Lazily created singleton whose handler runs on the main looper, so player messages run on the UI
 * thread whatever thread sends them. stop notifies the listener of completion, then queues message
 * 2 to release the player.
 */
package player;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class PlayerManager
        extends BasePlayer
{
    @SuppressLint({"StaticFieldLeak"})
    public static PlayerManager instance;

    public PlayerManager()
    {
        this.handler = new PlayerHandler(Looper.getMainLooper());
        new Handler();
    }

    public static void stop()
    {
        PlayerManager manager = getInstance();
        if (manager.getListener() != null) {
            manager.getListener().onCompletion();
        }
        manager = getInstance();
        Message message = new Message();
        message.what = 2;
        manager.handler.sendMessage(message);
    }

    public static synchronized PlayerManager getInstance()
    {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }
}
