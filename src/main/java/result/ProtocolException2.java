/*
 * Unchecked exception for an invalid message. The two-argument constructor also keeps the
 * offending bytes; otherwise getData returns null.
 */
package result;

/**
 * Thrown when a message is not valid.
 *
 */
public final class ProtocolException2 extends RuntimeException {
    private byte[] mData;
    public final byte[] getData() { return mData; }

    public ProtocolException2(String message, byte[] data) {
        super(message);
        mData = data;
    }

    public ProtocolException2(String message) { super(message); }
    }
