package com.ralnoto.sdk.media;

/**
 * Progress of a record download: the downloader, its state (0 running, 1 finished, -1 failed) and
 * the percentage done.
 */
public interface IDownloadCallback {
    void onDownloadProcess(Object downloader, int fileDownloadState, int fileDownloadProgress);
}
