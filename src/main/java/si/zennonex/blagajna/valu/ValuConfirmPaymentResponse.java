/*
 * Wraps a single ValuTransaction, which stays null until the setter is called.
 */
package si.zennonex.blagajna.valu;

public class ValuConfirmPaymentResponse {

    private ValuTransaction transaction;

    public ValuTransaction getTransaction() {
        return transaction;
    }

    public void setTransaction(ValuTransaction transaction) {
        this.transaction = transaction;
    }
}
