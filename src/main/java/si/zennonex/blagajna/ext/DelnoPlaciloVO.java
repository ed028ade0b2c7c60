/*
 * Wraps one partial payment, its card transaction and its refund and void flags in a serializable
 * object, and adds display getters that turn the payment's cash amounts into two-decimal text with
 * a plain hyphen for negatives. Lombok generates the remaining accessors, equality and toString
 * from the fields, and every hand-written getter and check is kept out of JSON by @JsonIgnore.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import si.zennonex.blagajna.model.CardTransaction;
import si.zennonex.blagajna.model.DelnoPlacilo;
import si.zennonex.utils.MoneyUtil;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class DelnoPlaciloVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Sets only the partial payment, so the card, reversal and description fields stay null and
     * the flags false until set, which sends getZnesekPlacila to its plain-amount branch.
     */
    public static DelnoPlaciloVO from(DelnoPlacilo dp) {
        DelnoPlaciloVO vo = new DelnoPlaciloVO();
        vo.setDelnoPlacilo(dp);
        return vo;

    }

    /**
     * Must be non-null before any amount getter or imaGotovinaVracilo is called, since they read
     * it without a check.
     */
    private DelnoPlacilo delnoPlacilo;
    private CardTransaction cardTransaction;
    private boolean vrniGotovino;
    private CardTransaction stornoCardTransaction;
    private boolean canVoidTransaction;
    private String opisPlacila;
    private boolean vrniOriginalnoPlacilo;

    // MoneyUtil may print a Unicode minus sign; it is replaced with a plain hyphen
    @JsonIgnore
    public String getGotovinaPrejeta() {
        // Without received cash the getter shows a single hyphen rather than an amount.
        if (delnoPlacilo.getGotovinaPrejeta() == null) {
            return "-";
        }
        return MoneyUtil.print(delnoPlacilo.getGotovinaPrejeta(), 2)
                .replace("\u2212", "-");
    }

    @JsonIgnore
    public String getGotovinaVrnjena() {
        if (delnoPlacilo.getGotovinaVrnjena() == null) {
            return "-";
        }
        return MoneyUtil.print(delnoPlacilo.getGotovinaVrnjena(), 2)
                .replace("\u2212", "-");
    }

    @JsonIgnore
    public String getOpisPlacila() {
        // Null or empty text is returned unchanged; otherwise the first letter is capitalised and
        // the currency appended, so "dvajset" gives "Dvajset EUR".
        if (opisPlacila == null || opisPlacila.isEmpty()) {
            return opisPlacila;
        }
        String deloPlacila
                = opisPlacila.substring(0, 1).toUpperCase()
                + opisPlacila.substring(1);
        return deloPlacila + " EUR";
    }

    @JsonIgnore
    public String getZnesekPlacila() {
        // Received cash wins, then the amount plus the card tip, then the bare amount: an amount
        // of 10.00 with a 1.50 tip prints 11.50.
        if (delnoPlacilo.getGotovinaPrejeta() != null) {
            return MoneyUtil.print(delnoPlacilo.getGotovinaPrejeta(), 2)
                    .replace("\u2212", "-");
        }
        if (this.cardTransaction != null
                && this.cardTransaction.getTipAmount() != null) {
            return MoneyUtil.print(delnoPlacilo.getZnesek().add(
                    this.cardTransaction.getTipAmount()), 2)
                    .replace("\u2212", "-");
        }
        return MoneyUtil.print(delnoPlacilo.getZnesek(), 2)
                .replace("\u2212", "-");
    }

    @JsonIgnore
    public boolean imaCardTransaction() {
        return cardTransaction != null;
    }

    @JsonIgnore
    public boolean imaGotovinaVracilo() {
        // Comparing doubleValue to zero treats 0 and 0.00 alike as no refund.
        return (delnoPlacilo.getGotovinaVrnjena() != null
                && delnoPlacilo.getGotovinaVrnjena().doubleValue() != 0.0);
    }

    @JsonIgnore
    public boolean isFlikPayment() {
        // Without a card transaction the payment is not Flik; otherwise the terminal type must
        // equal "FlikPOS" exactly, and a null type also gives false.
        if (this.cardTransaction == null) {
            return false;
        }
        return ("FlikPOS".equals(this.cardTransaction
                .getTerminalType()));
    }

}
