/*
 * Owns one media player and its cache engine, and rebuilds or releases them in response to Handler
 * messages. Message 0 replaces both with new instances from configurable classes, registers this
 * object as the cache listener and starts async preparation; message 2 releases both and clears
 * the pause flag; message 3 plays the server URL. Listeners are held by weak reference, and the
 * handler field is left for a subclass to assign before any message is sent.
 */
package player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.activity.n_2;

import app.callback.PlayerCallback;
import app.control.PlaybackControl;
import app.engine.Player;
import app.engine.PlayerImpl;
import app.media.DefaultPlayerEngine;
import app.media.PlayerCache;
import app.registry.ClassRegistry;

import java.lang.ref.WeakReference;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class BasePlayer implements PlayerCache.Listener, PlaybackControl
{
    public Context context;
    public WeakReference<PlayerCallback> listenerRef, lastListenerRef;
    public PlayerCache playerCache;
    public Player player;
    public PlayerHandler handler;
    public boolean pausePlay = false;

    public BasePlayer()
    {
        // error callback; created here but never posted
        new Runnable()
        {
            @Override
            public void run()
            {
                if (getListener() != null) {
                    getListener().onError(-192, -192);
                }
            }
        };
    }

    public final class PlayerHandler extends Handler
    {
        public PlayerHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public final void handleMessage(Message message)
        {
            super.handleMessage(message);
            switch (message.what)
            {
                default:
                    break;
                case 0:
                    try
                    {
                        if (BasePlayer.this.player != null)
                        {
                            BasePlayer.this.player.release();
                        }
                        // With no player class set, PlayerImpl is used and stored so later
                        // rebuilds reuse it.
                        if (n_2.playerClass == null) {
                            n_2.playerClass = PlayerImpl.class;
                        }
                        Player newPlayer;
                        try
                        {
                            // If instantiation fails, player becomes null; initPlayer below then
                            // throws and the outer catch logs it, leaving no player.
                            newPlayer = (Player) n_2.playerClass.newInstance();
                        }
                        catch (InstantiationException | IllegalAccessException e)
                        {
                            e.printStackTrace();
                            newPlayer = null;
                        }
                        BasePlayer.this.player = newPlayer;
                        if (BasePlayer.this.playerCache != null) {
                            BasePlayer.this.playerCache.release();
                        }
                        // The cache engine is replaced on every rebuild; a null engine is passed
                        // to initPlayer as is.
                        BasePlayer.this.playerCache = BasePlayer.createEngine();
                        if (BasePlayer.this.playerCache != null) {
                            BasePlayer.this.playerCache.setListener(BasePlayer.this);
                        }
                        // The message itself goes to initPlayer, so whatever data the sender put
                        // in it reaches the new player.
                        BasePlayer.this.player.initPlayer(BasePlayer.this.context, message, BasePlayer.this.playerCache);
                        // The stored pause flag carries over, so a pause set before a rebuild
                        // still applies.
                        boolean pause = BasePlayer.this.pausePlay;
                        if (BasePlayer.this.player != null)
                            BasePlayer.this.player.setPause(pause);
                        IjkMediaPlayer mediaPlayer = BasePlayer.this.player.getMediaPlayer();
                        mediaPlayer.setScreenOnWhilePlaying(true);
                        // Keeps the screen on during playback and prepares without blocking the
                        // handler's thread.
                        mediaPlayer._prepareAsync();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                {
                    if (BasePlayer.this.player != null)
                    {
                        BasePlayer.this.player.release();
                    }
                    if (BasePlayer.this.playerCache != null) {
                        BasePlayer.this.playerCache.release();
                    }
                    // Cleared so the next rebuild starts unpaused.
                    BasePlayer.this.pausePlay = false;
                    if (BasePlayer.this.player != null) {
                        BasePlayer.this.player.setPause(false);
                    }
                    break;
                }
                case 3:
                {
                    // playServerUrl takes no argument, so obj serves only as a presence check.
                    if ((message.obj != null) && (BasePlayer.this.player != null)) {
                        BasePlayer.this.player.playServerUrl();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds the cache engine from ClassRegistry.playerCacheClass, defaulting to
     * DefaultPlayerEngine; returns null when instantiation fails.
     */
    public static PlayerCache createEngine()
    {
        if (ClassRegistry.playerCacheClass == null) {
            ClassRegistry.playerCacheClass = DefaultPlayerEngine.class;
        }
        try
        {
            return (PlayerCache) ClassRegistry.playerCacheClass.newInstance();
        }
        catch (InstantiationException | IllegalAccessException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public final PlayerCallback getListener()
    {
        // Null when no listener was set or the weakly held callback has been collected; callers
        // check before each call.
        if (this.listenerRef == null) {
            return null;
        }
        return this.listenerRef.get();
    }

}
