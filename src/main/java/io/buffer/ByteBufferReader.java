package io.buffer;

import java.nio.ByteBuffer;

public class ByteBufferReader {

    public ByteBuffer buffer;
    public int offset;
    public int index;
    public int limit;

    public ByteBufferReader() {
        // Installs the shared TextCallbackStub the first time a reader is created.
        if (SharedInstanceHolder.instance == null) {
            SharedInstanceHolder.instance = new TextCallbackStub();
        }
    }

    // Reads the short at the given position past offset, or 0 when the position is not below limit.
    public final int readShort(int at) {
        // Only the upper bound is checked, so ByteBuffer.getShort still throws when offset + at
        // falls outside the buffer itself.
        return (at < limit) ? buffer.getShort(offset + at) : 0;
    }

}
