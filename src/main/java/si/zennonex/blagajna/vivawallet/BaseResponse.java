/*
 * Abstract base holding the status, message and raw payload common to payment results, with
 * Lombok-generated accessors and constructors.
 */
package si.zennonex.blagajna.vivawallet;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Getter
@Setter
@AllArgsConstructor
public abstract class BaseResponse {
    private TransactionStatus status;
    private String message;
    private String rawData;
}
