/*
 * Collects bytes from ByteBuffers into a fixed-size array and passes them to an OutputStream in
 * chunks, so the stream can be used as a WritableByteChannel. Each write copies its bytes into the
 * array. A write that would not fit first sends out what the array holds and starts it over. Close
 * sends out whatever is left.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public class BufferedChannelWriter implements WritableByteChannel {

    private final OutputStream out;
    /**
     * Backing array of byteBuffer; the bytes from 0 up to byteBuffer's position are waiting to be
     * sent.
     */
    final byte[] buffer;
    int capacity;
    private final ByteBuffer byteBuffer;
    private boolean open = true;

    public BufferedChannelWriter(OutputStream out, int capacity) {
        this.out = out;
        buffer = new byte[capacity];
        this.capacity = capacity;
        byteBuffer = ByteBuffer.wrap(buffer);
    }

    private void flush() {

        try {
            // Sends only the filled part of the array, and turns an IOException into an unchecked
            // RuntimeException.
            out.write(buffer, 0, byteBuffer.position());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void close() {
        flush();
        open = false;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public int write(ByteBuffer src) {
        int inputBufferSize = src.remaining();

        // Example with capacity 8 and 5 bytes held: a 4-byte source fails 4 > 3, so the 5 bytes
        // are sent, the buffer is cleared and the 4 bytes fit. A 10-byte source still exceeds 8,
        // so it throws after the flush.
        if (inputBufferSize > byteBuffer.remaining()) {
            flush();
            byteBuffer.clear();
            if (inputBufferSize > byteBuffer.remaining()) {
                throw new BufferOverflowException();
            }
        }
        byteBuffer.put(src);
        return inputBufferSize;
    }
}
