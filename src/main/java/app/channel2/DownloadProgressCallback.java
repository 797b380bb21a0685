/*
 * Tracks one record download for the owner adapter's list. Each progress callback writes state and
 * progress into the map at position. A state of 1 or 100 percent stops the downloader and marks
 * the row done with progress reset to 0. A state of -1 stops it, marks the row failed, and deletes
 * the partial file on a background thread. Every callback then asks the dialog's list adapter to
 * redraw on the UI thread.
 */
package app.channel2;

import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.IDownloadCallback;

import java.io.File;

public final class DownloadProgressCallback implements IDownloadCallback
{
    public final DeviceSelectDialog.DownloadRecordAdapter owner;
    public final int position;
    public final HSFileDownloader downloader;
    public final File file;
    
    public DownloadProgressCallback(final DeviceSelectDialog.DownloadRecordAdapter owner, final int position, final HSFileDownloader downloader, final File file) {
        this.owner = owner;
        this.position = position;
        this.downloader = downloader;
        this.file = file;
    }
    
    @Override
    public final void onDownloadProcess(final Object downloader, final int fileDownloadState, final int fileDownloadProgress) {
        this.owner.fileList.get(this.position).put("FileDownloadState", fileDownloadState);
        this.owner.fileList.get(this.position).put("FileDownloadProgress", fileDownloadProgress);
        // Completion is taken from either signal, so a final 100 report counts as done even before
        // state 1 arrives.
        if (fileDownloadState == 1 || fileDownloadProgress == 100) {
            this.downloader.stopDownloadRecordVideo();
            this.owner.fileList.get(this.position).put("FileDownloadState", 1);
            this.owner.fileList.get(this.position).put("FileDownloadProgress", 0);
        }
        else if (fileDownloadState == -1) {
            this.downloader.stopDownloadRecordVideo();
            this.owner.fileList.get(this.position).put("FileDownloadState", -1);
            this.owner.fileList.get(this.position).put("FileDownloadProgress", 0);
            if (this.file.exists()) {
                // The delete runs on its own thread so the callback never blocks on file I/O.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        DownloadProgressCallback.this.file.delete();
                    }
                }).start();
            }
        }
        // Adapter notifications must happen on the UI thread, so the refresh is posted there. The
        // null check skips it when the list view has no adapter.
        this.owner.dialog.getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (DownloadProgressCallback.this.owner.dialog.recordListView.getAdapter() != null) {
                    ((DeviceSelectDialog.DownloadRecordAdapter)DownloadProgressCallback.this.owner.dialog.recordListView.getAdapter()).notifyDataSetChanged();
                }
            }
        });
    }
}
