/*
 * Formats money and dates using a Locale built from the currency_language and currency_country
 * string resources instead of the device locale. Both formatting methods call getCurrentLocale on
 * each invocation.
 */
package si.zennonex.lang;

import android.content.Context;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import zennonex.si.spletsispos.R;

public class LocaleUtils {

    public static String formatCurrency(Context context, double value) {
        Locale currentLocale = LocaleUtils.getCurrentLocale(context);
        // Currency.getInstance throws IllegalArgumentException if the resource country code has no
        // ISO currency.
        Currency currentCurrency = Currency.getInstance(currentLocale);
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(currentLocale);
        numberFormat.setCurrency(currentCurrency);
        return numberFormat.format(value);
    }

    public static String formatDate(Context context, Date date) {
        // The MEDIUM style gives the locale's mid-length date pattern.
        return DateFormat.getDateInstance(DateFormat.MEDIUM, LocaleUtils.getCurrentLocale(context)).format(date);
    }



    public static Locale getCurrentLocale(Context context){
        final String languageCode = context.getString( R.string.currency_language );
        final String countryCode = context.getString( R.string.currency_country );
        return new Locale( languageCode,countryCode);
    }


}
