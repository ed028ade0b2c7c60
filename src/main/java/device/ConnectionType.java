/*
 * Connection kinds, each holding a one-byte code in a private field.
 */
package device;

public enum ConnectionType {
    SPI((byte) 0x00),
    COM((byte) 0x01),
    BLUETOOTH((byte) 0x02),
    USB((byte) 0x03),
    IIC((byte) 0x05);

    private byte type;

    ConnectionType(byte type) {
        this.type = type;
    }
}
