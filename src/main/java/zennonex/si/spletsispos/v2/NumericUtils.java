/*
 * Formats a quantity with a comma decimal separator and at most four decimals, dropping trailing
 * zeros: 2.5 gives "2,5", 3.0 gives "3".
 */
package zennonex.si.spletsispos.v2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class NumericUtils {

    public static String doubleKolicina(final double value) {
        final String decimalPattern = "0.####";
        DecimalFormat decimalFormat = new DecimalFormat(decimalPattern);
        // Separators set explicitly, so output ignores the device locale.
        DecimalFormatSymbols symbol = new DecimalFormatSymbols();
        symbol.setDecimalSeparator(',');
        symbol.setMinusSign('-');
        decimalFormat.setDecimalFormatSymbols(symbol);
        return decimalFormat.format(value);
    }

}
