/*
 * Pairs a customerMSISDN string with a ValuTransaction, the same transaction type used by the
 * payment and confirm responses; both fields start null.
 */
package si.zennonex.blagajna.valu;

public class ValuPaymentStatusResponse {
    private String customerMSISDN;
    private ValuTransaction transaction;

    public String getCustomerMSISDN() {
        return customerMSISDN;
    }

    public ValuTransaction getTransaction() {
        return transaction;
    }

    public void setCustomerMSISDN(String customerMSISDN) {
        this.customerMSISDN = customerMSISDN;
    }

    public void setTransaction(ValuTransaction transaction) {
        this.transaction = transaction;
    }
}
