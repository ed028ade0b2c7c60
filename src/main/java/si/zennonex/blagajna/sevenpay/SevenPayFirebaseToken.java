/*
 * Holds a token and its expiresIn value; Lombok generates accessors and equality.
 */
package si.zennonex.blagajna.sevenpay;

import lombok.Data;

@Data
public class SevenPayFirebaseToken {
  
      private String token;
      private Long expiresIn;

}
