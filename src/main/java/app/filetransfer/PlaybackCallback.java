package app.filetransfer;

import app.audio.AudioPlayer;

/** Ties an AudioPlayer to the file transfer screen's presenter, whose view it resets when done. */
public final class PlaybackCallback implements AudioPlayer.PlaybackListener {
    public final FileTransferPresenter presenter;

    public PlaybackCallback(FileTransferPresenter presenter) {
        this.presenter = presenter;
    }
}
