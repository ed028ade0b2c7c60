/*
 * Parses a terminal transaction reference string whose first two characters select a ReferenceType
 * and whose remainder is kept as the number. The parsed type and number are fixed at construction
 * and exposed read-only.
 */
package com.velneria.timapi.backends;

public class TrmTransRef
{
  public enum ReferenceType
  {
    TID_TRANSSEQ, ACQID_TRANSREF, PAN_HASH, PAR, TOKEN_PAN, CTAP
  }

  private final ReferenceType type;
  
  private final String number;
  
  /**
   * Accepts only the prefixes 00 to 04 and 09. For example "01A7" gives ACQID_TRANSREF with number
   * "A7". A null input or an unknown prefix throws IllegalArgumentException, and a string shorter
   * than two characters fails in substring. The number may be empty, as in "09".
   */
  public TrmTransRef(String trmTransRef)
  {
    super();
    
    if (trmTransRef == null)
      throw new IllegalArgumentException();
    
    switch (trmTransRef.substring(0, 2))
    {
    case "00":
      this.type = ReferenceType.TID_TRANSSEQ;
      this.number = trmTransRef.substring(2);
      break;
    case "01":
      this.type = ReferenceType.ACQID_TRANSREF;
      this.number = trmTransRef.substring(2);
      break;
    case "02":
      this.type = ReferenceType.PAN_HASH;
      this.number = trmTransRef.substring(2);
      break;
    case "03":
      this.type = ReferenceType.PAR;
      this.number = trmTransRef.substring(2);
      break;
    case "04":
      this.type = ReferenceType.TOKEN_PAN;
      this.number = trmTransRef.substring(2);
      break;
    case "09":
      this.type = ReferenceType.CTAP;
      this.number = trmTransRef.substring(2);
      break;
    default:
      throw new IllegalArgumentException();
    }
  }
  
  public String getNumber()
  {
    return number;
  }
  
  public ReferenceType getType()
  {
    return type;
  }  
}
