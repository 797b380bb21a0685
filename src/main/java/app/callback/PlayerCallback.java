package app.callback;

/**
 * What a player screen hears from player.PlayerManager: an error (its two codes) and the end of
 * playing.
 */
public interface PlayerCallback {
    void onError(int what, int extra);

    void onCompletion();
}
