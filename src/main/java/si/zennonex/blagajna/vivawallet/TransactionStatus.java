/*
 * Outcome of a terminal transaction, decoded from prefixed wire strings.
 */
package si.zennonex.blagajna.vivawallet;

import com.fasterxml.jackson.annotation.JsonCreator;

public enum TransactionStatus {
    FAIL,
    SUCCESS,
    USER_CANCELED;

    /**
     * Jackson calls this when deserializing; any other string throws IllegalArgumentException, and
     * a null string makes the switch throw NullPointerException.
     */
    @JsonCreator
    public static TransactionStatus fromString(final String status) {
        return switch (status) {
            case "TransactionStatus.success" -> SUCCESS;
            case "TransactionStatus.fail" -> FAIL;
            case "TransactionStatus.userCanceled" -> USER_CANCELED;
            default -> throw new IllegalArgumentException("Unknown enum value: " + status);
        };
    }
}
