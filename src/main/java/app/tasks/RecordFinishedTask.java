package app.tasks;

import com.valvitra.xm_sdk.ui.device.config.filetransfer.view.FileTransferActivity;

/** Posted to the main thread by app.audio.AudioRecorder when a recording has ended. */
public final class RecordFinishedTask implements Runnable {
    public final FileTransferActivity view;

    public RecordFinishedTask(FileTransferActivity view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.onRecordFinished();
    }
}
