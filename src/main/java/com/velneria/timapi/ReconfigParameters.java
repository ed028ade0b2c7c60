package com.velneria.timapi;

import com.velneria.timapi.constants.ReconfigMode;

/**
 * Mutable. Both fields are optional and start as null.
 */
public class ReconfigParameters {
  private Long acqId;
  private ReconfigMode reconfigMode;

  /**
   * Creates a new instance.
   */
  public ReconfigParameters() {
    this.reconfigMode = null;
    this.acqId = null;
  }

  /**
   * @return ACQ_ID, may be {@code null}.
   */
  public Long getAcqId() {
    return this.acqId;
  }

  /**
   * @return Reconfiguration mode, may be {@code null}.
   */
  public ReconfigMode getReconfigMode() {
    return this.reconfigMode;
  }

  /**
   * @param acqId ACQ_ID, may be {@code null}.
   */
  public void setAcqId(Long acqId) {
    this.acqId = acqId;
  }

  /**
   * @param reconfigMode Reconfiguration mode, may be {@code null}.
   */
  public void setReconfigMode(ReconfigMode reconfigMode) {
    this.reconfigMode = reconfigMode;
  }

  /**
   * acqId is quoted even when null, so an unset id prints as 'null'.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    result.append("reconfigMode=");
    result.append(this.reconfigMode);
    result.append(" acqId=");
    result.append('\'');
    result.append(this.acqId);
    result.append('\'');
    result.append(")");
    return result.toString();
  }

  /**
   * Copies both references. Later setter calls on either object do not affect the other. A null
   * argument throws NullPointerException.
   */
  public ReconfigParameters(ReconfigParameters reconfigParameters) {
    this.reconfigMode = reconfigParameters.reconfigMode;
    this.acqId = reconfigParameters.acqId;
  }
}
