/*
 * Holds a payment record led by "UPNQR" as mutable strings, with Lombok generating accessors,
 * equals, hashCode and toString over all fields.
 */
package si.zennonex.blagajna.banka;

import lombok.Data;

@Data
public class UpnQrCode {
    private String vodilniSlog = "UPNQR";
    /**
     * Fields initialised to "" never start null, while those without an initializer stay null
     * until set.
     */
    private String ibanPlacnika = "";
    private String polog = "";
    private String dvig = "";
    private String referencaPlacnika = "";
    private String imePlacnika;
    private String ulicaInStPlacnika;
    private String krajPlacnika;
    private String znesek;
    private String datumPlacila = "";
    private String nujno = "";
    private String kodaNamena = "GDSV";
    private String namenPlacila;
    private String rokPlacila;
    private String ibanPrejemnika;
    private String referencaPrejemnika;
    private String imePrejemnika;
    private String ulicaInStPrejemnika;
    private String krajPrejemnika;
    private String kontrolnaVsota;

    /**
     * Lombok's equals checks canEqual on the other object, so an overriding subclass can refuse
     * equality; declaring it here stops Lombok generating one.
     */
    public boolean canEqual(Object o) {
        return o instanceof UpnQrCode;
    }
}
