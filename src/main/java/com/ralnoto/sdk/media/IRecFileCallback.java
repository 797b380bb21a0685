package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.RecordVideoInfo;

import java.util.ArrayList;

/**
 * The result of a record search: the number of files found so far, the total, and the files (null
 * when the search failed).
 */
public interface IRecFileCallback {
    void onReceiveFile(int count, int total, ArrayList<RecordVideoInfo> files);
}
