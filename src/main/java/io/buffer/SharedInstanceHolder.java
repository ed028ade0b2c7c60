/*
 * Holds one static TextCallbackStub, which ByteBufferReader's constructor installs when null.
 */
package io.buffer;

public abstract class SharedInstanceHolder {

    public static TextCallbackStub instance;

}
