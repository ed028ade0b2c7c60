/*
 * Holds three decimal amounts with no accessors or annotations; TaxesPerSeller nests it.
 */
package zennonex.si.spletsispos.furs.json.beans;

import java.math.BigDecimal;

public class FlatRateCompensation {
	private BigDecimal FlatRateAmount;
	private BigDecimal FlatRateRate;
	private BigDecimal FlatRateTaxableAmount;
}
