/*
 * Bundles what a client identification returned: a saldo amount, transaction information and the
 * card data, each kept as given. It has only getters and a toString that nests the three values'
 * own toString output after the canonical class name.
 */
package com.velneria.timapi;

public class ClientIdentificationResponse {

    private final Amount amountSaldo;
    
    private final TransactionInformation transactionInformation;
    
	private final CardData cardData;
    
    public ClientIdentificationResponse(Amount amountSaldo, TransactionInformation transactionInformation, CardData cardData) {
        this.amountSaldo = amountSaldo;
        this.transactionInformation = transactionInformation;
        this.cardData = cardData;
    }
    
	public Amount getAmountSaldo() {
		return amountSaldo;
	}
    
	public CardData getCardData() {
		return cardData;
	}
	
	public TransactionInformation getTransactionInformation() {
		return transactionInformation;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(getClass().getCanonicalName());
		builder.append("(amountSaldo=").append(amountSaldo);
		builder.append(" transactionInformation=").append(transactionInformation);
		builder.append(" cardData=").append(cardData);
		builder.append(")");
		return builder.toString();
	}

}
