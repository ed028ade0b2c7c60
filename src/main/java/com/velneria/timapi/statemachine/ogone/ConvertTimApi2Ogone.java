package com.velneria.timapi.statemachine.ogone;

import com.velneria.timapi.Amount;
import com.velneria.timapi.protocol.ogone.AmountOfMoney;
import com.velneria.timapi.protocol.ogone.References;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * This class implements Conversions between TIM API and OGONE data structures, the way
 * ConvertOgone2TimApi reads them back.
 */
public class ConvertTimApi2Ogone {
	/**
	 * Convert a TIM API amount to an OGONE amount. OGONE amounts always have 2 decimals, so an
	 * amount with another exponent is scaled (rounded half up).
	 */
	public static AmountOfMoney convertAmount(Amount amount) {
		AmountOfMoney result = new AmountOfMoney();
		result.setAmount(BigDecimal.valueOf(amount.getAmount(), amount.getExponent())
				.setScale(2, RoundingMode.HALF_UP).unscaledValue().longValue());
		result.setCurrencyCode(amount.getCurrency().code);
		return result;
	}

	/**
	 * The merchant reference of a refund.
	 */
	public static References convertReference(String merchantReference) {
		References result = new References();
		result.setMerchantReference(merchantReference);
		return result;
	}
}
