package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.tools.Functions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Downloads one record file from a device's SD card into a local file, on its own thread, and
 * reports progress to an IDownloadCallback.
 * <p>
 * The exchange with the device: a 32-byte request (command DOWNLOAD_CMD, device id, file id, the
 * login's session handle as 8 bytes, 12 bytes zero), then a 12-byte reply head (command, result 1
 * for yes, file size), then the file's bytes. Little-endian like the rest of the device protocol.
 */
public class HSFileDownloader {
    public static final int DOWNLOAD_CMD = 2601;
    public static final int STATE_RUNNING = 0;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_FAILED = -1;

    private volatile boolean running;
    private volatile Thread thread;

    /** Starts the download; false when one is already running or an argument is missing. */
    public synchronized boolean startDownloadRecordVideo(final LoginHandle loginHandle, final RecordFileInfo file,
            final File target, final IDownloadCallback callback) {
        if (running || loginHandle == null || file == null || target == null || callback == null) {
            return false;
        }
        running = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(loginHandle, file, target, callback);
            }
        });
        thread.start();
        return true;
    }

    public synchronized void stopDownloadRecordVideo() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    private void download(LoginHandle loginHandle, RecordFileInfo file, File target, IDownloadCallback callback) {
        Socket socket = Functions.connectToServer(loginHandle.getStrIP(), loginHandle.getnPort(), 5000);
        InputStream reader = null;
        OutputStream writer = null;
        int state = STATE_FAILED;
        try {
            if (socket == null) {
                return;
            }
            reader = socket.getInputStream();
            writer = socket.getOutputStream();
            byte[] request = new byte[32];
            Functions.IntToBytes(DOWNLOAD_CMD, request, 0);
            Functions.IntToBytes(loginHandle.getnDeviceID(), request, 4);
            Functions.IntToBytes(file.getnFileID(), request, 8);
            Functions.LongToBytes(loginHandle.getlHandle(), request, 12);
            writer.write(request);
            writer.flush();
            byte[] head = new byte[12];
            if (Functions.readBuffer(reader, head, 0, head.length, 5000) != head.length
                    || Functions.BytesToInt(head, 0) != DOWNLOAD_CMD || Functions.BytesToInt(head, 4) != 1) {
                return;
            }
            int size = Functions.BytesToInt(head, 8);
            try (FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int done = 0;
                int lastProgress = -1;
                while (running && thread == Thread.currentThread() && done < size) {
                    int n = reader.read(buffer, 0, Math.min(buffer.length, size - done));
                    if (n < 0) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = (int) (done * 100L / size);
                    if (progress != lastProgress && progress < 100) {
                        lastProgress = progress;
                        callback.onDownloadProcess(this, STATE_RUNNING, progress);
                    }
                }
                if (done == size) {
                    state = STATE_FINISHED;
                }
            }
        } catch (IOException e) {
            state = STATE_FAILED;
        } finally {
            Functions.closeSocket(socket, reader, writer);
            boolean wasRunning;
            synchronized (this) {
                wasRunning = running && thread == Thread.currentThread();
                if (thread == Thread.currentThread()) {
                    running = false;
                }
            }
            if (wasRunning || state == STATE_FINISHED) {
                callback.onDownloadProcess(this, state, state == STATE_FINISHED ? 100 : 0);
            }
        }
    }
}
