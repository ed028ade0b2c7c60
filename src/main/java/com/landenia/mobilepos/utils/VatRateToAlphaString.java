/*
 * Converts a non-negative integer into letters like spreadsheet column names: 0→A, 25→Z, 26→AA,
 * 27→AB.
 */
package com.landenia.mobilepos.utils;

public class VatRateToAlphaString {
    public static String toAlpha(Integer n){
        if (n == null)
            throw new IllegalArgumentException("n ne sme biti null");
        if(n < 0)
            throw new IllegalArgumentException("n mora biti >= 0");
        StringBuilder b = new StringBuilder();
        while(true) {
            b = b.append((char)(n % 26 + 'A'));
            // Subtracting 1 removes any zero digit: 26 yields A, then 0 yields A.
            n = n / 26 - 1;
            if(n < 0)
                break;
        }

        return b.reverse().toString();
    }
}
