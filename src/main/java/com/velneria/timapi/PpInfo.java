package com.velneria.timapi;

import com.velneria.timapi.constants.PaymentProtocol;

/**
 * Immutable. The constructor checks nothing, so any field may be null, including the payment
 * protocol.
 */
public class PpInfo {
  private final Long ppEp2AuthReslt;
  private final String ppEp2AuthRespC;
  private final Long ppEp2TransSeqCnt;
  private final Long ppEp2TransSeqCntOrig;
  private final PaymentProtocol paymentProtocol;

  /**
   * Creates a new instance.
   *
   * @param paymentProtocol      Payment protocol the data belongs to.
   * @param ppEp2TransSeqCntOrig Original transaction sequence counter in EP2.
   * @param ppEp2TransSeqCnt     Transaction sequence counter in EP2.
   * @param ppEp2AuthReslt       Authorisation result in EP2.
   * @param ppEp2AuthRespC       Authorisation response code in EP2.
   */
  public PpInfo(PaymentProtocol paymentProtocol, Long ppEp2TransSeqCntOrig,
                Long ppEp2TransSeqCnt, Long ppEp2AuthReslt,
                String ppEp2AuthRespC) {
    this.paymentProtocol = paymentProtocol;
    this.ppEp2TransSeqCntOrig = ppEp2TransSeqCntOrig;
    this.ppEp2TransSeqCnt = ppEp2TransSeqCnt;
    this.ppEp2AuthReslt = ppEp2AuthReslt;
    this.ppEp2AuthRespC = ppEp2AuthRespC;
  }

  /**
   * @return Payment protocol the data belongs to.
   */
  public PaymentProtocol getPaymentProtocol() {
    return this.paymentProtocol;
  }

  /**
   * @return Authorisation result in EP2, may be {@code null}.
   */
  public Long getPpEp2AuthReslt() {
    return this.ppEp2AuthReslt;
  }

  /**
   * @return Authorisation response code in EP2, may be {@code null}.
   */
  public String getPpEp2AuthRespC() {
    return this.ppEp2AuthRespC;
  }

  /**
   * @return Transaction sequence counter in EP2, may be {@code null}.
   */
  public Long getPpEp2TransSeqCnt() {
    return this.ppEp2TransSeqCnt;
  }

  /**
   * @return Original transaction sequence counter in EP2, may be {@code null}.
   */
  public Long getPpEp2TransSeqCntOrig() {
    return this.ppEp2TransSeqCntOrig;
  }

  /**
   * Null fields are left out. Only the two counters are quoted. With only the counter 5 set, this
   * gives "com.velneria.timapi.PpInfo( ppEp2TransSeqCnt='5')", with a leading space after the bracket.
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append(getClass().getCanonicalName());
    result.append("(");
    if (this.paymentProtocol != null) {
      result.append("paymentProtocol=");
      result.append(this.paymentProtocol);
    }
    if (this.ppEp2TransSeqCntOrig != null) {
      result.append(" ppEp2TransSeqCntOrig=");
      result.append('\'');
      result.append(this.ppEp2TransSeqCntOrig);
      result.append('\'');
    }
    if (this.ppEp2TransSeqCnt != null) {
      result.append(" ppEp2TransSeqCnt=");
      result.append('\'');
      result.append(this.ppEp2TransSeqCnt);
      result.append('\'');
    }
    if (this.ppEp2AuthReslt != null) {
      result.append(" ppEp2AuthReslt=");
      result.append(this.ppEp2AuthReslt);
    }
    if (this.ppEp2AuthRespC != null) {
      result.append(" ppEp2AuthRespC=");
      result.append(this.ppEp2AuthRespC);
    }
    result.append(")");
    return result.toString();
  }
}
