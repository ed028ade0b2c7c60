/*
 * Maps VAT categories between integer codes, enum constants and decimal rates. Jackson writes each
 * constant as its integer code through getValue and reads it back through forValue. Codes 4, 5, 6
 * and 8 have no constant of their own. The static lookups fold them into 1, 2, 3 and 7.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.math.BigDecimal;

import si.zennonex.utils.DoubleUtil;
import si.zennonex.utils.MoneyUtil;

public enum StopnjeDavkovE {
    SPLOSNA(1),
    ZNIZANA(2),
    OPROSCENO(3), //Oproščeno
    NIZJA(7),
    NEOBDAVCENO(999);

    private Integer value;
    private static final BigDecimal DDV_SPLOSNA = new BigDecimal("0.220");
    private static final BigDecimal DDV_ZNIZANA = new BigDecimal("0.095");
    private static final BigDecimal DDV_NIZJA = new BigDecimal("0.050");
    private static final BigDecimal DDV_OPROSCENA = new BigDecimal("0.000");
    
    private StopnjeDavkovE(Integer value) {
        this.value = value;
    }

    @JsonCreator
    public static StopnjeDavkovE forValue(String vrednost) {
        // An unknown number returns null. Non-numeric or null text makes Integer.valueOf throw
        // NumberFormatException.
        switch (Integer.valueOf(vrednost)) {
            case 1:
                return SPLOSNA;
            case 2:
                return ZNIZANA;
            case 3:
                return OPROSCENO;
            case 7:
                return NIZJA;
            case 999:
                return NEOBDAVCENO;
        }
        return null;
    }

    public static Double getDdvDouble(Integer kategorija) {
        // The Integer is unboxed for each comparison, so a null kategorija throws
        // NullPointerException. Every code other than 1, 2, 4, 5, 7 and 8, including 3, 6 and 999,
        // falls through to a zero rate.
        if (kategorija == 1 || kategorija == 4) {
            return DoubleUtil.from("0,22");
        } else if (kategorija == 2 || kategorija == 5) {
            return DoubleUtil.from("0,095");
        } else if (kategorija == 7 || kategorija == 8) {
            return DoubleUtil.from("0,050");
        } else {
            return DoubleUtil.from("0");
        }

    }
    public static Integer getDdvKategorija(Double stopnja) {
        // All four constants have three decimals, and BigDecimal.equals also compares scale. A
        // rate of 0.095 therefore matches DDV_ZNIZANA and returns 2. Any unmatched rate, such as
        // 0.1, falls to OPROSCENO (3), so NEOBDAVCENO is never returned here.
        BigDecimal davek = MoneyUtil.createMoney(stopnja.toString(), 3);
        if ( DDV_SPLOSNA.equals(davek))
            return SPLOSNA.getValue();
        else if ( DDV_ZNIZANA.equals(davek))
            return ZNIZANA.getValue();
        else if ( DDV_NIZJA.equals(davek))
            return NIZJA.getValue();
        else 
            return OPROSCENO.getValue();
    }

    /**
     * Unlike getDdvDouble, this throws RuntimeException for unknown codes instead of defaulting.
     */
    public static StopnjeDavkovE getDdvStopnjo(Integer kategorija) {
        if (kategorija == 1 || kategorija == 4) {
            return SPLOSNA;
        } else if (kategorija == 2 || kategorija == 5) {
            return ZNIZANA;
        } else if (kategorija == 3 || kategorija == 6) {
            return OPROSCENO;
        } else if (kategorija == 7 || kategorija == 8) {
            return NIZJA;
        } else if (kategorija == 999) {
            return NEOBDAVCENO;
        } else {
            throw new RuntimeException("Nepoznana DDV kategorija: " + kategorija);
        }
    }

    //De (de-)serializer
    @JsonValue
    public Integer getValue() {
        return value;
    }
}
