/*
 * Carries a card payment outcome: either an existing CardTransaction counted as successful, or one
 * built from a card reader's TransactionInfo with each text field cut to a fixed length and the
 * whole reader response kept as JSON.
 */
package zennonex.si.spletsispos.racun;

import com.fenvevo.merchant.reader.models.TransactionInfo;

import lombok.Data;

import si.zennonex.blagajna.model.CardTransaction;

import zennonex.si.spletsispos.app.FlutterJsonUtils;

@Data
public class CardTransactionResult {
    
    final CardTransaction cardTransaction;
    final boolean success;
    
    public CardTransactionResult(CardTransaction cardTransaction) {
        this.cardTransaction = cardTransaction;
        this.success = true;
    }
    
    /**
     * A null transactionInfo leaves cardTransaction null while success still takes the given flag.
     */
    public CardTransactionResult(com.fenvevo.merchant.reader.models.TransactionInfo transactionInfo, boolean successful) {
        if (transactionInfo != null) {
            this.cardTransaction = new CardTransaction();
            this.cardTransaction.setMerchantCode(maxLength(transactionInfo.getMerchantCode(), 12));
            this.cardTransaction.setTransactionCode(maxLength(transactionInfo.getTransactionCode(), 12));
            this.cardTransaction.setTransactionId(maxLength(transactionInfo.getForeignTransactionId(), 36));
            this.cardTransaction.setCardType(maxLength(transactionInfo.getCard().getType(), 12));
            this.cardTransaction.setCardDigits(maxLength(transactionInfo.getCard().getLast4Digits(), 4));
            this.cardTransaction.setTerminalType("Sumup");
            this.cardTransaction.setTerminalResponse(FlutterJsonUtils.toJson(transactionInfo));
        } else {
            this.cardTransaction = null;
        }
        this.success = successful;
    }
    
    /**
     * Null gives an empty string and longer text keeps its first maxLen characters, so 15
     * characters with maxLen 12 keep the first 12.
     */
    public static String maxLength(String s, int maxLen) {
        if (s == null)
            return "";
        else if (s.length() <= maxLen)
            return s;
        else
            return s.substring(0, maxLen);
    }
    
    /**
     * A 16-character masked number gives its final 4 characters, while null or input of 4 or fewer
     * characters comes back unchanged.
     */
    public static String getLast4Digits(String maskedPan) {
        if (maskedPan != null && maskedPan.length() > 4) {
            return maskedPan.substring(maskedPan.length() - 4);
        } else {
            return maskedPan;
        }
    }

}
