package com.ralnoto.sdk.media.audio;

import java.util.LinkedList;

/**
 * The decoded audio of a live or playback stream, first in first out, between the player's native
 * callback (which puts) and its audio thread (which takes). Holds at most MAX_CHUNKS; the oldest
 * chunk is dropped when full.
 */
public class AudioDataCache {
    private static final int MAX_CHUNKS = 100;
    private final LinkedList<AudioDataObject> chunks = new LinkedList<>();

    /** Puts data[offset..end) as one chunk of the given frame type. */
    public synchronized void PutData(byte[] data, int offset, int end, int frameType) {
        add(new AudioDataObject(data, offset, end, frameType));
    }

    /** Puts the first length bytes of data from offset as one chunk of the given frame type. */
    public synchronized void PutDataEx(byte[] data, int length, int offset, int frameType) {
        add(new AudioDataObject(data, offset, offset + length, frameType));
    }

    private void add(AudioDataObject chunk) {
        if (chunk.data == null) {
            return;
        }
        if (chunks.size() >= MAX_CHUNKS) {
            chunks.removeFirst();
        }
        chunks.addLast(chunk);
    }

    public synchronized boolean hasData() {
        return !chunks.isEmpty();
    }

    /** The oldest chunk, taken out; null when empty. */
    public synchronized AudioDataObject getData() {
        return chunks.isEmpty() ? null : chunks.removeFirst();
    }

    public synchronized void clearCache() {
        chunks.clear();
    }
}
