/*
 * Adapts an InputStream to ChunkReader with one fixed-size Chunk buffer. Every read refills and
 * returns that same buffer, so a chunk already returned is overwritten by the next read.
 */
package com.lorradex.stream;

import com.lorradex.annotations.Metadata;
import com.lorradex.chunk.Chunk;
import com.lorradex.utils.DebugFlags;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

@Metadata(value = {0, 1, 281, 23})
public class InputChunkReader implements ChunkReader {

    public final InputStream input;
    public final Chunk buffer;

    public InputChunkReader(InputStream input, int bufferSize) {
        this.input = input;
        this.buffer = new Chunk(bufferSize);
    }

    @Override
    public void close() {
        DebugFlags.closeAll(new Closeable[]{this.input});
    }

    @Override
    public Chunk read() throws IOException {
        // Stores the byte count from InputStream.read, which is -1 at end of stream and may be
        // smaller than the buffer.
        this.buffer.length = this.input.read(this.buffer.data);
        return this.buffer;
    }

    @Override
    public void release(Chunk chunk) {

    }
}
