/*
 * Lists payment codes that Jackson maps to and from integers, and answers questions about the
 * payment types loaded into BlagajnaPos.sifrantiVO.vrstePlacila. Each static query scans that
 * shared list in order and compares ids, so its result depends on what the list holds at call
 * time. A null list makes every query throw NullPointerException. Some queries test fixed codes;
 * others compare the getIsForCreditCardTerminal or getIsForB2BeInvoice flag with 1.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import si.zennonex.blagajna.model.SifVrstaPlacila;

import zennonex.si.spletsispos.app.BlagajnaPos;

public enum VrstaPlacilaE {
    VALU(-2),
    RAZDELJENO_PLACILO(-1),
    NEZNANO(0),
    TRR(1),
    GOTOVINA(2),
    CREDIT_CARD(39),
    SUMUP(53), // SumUp
    FLIKPOS(122); // FLIK

    private final Integer value;

    private VrstaPlacilaE(Integer value) {
        this.value = value;
    }

    //De (de-)serializer
    @JsonValue
    public Integer getValue() {
        return value;
    }

    @JsonCreator
    public static VrstaPlacilaE forValue(String vrednost) {

        // Integer.parseInt throws NumberFormatException on non-numeric text. Numeric codes without
        // a constant, such as 3, reach default and return null.
        int idx = Integer.parseInt(vrednost);
        switch (idx) {
            case -2:
                return VALU;
            case -1:
                return RAZDELJENO_PLACILO;
            case 0:
                return NEZNANO;
            case 1:
                return TRR;
            case 2:
                return GOTOVINA;
            case 39:
                return CREDIT_CARD;
            case 53:
                return SUMUP;
            case 122:
                return FLIKPOS;
            default:
                return null;
        }
    }

    /**
     * Returns true as soon as any loaded type passes isBankCard. Each check rescans the whole
     * list, so the work grows with the square of the list's length.
     */
    public static boolean hasBankCardPayment() {

        for (SifVrstaPlacila sifVrsta : BlagajnaPos.sifrantiVO.vrstePlacila) {
            if (isBankCard(sifVrsta.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the id of the first loaded type whose terminal flag is 1. Returns null when no type
     * has that flag or the list is empty.
     */
    public static Integer getFirstCreditCardPayment() {

        for (SifVrstaPlacila sifVrsta : BlagajnaPos.sifrantiVO.vrstePlacila) {
            if (isBankCard(sifVrsta.getId())) {
                return sifVrsta.getId();
            }
        }
        return null;
    }

    /**
     * id must not be null, since id.equals is called on it. An id absent from the list, or whose
     * flag is null or anything but 1, gives false.
     */
    public static boolean isForB2BeInvoice(Integer id) {
        for (SifVrstaPlacila sifVrsta : BlagajnaPos.sifrantiVO.vrstePlacila) {
            if (id.equals(sifVrsta.getId()) && Integer.valueOf(1).equals(sifVrsta.getIsForB2BeInvoice())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBankCard(Integer id) {

        for (SifVrstaPlacila sifVrsta : BlagajnaPos.sifrantiVO.vrstePlacila) {
            if (id.equals(sifVrsta.getId()) && Integer.valueOf(1).equals(sifVrsta.getIsForCreditCardTerminal())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasCashPayment() {
        for (SifVrstaPlacila sifVrsta : BlagajnaPos.sifrantiVO.vrstePlacila) {
            // Tests for GOTOVINA's fixed code 2 rather than a flag, so only the presence of id 2
            // matters.
            if (GOTOVINA.getValue().equals(sifVrsta.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any id, not just enum codes, and compares by value with Integer.equals; a null id
     * throws NullPointerException.
     */
    public static boolean hasPayment(Integer id) {

        for (SifVrstaPlacila sifVrsta : BlagajnaPos.sifrantiVO.vrstePlacila) {
            if (id.equals(sifVrsta.getId())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasFlikPayment() {
        for (SifVrstaPlacila sifVrsta : BlagajnaPos.sifrantiVO.vrstePlacila) {
            // Like hasCashPayment, this matches FLIKPOS's fixed code 122, not a flag.
            if (FLIKPOS.getValue().equals(sifVrsta.getId())) {
                return true;
            }
        }
        return false;


    }
}
