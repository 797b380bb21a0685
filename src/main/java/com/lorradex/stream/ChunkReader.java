/*
 * A chunk source: read yields the next chunk, release takes one back, and close ends reading.
 */
package com.lorradex.stream;

import com.lorradex.chunk.Chunk;
import com.lorradex.exception.BaseException;

import java.io.IOException;

public interface ChunkReader {
    Chunk read() throws BaseException, IOException, InterruptedException;

    void release(Chunk chunk);

    void close();
}
