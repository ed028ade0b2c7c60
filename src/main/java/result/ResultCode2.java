package result;

/**
 * Result Code.
 *
 */
public enum ResultCode2 {

  /**
   * Success.
   */
  OK,

  /**
   * Bad Param.
   */
  BAD_PARAM,

  /**
   * No Config.
   */
  NO_CONFIG,

  /**
   * Command Aborted.
   */
  COMMAND_ABORTED,

  /**
   * Timeout.
   */
  TIMEOUT,

  /**
   * No Space on LCD.
   */
  NO_SPACE_LCD,

  /**
   * Bad Command
   */
  BAD_COMMAND,

  /**
   * Generic Error.
   */
  GENERIC_ERROR,
}
