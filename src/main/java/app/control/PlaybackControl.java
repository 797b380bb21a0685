package app.control;

/**
 * The playing side of player.BasePlayer, the type by which a player screen holds the shared
 * player.
 */
public interface PlaybackControl {
}
