/*
 * Terminal statuses with integer codes, from -1 for incompatible firmware up to 3 for unknown.
 */
package result;

/**
 * Possible terminal statuses.
 *
 */
public enum TerminalStatus2 {
  INCOMPATIBLE_FIRMWARE(-1),
  OK(0),
  FAIL(1),
  OFFLINE(2),
  UNKNOWN(3);

  private final int status;

  TerminalStatus2(int status) {
    this.status = status;
  }

  public int getCode() {
    return status;
  }
}
