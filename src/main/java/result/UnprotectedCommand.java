/*
 * Mutable command holder with a type, Base64 command data and a timeout. Two commands are equal
 * only when all three fields match.
 */
package result;

import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.camera.core.impl.r0_2;

import app.codec2.HexCodec;

/**
 * Represents an API-level command.
 *
 */
public final class UnprotectedCommand {
  public CommandType type;

  public String commandData;

  public int appTimeout;

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UnprotectedCommand that = (UnprotectedCommand) o;
    if (appTimeout != that.appTimeout) {
      return false;
    }
    // commandData must be non-null on this object, or this call throws NullPointerException.
    if (!commandData.equals(that.commandData)) {
      return false;
    }
    return type == that.type;
  }

  @Override
  public int hashCode() {
    // type must be non-null, because hashCode is called on it directly.
    return r0_2.q(type.hashCode() * 31, 31, commandData) + appTimeout;
  }

  @Override
  public String toString() {
    // commandData is decoded from Base64 and shown as hex, so it must be valid Base64 for toString
    // to succeed.
    return "UnprotectedCommand{"
        + "mType='"
        + type
        + '\''
        + ", mCommandData='"
        + HexCodec.encodeHex(Base64.decode(commandData, Base64.DEFAULT))
        + '\''
        + ", mAppTimeout='"
        + appTimeout
        + '\''
        + '}';
  }
}
