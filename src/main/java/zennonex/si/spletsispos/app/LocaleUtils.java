package zennonex.si.spletsispos.app;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Tax rates as receipts and reports print them, e.g. 9.5 as "9,5 %" in Slovenian.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /** A VAT rate (PDV), stored as a fraction: 0.095 prints as 9.5 %. */
    public static String formatVatPercentage(double percentage, Locale locale) {
        return formatPercentage(percentage * 100, locale);
    }

    /** A rate of the special sales tax (PNP). */
    public static String formatPnpPercentage(double percentage, Locale locale) {
        return formatPercentage(percentage, locale);
    }

    private static String formatPercentage(double percentage, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(0);
        format.setMaximumFractionDigits(2);
        return format.format(percentage) + " %";
    }
}
