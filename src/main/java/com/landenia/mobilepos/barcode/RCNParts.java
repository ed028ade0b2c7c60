/*
 * Holds the four string parts of a barcode, as given to the constructor, and reads the em part as
 * a decimal whose scale depends on gs1Prefix. isCena is true only for prefixes 22 and 23, and
 * isKolicina is its negation.
 */
package com.landenia.mobilepos.barcode;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RCNParts {
    String gs1Prefix;
    String referencaArtikla;
    String em;
    String checkDigit;

    public RCNParts(String gs1Prefix, String referencaArtikla, String em, String checkDigit) {
        this.gs1Prefix = gs1Prefix;
        this.referencaArtikla = referencaArtikla;
        this.em = em;
        this.checkDigit = checkDigit;
    }

    /**
     * Prefixes 24 and 27 keep em whole; 22 and 23 divide it by 100 to two places; any other prefix
     * divides by 1000 to three places, all with HALF_UP rounding. For example, em 01234 gives 1234
     * for 24, 12.34 for 22 and 1.234 for 21. A non-numeric em throws NumberFormatException.
     */
    public BigDecimal getEnotaMere() {
        if (gs1Prefix.equals("24") || gs1Prefix.equals("27")) {
            return new BigDecimal(em);
        }
        if (gs1Prefix.equals("22") || gs1Prefix.equals("23")) {
            return new BigDecimal(em).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
        }
        return new BigDecimal(em).divide(new BigDecimal(1000), 3, RoundingMode.HALF_UP);
    }

    public String getReferencaArtikla() {
        return referencaArtikla;
    }

    public boolean isCena() {
        return gs1Prefix.equals("22") || gs1Prefix.equals("23");
    }

    public boolean isKolicina() {
        return !isCena();
    }

    @Override
    public String toString() {
        // The output labels referencaArtikla as institutionId and em as itemIdentifier.
        return "RCNParts{" +
                "gs1Prefix='" + gs1Prefix + '\'' +
                ", institutionId='" + referencaArtikla + '\'' +
                ", itemIdentifier='" + em + '\'' +
                ", checkDigit='" + checkDigit + '\'' +
                '}';
    }
}
