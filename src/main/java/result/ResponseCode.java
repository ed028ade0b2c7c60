package result;

/**
 * Response Code.
 *
 */
public enum ResponseCode {

  OK(0),
  BAD_PARAM(0xFFAB),
  ENDPOINT_NOT_AVAILABLE(0xFC04),
  /**
   * GENERIC_ERROR has a null code, and unboxing its getCode() throws NullPointerException.
   */
  GENERIC_ERROR(null);

  private final Integer status;

  ResponseCode(Integer status) {
    this.status = status;
  }

  /**
   * Get Protocol-specific Result Code.
   *
   * @return code.
   */
  public Integer getCode() {
    return status;
  }
}
