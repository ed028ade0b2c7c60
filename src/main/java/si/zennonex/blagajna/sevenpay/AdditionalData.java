/*
 * Holds transaction details as a Jackson-mapped data object, each field bound to the JSON key in
 * its annotation, with Lombok generating accessors, equals, hashCode and toString.
 */
package si.zennonex.blagajna.sevenpay;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AdditionalData {

  /**
   * Boxed Integer, so an absent or null JSON value stays null rather than 0.
   */
  @JsonProperty("responseCode")
  private Integer responseCode;

  @JsonProperty("traceNumber")
  private Integer traceNumber;

  @JsonProperty("rrn")
  private String rrn;

  @JsonProperty("authorizationCode")
  private String authorizationCode;

  @JsonProperty("merchantID")
  private String merchantID;

  @JsonProperty("terminalID")
  private String terminalID;

  @JsonProperty("settlementDate")
  private String settlementDate;

  @JsonProperty("cardNumber")
  private String cardNumber;

  @JsonProperty("cardType")
  private String cardType;

  @JsonProperty("cardApplicationName")
  private String cardApplicationName;

  @JsonProperty("aid")
  private String aid;

  @JsonProperty("pinAuthentication")
  private Integer pinAuthentication;

  @JsonProperty("transactionCryptogram")
  private String transactionCryptogram;

  @JsonProperty("tsi")
  private String tsi;

  @JsonProperty("installmentSaleDetails")
  private String installmentSaleDetails;

  @JsonProperty("guid")
  private String guid;

}
