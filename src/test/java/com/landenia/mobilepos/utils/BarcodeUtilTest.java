/*
 * Checks how BarcodeUtil splits an in-store EAN-13 into an item reference and a weight or price,
 * and when it rejects a code as an RCN.
 */
package com.landenia.mobilepos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landenia.mobilepos.barcode.RCNParts;

import java.math.BigDecimal;

import org.junit.Test;

/** The weighed-item EAN that the sale's barcode search reads. */
public class BarcodeUtilTest {

    /**
     * Appends the computed check digit so that each test code passes the checksum and only the
     * part under test can fail.
     */
    private static String withCheckDigit(String ean12) {
        return ean12 + BarcodeUtil.calculateEAN13Checksum(ean12);
    }

    @Test
    public void weighedItemGivesQuantityInKilograms() {
        // With prefix 28, the next digits give reference 12345, and 01250 is read as a quantity
        // with three decimals, 1.250.
        RCNParts parts = BarcodeUtil.getRCNParts(withCheckDigit("281234501250"));
        assertEquals("12345", parts.getReferencaArtikla());
        assertTrue(parts.isKolicina());
        assertEquals(new BigDecimal("1.250"), parts.getEnotaMere());
    }

    @Test
    public void pricedItemGivesAmountWithTwoDecimals() {
        // With prefix 23, the same digits 01250 are read as a price with two decimals, 12.50.
        RCNParts parts = BarcodeUtil.getRCNParts(withCheckDigit("231234501250"));
        assertTrue(parts.isCena());
        assertEquals(new BigDecimal("12.50"), parts.getEnotaMere());
    }

    @Test
    public void wrongCheckDigitOrPrefixIsNoRcn() {
        // Weights 1 and 3 over 400638133393 sum to 89, so the check digit is 10 - 9 = 1.
        assertEquals(1, BarcodeUtil.calculateEAN13Checksum("400638133393"));
        String valid = withCheckDigit("281234501250");
        // Raises the last digit by one and wraps 9 to 0, so the digit always changes and is still
        // a digit.
        char wrong = valid.charAt(12) == '9' ? '0' : (char) (valid.charAt(12) + 1);
        assertFalse(BarcodeUtil.isRCN(valid.substring(0, 12) + wrong));
        assertFalse(BarcodeUtil.isRCN(withCheckDigit("401234501250")));
        assertFalse(BarcodeUtil.isRCN("28123"));
    }
}
