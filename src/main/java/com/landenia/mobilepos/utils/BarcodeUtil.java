/*
 * Checks 13-digit EAN codes and splits those whose first two digits are in a fixed prefix set into
 * RCNParts. isValidEAN13 checks the digits and the check digit, isRCN adds the prefix test, and
 * getRCNParts accepts only input that passes isRCN.
 */
package com.landenia.mobilepos.utils;

import com.landenia.mobilepos.barcode.RCNParts;

import java.util.HashSet;
import java.util.Set;

public class BarcodeUtil
{
    private static final Set<String> prefix = new HashSet<>();

    static {
        prefix.add("22");
        prefix.add("23");
        prefix.add("24");
        prefix.add("26");
        prefix.add("27");
        prefix.add("28");
    }

    /**
     * Weights alternate 1 and 3 from the leftmost digit. For example, 590123412345 gives 17 + 3·22
     * = 83, so mod is 3 and the check digit is 7. A sum ending in 0 gives 0, not 10.
     */
    public static int calculateEAN13Checksum(final String ean12)
    {
        int sum = 0;
        for (int i = 0; i < ean12.length(); i++) {
            final int digit = Character.getNumericValue(ean12.charAt(i));

            if (i % 2 == 0) {
                sum += digit;
            } else {
                sum += digit * 3;
            }
        }

        final int mod = sum % 10;

        return (mod == 0) ? 0 : 10 - mod;
    }

    public static RCNParts getRCNParts(final String barcode) {
        if (!isRCN(barcode)) {
            throw new IllegalArgumentException("Barcode is not a valid RCN.");
        }
        // Slices: a two-digit prefix, five digits at positions 2–6, five at 7–11, and the final
        // check digit.
        final String gs1Prefix = barcode.substring(0, 2);
        final String referencaArtikla = barcode.substring(2, 7);
        final String em = barcode.substring(7, 12);
        final String checkDigit = barcode.substring(12);

        return new RCNParts(gs1Prefix, referencaArtikla, em, checkDigit);
    }

    public static boolean isRCN(final String barcode) {
        if (!isValidEAN13(barcode)) {
            return false;
        }

        final String prefixCode = barcode.substring(0, 2);

        return prefix.contains(prefixCode);
    }

    public static boolean isValidEAN13(final String barcode)
    {
        // Null input, a length other than 13 or non-digit characters return false before the
        // checksum runs, because && short-circuits.
        return (barcode != null) && (barcode.matches("\\d{13}")) && (calculateEAN13Checksum(barcode.substring(0, 12)) == Character.getNumericValue(barcode.charAt(12)));
    }
}
