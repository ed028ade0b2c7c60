/*
 * Parses and validates one raw protocol frame and throws ProtocolException2 unless the frame
 * starts with STX (2), has ETX (3) where the declared length puts it, and carries a matching
 * CRC16. Protected (extended) frames shift the ETX and CRC positions and carry a random server
 * number instead of module and command ids.
 */
package result;

import com.google.crypto.tink.shaded.protobuf.g0_2;

import app.codec2.Crc16Calculator;

import frame.FrameUtils;

import logging.Logger2;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Base Message.
 *
 */
public final class BaseMessage {
  public final int length;
  public final int sequenceNumber;
  public int moduleId;
  public int commandId;
  public final Crc16Calculator crc;
  public final byte[] payload;
  public final byte[] bytes;
  public int protocolStatus;
  public int commandStatus;
  public int randomServerNumber;
  public final boolean isProtectedMessage;

  /**
   * A constructor.
   *
   * @param data raw message bytes.
   */
  public BaseMessage(byte[] data) {
    // Rejecting null or empty input here keeps the STX check below from indexing an empty array.
    if (data == null || data.length == 0) {
      throw new ProtocolException2("Empty message");
    }
    isProtectedMessage = FrameUtils.isExtended(data, true);
    // Protected frames have four extra bytes; this offset is used only to work out the checksum
    // span.
    int offset = isProtectedMessage ? 4 : 0;
    bytes = data;
    // STX
    if (bytes[0] != 2) {
      throw new ProtocolException2("No STX found.");
    }

    length = FrameUtils.getLength(bytes);

    final int expectedEtxPosition;
    if (isProtectedMessage) {
      // Example: a plain frame with length 10 needs ETX at index 16, so it needs at least 17
      // bytes; a protected frame with the same length needs ETX at index 21.
      expectedEtxPosition = 7 + length + 4;
    } else {
      expectedEtxPosition = 3 + length + 3;
    }
    if (expectedEtxPosition >= bytes.length) {
      throw new ProtocolException2(
          "Message Underrun. Expected ETX position: "
              + expectedEtxPosition
              + ", message length: "
              + bytes.length);
    }

    // ETX
    if (bytes[expectedEtxPosition] != 3) {
      throw new ProtocolException2(
          String.valueOf("Length mismatch. Expected ETX at : 1")
              + length
              + 2);
    }

    // Masking with 0xFF reads each header byte as unsigned, from 0 to 255.
    sequenceNumber = bytes[3] & 0xFF;
    if (isProtectedMessage) {
      randomServerNumber = bytes[4] & 0xFF;
    } else {
      // Only plain frames carry module and command ids, so protected frames leave both at 0 and
      // never take the protocol-status branch.
      moduleId = bytes[4] & 0xFF;
      commandId = bytes[5] & 0xFF;
    }

    payload = new byte[length];
    System.arraycopy(bytes, 4, payload, 0, length);
    // The status is big-endian in payload bytes 2 and 3, so bytes 0x12 and 0x34 give 4660.
    if (moduleId == 0x80 && commandId == 0x01) {
      protocolStatus = ((payload[2] & 0xFF) * 256) + (payload[3] & 0xFF);
    } else {
      // If the payload is three bytes or shorter, commandStatus stays 0.
      if (length > 3) {
        commandStatus = ((payload[2] & 0xFF) * 256) + (payload[3] & 0xFF);
      }
    }

    crc = new Crc16Calculator();
    // Checksum starts right after STX
    crc.update(bytes, 1, g0_2.D(isProtectedMessage ? 1 : 0, 3, length, offset));
    long expectedChecksum = crc.value;
    // In both layouts the two CRC bytes sit just before ETX.
    int crcPosition = isProtectedMessage ? 7 + length + 2 : 4 + length;
    byte[] crc = new byte[2];
    System.arraycopy(bytes, crcPosition, crc, 0, 2);
    // The bytes are read as a big-endian signed short, then masked to 0..65535 so they compare
    // against the unsigned calculated value.
    int realCrc = (int) ((long) ByteBuffer.wrap(crc).getShort() & (long) (0xFFFF));
    if (expectedChecksum != realCrc) {
      Logger2.log(
          String.valueOf("CRC Mismatch: Calculated")
              + Long.toHexString(expectedChecksum)
              + " Received "
              + Integer.toHexString(realCrc));
      throw new ProtocolException2("CRC16 mismatch");
    }
  }

  @Override
  public String toString() {
    return "BaseMessage{"
        + "mLength="
        + length
        + ", mSequenceNumber="
        + sequenceNumber
        + ", mModuleId="
        + moduleId
        + ", mCommandId="
        + commandId
        + ", mCRC16="
        + crc
        + ", mPayload="
        + Arrays.toString(payload)
        + ", mBytes="
        + Arrays.toString(bytes)
        + ", mProtocolStatus="
        + protocolStatus
        + ", mCommandStatus="
        + commandStatus
        + ", mRandomServerNumber="
        + randomServerNumber
        + ", mIsProtectedMessage="
        + isProtectedMessage
        + '}';
  }
}
